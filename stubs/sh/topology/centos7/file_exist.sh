#!/bin/sh
# Stand-in for the product's file_exist.sh (CentOS 7 maintenance script, not published).
# Usage: file_exist.sh <folder> <file name>   (before the older restore, BackupServiceImpl.dbRestore)
# Prints 0 when the file exists, 1 when not. An empty or "null" folder means <basedir>/topologyBackupDir.
. "$(dirname "$0")/common.sh"
DIR=$(dir_or_default "$1")
if [ -n "$2" ] && [ -f "$DIR/$2" ]; then
  echo "0"
else
  echo "1"
fi
