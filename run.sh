#!/usr/bin/env bash
# Builds, then starts the back-end and cloud-store stand-ins and the program; the program retries until the back-end listens.
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" cloud.CloudStore stubs/cloud/cloud.properties &
CLOUD=$!
java -cp "$CP" backend.BackendServer stubs/backend/backend.properties &
BACKEND=$!
trap 'kill $BACKEND $CLOUD 2>/dev/null' EXIT INT TERM
java $JAVA_OPTS -cp "$CP" jclient.Launcher "${1:-client.properties}"
