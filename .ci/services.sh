#!/bin/bash
# Installs (where missing) and starts the services the program and its tests need on this machine:
# MariaDB (database and user `topology`) and Redis (port 6379).
set -e
if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq mariadb-server redis-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS topology DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'topology'@'localhost' IDENTIFIED BY 'topology';
CREATE USER IF NOT EXISTS 'topology'@'127.0.0.1' IDENTIFIED BY 'topology';
GRANT ALL ON topology.* TO 'topology'@'localhost'; GRANT ALL ON topology.* TO 'topology'@'127.0.0.1'; FLUSH PRIVILEGES;"
if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --daemonize yes --port 6379 --dir /var/tmp >/dev/null
  for i in $(seq 1 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi
# The backup scripts the code runs from ${server.root.basedir}/sh are the stand-ins in stubs/sh
mkdir -p /var/tmp/topology && ln -sfn "$(cd "$(dirname "$0")/.." && pwd)/stubs/sh" /var/tmp/topology/sh
# Backup and restore run only on a CentOS/RHEL 7 host (the code reads /etc/redhat-release): stand one in where absent
[ -e /etc/redhat-release ] || echo 'CentOS Linux release 7.9.2009 (Core)' > /etc/redhat-release
