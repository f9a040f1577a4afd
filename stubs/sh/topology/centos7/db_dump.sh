#!/bin/sh
# Stand-in for the product's db_dump.sh (CentOS 7 maintenance script, not published).
# Usage: db_dump.sh <backup name>   (the older one-step backup, BackupServiceImpl.dbback)
# Runs the five backup steps of this folder in order (mysql, attachment, mongodb, whale, compression).
# Prints size:<size> and path:<folder of the archive>, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
NAME="$1"
check_name "$NAME"
HERE=$(dirname "$0")
for step in db_dump_mysql db_dump_attachment db_dump_mongodb db_dump_whale db_dump_compression; do
  OUT=$(/bin/sh "$HERE/$step.sh" "$NAME" 2>&1)
  RC=$?
  SIZE_LINE=$(echo "$OUT" | grep '^size:' | head -n 1)
  if [ $RC -ne 0 ]; then
    fail "$step: $(echo "$OUT" | grep '^err:' | head -n 1 | sed 's/^err://')"
  fi
done
echo "$SIZE_LINE"
echo "path:$BACKUP_DIR"
