#!/bin/sh
# Stand-in for the product's db_dump_compression.sh (CentOS 7 maintenance script, not published).
# Usage: db_dump_compression.sh <backup name>   (5th and last backup step)
# Packs <basedir>/topologyBackupDir/<name>/ (mysql/, attachment/, mongo/, whale/) into
# <basedir>/topologyBackupDir/<name>.tar.gz with tar and removes the folder.
# Prints size:<size> (as du -h gives it) and result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
NAME="$1"
check_name "$NAME"
[ -d "$BACKUP_DIR/$NAME" ] || fail "nothing to pack: $BACKUP_DIR/$NAME"
if ! tar -czf "$BACKUP_DIR/$NAME.tar.gz" -C "$BACKUP_DIR" "$NAME"; then
  rm -f "$BACKUP_DIR/$NAME.tar.gz"
  fail "tar of $NAME failed"
fi
rm -rf "$BACKUP_DIR/$NAME"
echo "size:$(human_size "$BACKUP_DIR/$NAME.tar.gz")"
echo "result:0"
