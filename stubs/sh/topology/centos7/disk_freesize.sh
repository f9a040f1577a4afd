#!/bin/sh
# Stand-in for the product's disk_freesize.sh (CentOS 7 maintenance script, not published).
# Usage: disk_freesize.sh   (/db/getFreeDiskSize.action shows its first line)
# Prints the free space of the disk holding <basedir>/topologyBackupDir, as df -h gives it (e.g. 12G).
. "$(dirname "$0")/common.sh"
mkdir -p "$BACKUP_DIR" 2>/dev/null
df -Ph "$BACKUP_DIR" 2>/dev/null | awk 'NR==2 {print $4}'
