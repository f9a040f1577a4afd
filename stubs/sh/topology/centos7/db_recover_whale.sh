#!/bin/sh
# Stand-in for the product's db_recover_whale.sh (CentOS 7 maintenance script, not published).
# Usage: db_recover_whale.sh <backup folder>/ <name>.tar.gz   (5th and last restore step)
# The Whale stand-in keeps nothing on disk: nothing to load. As the last step it removes the unpacked
# copy in <basedir>/topologyBackupDir/.recover/. Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
recover_root > /dev/null || fail "backup not unpacked"
rm -rf "$RECOVER_DIR"
echo "result:0"
