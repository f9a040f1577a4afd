#!/bin/sh
# Stand-in for the product's db_recover_mysql.sh (CentOS 7 maintenance script, not published).
# Usage: db_recover_mysql.sh <backup folder>/ <name>.tar.gz   (2nd restore step, after decompression)
# Loads every *.sql of the unpacked mysql/ folder into the MariaDB database with the mariadb client
# (the dump drops and recreates each table). Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
ROOT=$(recover_root) || fail "backup not unpacked"
FOUND=0
for f in "$ROOT"/mysql/*.sql; do
  [ -f "$f" ] || continue
  FOUND=1
  mariadb -h "$DB_HOST" -P "$DB_PORT" -u "$DB_USER" "$DB_NAME" < "$f" || fail "loading $(basename "$f") failed"
done
[ "$FOUND" = 1 ] || fail "no database dump in mysql/"
echo "result:0"
