#!/bin/sh
# Stand-in for the product's db_dump_mysql.sh (CentOS 7 maintenance script, not published).
# Usage: db_dump_mysql.sh <backup name>   (called by BackupAndRestoreServiceImpl.backup, 1st step)
# Dumps the MariaDB database with mariadb-dump into <basedir>/topologyBackupDir/<name>/mysql/<db>.sql.
# Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
NAME="$1"
check_name "$NAME"
OUT="$BACKUP_DIR/$NAME/mysql"
mkdir -p "$OUT" || fail "cannot create $OUT"
if ! mariadb-dump -h "$DB_HOST" -P "$DB_PORT" -u "$DB_USER" --single-transaction --add-drop-table \
     "$DB_NAME" > "$OUT/$DB_NAME.sql"; then
  fail "mariadb-dump of $DB_NAME failed"
fi
echo "result:0"
