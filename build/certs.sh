#!/bin/bash
# Makes the stand-in server's key pair and the trust store that the app's JVM gets (under target/).
set -e
cd "$(dirname "$0")/.."
mkdir -p target
[ -f target/stub-trust.p12 ] && exit 0
SAN=$(grep -v '^#' stubs/hosts | tr ' ' '\n' | grep -v '^127\.\|^$' | sed 's/^/dns:/' | paste -sd, -)
rm -f target/stub.p12 target/stub.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$SAN" \
  -keystore target/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
keytool -exportcert -alias stub -keystore target/stub.p12 -storepass changeit -file target/stub.cer >/dev/null
keytool -importcert -noprompt -alias stub -file target/stub.cer -keystore target/stub-trust.p12 -storetype PKCS12 -storepass changeit >/dev/null
