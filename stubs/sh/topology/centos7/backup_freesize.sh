#!/bin/sh
# Stand-in for the product's backup_freesize.sh (CentOS 7 maintenance script, not published).
# Usage: backup_freesize.sh   (before a backup, a restore and an upload)
# Checks the free space where <basedir>/topologyBackupDir lives against twice the size of the database
# and the attachments plus 10 MB. Prints result:0 when enough, result:1 when not.
. "$(dirname "$0")/common.sh"
mkdir -p "$BACKUP_DIR" 2>/dev/null
DB_KB=$(mariadb -N -B -h "$DB_HOST" -P "$DB_PORT" -u "$DB_USER" -e \
  "SELECT IFNULL(CEIL(SUM(data_length + index_length) / 1024), 0) FROM information_schema.tables WHERE table_schema = '$DB_NAME'" 2>/dev/null)
case "$DB_KB" in ''|*[!0-9]*) DB_KB=0 ;; esac
ATT_KB=0
if [ -d "$ATTACH_DIR" ]; then
  ATT_KB=$(du -sk "$ATTACH_DIR" 2>/dev/null | cut -f1)
  case "$ATT_KB" in ''|*[!0-9]*) ATT_KB=0 ;; esac
fi
NEED_KB=$(( (DB_KB + ATT_KB) * 2 + 10240 ))
FREE_KB=$(df -Pk "$BACKUP_DIR" 2>/dev/null | awk 'NR==2 {print $4}')
case "$FREE_KB" in ''|*[!0-9]*) FREE_KB=0 ;; esac
echo "free:${FREE_KB}K need:${NEED_KB}K"
if [ "$FREE_KB" -ge "$NEED_KB" ]; then
  echo "result:0"
else
  echo "result:1"
fi
