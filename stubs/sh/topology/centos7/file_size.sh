#!/bin/sh
# Stand-in for the product's file_size.sh (CentOS 7 maintenance script, not published).
# Usage: file_size.sh <folder> <file name>   (size of an uploaded backup)
# Prints the file's size as du -h gives it (e.g. 4.0K, 12M); nothing when there is no such file.
. "$(dirname "$0")/common.sh"
DIR=$(dir_or_default "$1")
[ -f "$DIR/$2" ] && human_size "$DIR/$2"
exit 0
