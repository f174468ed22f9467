#!/usr/bin/env bash
# Makes, once, what points the app at the server stand-in (stubs/server) in the Maven target dir $1:
# stub-keystore.p12 (the stand-in's self-signed key for app.server.example), stub-truststore.p12
# (trusts that certificate only) and hosts (maps app.server.example to a loopback address). Password: changeit.
set -euo pipefail
dir="${1:?usage: certs.sh <target dir>}"
name=app.server.example
mkdir -p "$dir"
if [ ! -f "$dir/stub-keystore.p12" ] || [ ! -f "$dir/stub-truststore.p12" ]; then
  rm -f "$dir/stub-keystore.p12" "$dir/stub-truststore.p12" "$dir/stub.crt"
  keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=$name" -ext "SAN=dns:$name" -storetype PKCS12 \
    -keystore "$dir/stub-keystore.p12" -storepass changeit -keypass changeit
  keytool -exportcert -noprompt -alias stub -keystore "$dir/stub-keystore.p12" -storepass changeit \
    -file "$dir/stub.crt"
  keytool -importcert -noprompt -alias stub -file "$dir/stub.crt" -storetype PKCS12 \
    -keystore "$dir/stub-truststore.p12" -storepass changeit
  rm -f "$dir/stub.crt"
fi
# Each build dir gets its own loopback address, so test runs from several build dirs don't collide.
ip=127.0.0.$(( $(printf '%s' "$(cd "$dir" && pwd)" | cksum | cut -d' ' -f1) % 250 + 2 ))
printf '%s %s\n127.0.0.1 localhost\n' "$ip" "$name" > "$dir/hosts"
