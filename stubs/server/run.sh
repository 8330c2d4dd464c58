#!/bin/sh
# Compiles the replacement backend and runs it in the foreground from the repository root.
# Options go through to the server, e.g. --http-port=8080 --https-port=8443 --app-version=2.3.0.
# It binds 127.0.0.2:80 and :443 (root or CAP_NET_BIND_SERVICE needed) and makes the HTTPS keystore
# target/fenmeza-server.p12 (password fenmeza) on first start; needs sqlite3 for the car database.
set -e
cd "$(dirname "$0")/../.."
rm -rf target/server
javac -encoding UTF-8 -d target/server $(find stubs/server/src -name '*.java')
exec java -cp target/server fenmezaserver.Server "$@"
