#!/bin/sh
# Stand-in for the product's db_dump_attachment.sh (CentOS 7 maintenance script, not published).
# Usage: db_dump_attachment.sh <backup name>   (2nd backup step)
# Copies <basedir>/attachment/ into <basedir>/topologyBackupDir/<name>/attachment/ (an empty folder when there is none).
# Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
NAME="$1"
check_name "$NAME"
OUT="$BACKUP_DIR/$NAME/attachment"
rm -rf "$OUT"
mkdir -p "$OUT" || fail "cannot create $OUT"
if [ -d "$ATTACH_DIR" ]; then
  cp -a "$ATTACH_DIR/." "$OUT/" || fail "cannot copy $ATTACH_DIR"
fi
echo "result:0"
