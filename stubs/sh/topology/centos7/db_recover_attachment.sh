#!/bin/sh
# Stand-in for the product's db_recover_attachment.sh (CentOS 7 maintenance script, not published).
# Usage: db_recover_attachment.sh <backup folder>/ <name>.tar.gz   (3rd restore step)
# Replaces <basedir>/attachment/ with the unpacked attachment/ folder. Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
ROOT=$(recover_root) || fail "backup not unpacked"
[ -d "$ROOT/attachment" ] || fail "no attachment/ folder in the backup"
rm -rf "$ATTACH_DIR"
mkdir -p "$ATTACH_DIR" || fail "cannot create $ATTACH_DIR"
cp -a "$ROOT/attachment/." "$ATTACH_DIR/" || fail "cannot copy attachments"
echo "result:0"
