#!/bin/sh
# Stand-in for the product's db_restore.sh (CentOS 7 maintenance script, not published).
# Usage: db_restore.sh <folder> <name>.tar.gz   (the older one-step restore, BackupServiceImpl.dbRestore)
# Runs the five restore steps of this folder in order (decompression, mysql, attachment, mongodb, whale).
# Prints result:0 on success; result:1 when it stopped before anything was changed (the archive could not
# be unpacked); result:<step> when a later step failed.
. "$(dirname "$0")/common.sh"
DIR=$(dir_or_default "$1")/
HERE=$(dirname "$0")
for step in db_recover_decompression db_recover_mysql db_recover_attachment db_recover_mongodb db_recover_whale; do
  OUT=$(/bin/sh "$HERE/$step.sh" "$DIR" "$2" 2>&1)
  if [ $? -ne 0 ]; then
    echo "$OUT" | grep '^err:' | sed 's/^err:/log:/'
    if [ "$step" = db_recover_decompression ]; then
      echo "result:1"
    else
      echo "result:$step"
    fi
    exit 1
  fi
done
echo "result:0"
