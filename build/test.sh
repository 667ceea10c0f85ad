#!/bin/bash
# Installs what a new machine lacks, builds, starts the stand-in server and runs the tests.
# Arguments go to Maven (e.g. -Dtest=RequestManagerTest).
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
# A server already running (started by hand with build/server.sh start) is used and left running.
if ! { [ -f target/server.pid ] && kill -0 "$(cat target/server.pid)" 2>/dev/null; }; then
  trap 'bash build/server.sh stop' EXIT
  bash build/server.sh start
fi
mvn -B --no-transfer-progress test "$@"
