#!/bin/sh
# Stand-in for the product's db_dump_whale.sh (CentOS 7 maintenance script, not published).
# Usage: db_dump_whale.sh <backup name>   (4th backup step)
# The Whale analysis server is a stand-in here with nothing on disk to dump: it puts an empty whale/
# folder into <basedir>/topologyBackupDir/<name>/. Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
NAME="$1"
check_name "$NAME"
mkdir -p "$BACKUP_DIR/$NAME/whale" || fail "cannot create $BACKUP_DIR/$NAME/whale"
echo "result:0"
