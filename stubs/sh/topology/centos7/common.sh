# Stand-in helper (not a product script): settings shared by the backup/restore stand-in scripts in this folder,
# which stand in for the product's CentOS 7 maintenance scripts under ${server.root.basedir}/sh/topology/centos7/.
# Sourced by them; not run by the program.
#
# BASEDIR     = ${server.root.basedir}: taken from the script's own path <basedir>/sh/topology/<os>/<name>.sh
#               (string-wise, so a symlinked sh/ folder still gives the program's basedir).
# BACKUP_DIR  = <basedir>/topologyBackupDir, where the program looks for <name>.tar.gz.
# ATTACH_DIR  = <basedir>/attachment, the folder the program serves as /attachment/**.
# Database    = MariaDB; TOPOLOGY_DB_HOST/PORT/NAME/USER/PASSWORD from the environment, default
#               localhost:3306, database/user/password topology/topology/topology.

case "$0" in
  /*/sh/topology/*) BASEDIR=${0%/sh/topology/*} ;;
  *) BASEDIR=$(cd -L "$(dirname "$0")/../../.." && pwd) ;;
esac
BACKUP_DIR="$BASEDIR/topologyBackupDir"
ATTACH_DIR="$BASEDIR/attachment"
RECOVER_DIR="$BACKUP_DIR/.recover"

DB_HOST=${TOPOLOGY_DB_HOST:-localhost}
DB_PORT=${TOPOLOGY_DB_PORT:-3306}
DB_NAME=${TOPOLOGY_DB_NAME:-topology}
DB_USER=${TOPOLOGY_DB_USER:-topology}
MYSQL_PWD=${TOPOLOGY_DB_PASSWORD:-topology}
export MYSQL_PWD

# fail <message>: prints the error line the program looks for and stops with a non-zero status
fail() {
  echo "err:$1"
  exit 1
}

# check_name <name>: a backup name must be a plain file name (no folder part)
check_name() {
  case "$1" in
    ''|.|..|*/*) fail "bad backup name: $1" ;;
  esac
}

# dir_or_default <folder argument>: the given folder, or the backup folder when it is empty / "null"
dir_or_default() {
  if [ -z "$1" ] || [ "$1" = "null" ]; then
    echo "$BACKUP_DIR"
  else
    echo "${1%/}"
  fi
}

# human_size <file>: size as du prints it, e.g. 4.0K, 12M
human_size() {
  du -h "$1" 2>/dev/null | cut -f1
}

# recover_root: the unpacked backup folder (the one holding mysql/) under RECOVER_DIR
recover_root() {
  for d in "$RECOVER_DIR"/*/; do
    if [ -d "${d}mysql" ]; then
      echo "${d%/}"
      return 0
    fi
  done
  return 1
}
