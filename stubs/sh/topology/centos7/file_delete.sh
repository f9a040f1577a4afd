#!/bin/sh
# Stand-in for the product's file_delete.sh (CentOS 7 maintenance script, not published).
# Usage: file_delete.sh <folder> <file name>   (deleting a backup record)
# Deletes the backup file. An empty or "null" folder (records of backups made by the program keep no
# folder) means <basedir>/topologyBackupDir; with a single argument it is the file name.
# Prints result:0, or err:<reason> and exits 1.
. "$(dirname "$0")/common.sh"
if [ $# -ge 2 ]; then
  DIR=$(dir_or_default "$1"); FILE="$2"
else
  DIR="$BACKUP_DIR"; FILE="$1"
fi
check_name "$FILE"
rm -f "$DIR/$FILE" || fail "cannot delete $DIR/$FILE"
echo "result:0"
