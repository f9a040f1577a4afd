#!/bin/sh
# Stand-in for the product's db_recover_decompression.sh (CentOS 7 maintenance script, not published).
# Usage: db_recover_decompression.sh <backup folder>/ <name>.tar.gz   (1st restore step)
# Unpacks the archive with tar into <basedir>/topologyBackupDir/.recover/ and checks that it holds a
# folder with mysql/ in it. Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
DIR=$(dir_or_default "$1")
FILE="$2"
check_name "$FILE"
[ -f "$DIR/$FILE" ] || fail "file not found: $DIR/$FILE"
rm -rf "$RECOVER_DIR"
mkdir -p "$RECOVER_DIR" || fail "cannot create $RECOVER_DIR"
tar -xzf "$DIR/$FILE" -C "$RECOVER_DIR" || fail "cannot unpack $FILE"
recover_root > /dev/null || fail "no mysql/ folder in $FILE"
echo "result:0"
