#!/bin/bash
# Points the app at the stand-in web service (stubs/server): writes into $1 a hosts file for the
# JVM (-Djdk.net.hosts.file) mapping every host named by a URL in src/main/java to this machine,
# and a PKCS12 key store whose certificate names those hosts (the stand-in's https key and the
# app's trust store).
set -e
out="$1"
src="$(dirname "$0")/../src/main/java"
mkdir -p "$out"
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$src" | sed -E 's#https?://##' | sort -u)
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$out/hosts.new"
if [ -f "$out/keystore.p12" ] && cmp -s "$out/hosts.new" "$out/hosts"; then rm "$out/hosts.new"; exit 0; fi
mv "$out/hosts.new" "$out/hosts"
rm -f "$out/keystore.p12"
san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext "SAN=${san%,}" -keystore "$out/keystore.p12" -storetype PKCS12 -storepass changeit \
  -keypass changeit >/dev/null 2>&1
