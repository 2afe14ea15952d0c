#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in server: ./start.sh [data folder] [commands file]
# Without a commands file, the commands are read from the input (see README.md).
set -e
cd "$(dirname "$0")"
# The build runs scripts of its own, which must not take the commands from the input.
mvn -B -q -ntp test-compile < /dev/null
mvn -B -q -ntp exec:java -Dexec.mainClass=com.nornetia.start.AppStart -Dexec.classpathScope=test \
    -Dexec.cleanupDaemonThreads=false -Dstart.data="${1:-stubs/data}" -Dstart.commands="${2:-}"
