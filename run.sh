#!/usr/bin/env bash
# Builds, then starts the back-end stand-in and the program; the program retries until the stand-in listens.
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" backend.BackendServer stubs/backend/backend.properties &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT INT TERM
java -cp "$CP" jclient.Launcher "${1:-client.properties}"
