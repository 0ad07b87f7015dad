#!/bin/bash
# Installs Debian's PostgreSQL 15 when it is missing, starts its cluster on localhost:5432 and
# creates the database bemyeye, its user bemyeye (password bemyeye) and the schema.
set -e
cd "$(dirname "$0")/.."
if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql-15
fi
pg_lsclusters -h | grep -q '^15 *main ' || pg_createcluster 15 main
pg_ctlcluster 15 main status > /dev/null || pg_ctlcluster 15 main start
until pg_isready -q -h localhost; do sleep 1; done
psql_pg() { su postgres -c "psql -qtA $*"; }
[ "$(psql_pg "-c \"SELECT 1 FROM pg_roles WHERE rolname = 'bemyeye'\"")" = 1 ] ||
    psql_pg "-c \"CREATE USER bemyeye PASSWORD 'bemyeye'\""
[ "$(psql_pg "-c \"SELECT 1 FROM pg_database WHERE datname = 'bemyeye'\"")" = 1 ] ||
    psql_pg "-c 'CREATE DATABASE bemyeye OWNER bemyeye'"
PGOPTIONS=--client-min-messages=warning PGPASSWORD=bemyeye psql -q -v ON_ERROR_STOP=1 -h localhost -U bemyeye -d bemyeye -f src/main/resources/schema.sql
