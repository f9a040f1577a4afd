#!/bin/sh
# Stand-in for the product's db_recover_mongodb.sh (CentOS 7 maintenance script, not published).
# Usage: db_recover_mongodb.sh <backup folder>/ <name>.tar.gz   (4th restore step)
# This deployment has no MongoDB: nothing to load. Checks the unpacked backup is there.
# Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
recover_root > /dev/null || fail "backup not unpacked"
echo "result:0"
