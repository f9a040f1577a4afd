#!/bin/sh
# Stand-in for the product's db_backupdata_clear.sh (CentOS 7 maintenance script, not published).
# Usage: db_backupdata_clear.sh <days>   (the 22:00 clean-up, after the old records are deleted)
# Deletes the *.tar.gz backups in <basedir>/topologyBackupDir older than <days> days.
# Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
DAYS="$1"
case "$DAYS" in ''|*[!0-9]*) fail "bad number of days: $DAYS" ;; esac
[ -d "$BACKUP_DIR" ] || { echo "result:0"; exit 0; }
find "$BACKUP_DIR" -maxdepth 1 -type f -name '*.tar.gz' -mtime +"$DAYS" -print -exec rm -f {} \; \
  | sed 's/^/deleted:/'
echo "result:0"
