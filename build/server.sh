#!/bin/bash
# start | stop the stand-in news server (stubs/server) in its own JVM on 127.0.0.1:443.
set -e
cd "$(dirname "$0")/.."
case "$1" in
start)
  bash build/certs.sh
  GSON=$(find ~/.m2/repository/com/google/code/gson/gson/2.10.1 -name 'gson-2.10.1.jar' | head -1)
  [ -n "$GSON" ] || { mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1 >/dev/null; GSON=$(find ~/.m2/repository/com/google/code/gson/gson/2.10.1 -name 'gson-2.10.1.jar'); }
  rm -rf target/server-classes; mkdir -p target/server-classes
  javac -nowarn -d target/server-classes -cp "$GSON" $(find stubs/server -name '*.java') 2>&1 | grep -v '^Note:' || true
  if [ -f target/server.pid ]; then P=$(cat target/server.pid); kill "$P" 2>/dev/null || true
    for i in $(seq 1 50); do kill -0 "$P" 2>/dev/null || break; sleep 0.1; done; fi
  java -cp "target/server-classes:$GSON" StubServer target/stub.p12 stubs/server/data > target/server.log 2>&1 &
  echo $! > target/server.pid
  for i in $(seq 1 100); do grep -q '^up' target/server.log 2>/dev/null && exit 0; sleep 0.2; done
  cat target/server.log; exit 1;;
stop)
  [ -f target/server.pid ] && kill "$(cat target/server.pid)" 2>/dev/null || true
  rm -f target/server.pid;;
esac
