#!/bin/sh
# Stand-in for the product's db_dump_mongodb.sh (CentOS 7 maintenance script, not published).
# Usage: db_dump_mongodb.sh <backup name>   (3rd backup step)
# This deployment has no MongoDB, so there is nothing to dump: it puts the empty mongo/ folder into
# <basedir>/topologyBackupDir/<name>/ that an archive must hold. Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
NAME="$1"
check_name "$NAME"
mkdir -p "$BACKUP_DIR/$NAME/mongo" || fail "cannot create $BACKUP_DIR/$NAME/mongo"
echo "result:0"
