#!/usr/bin/env bash
# Test-only TLS + DNS fixtures: a self-signed cert for the made-up hosts, a trust store holding it,
# and a hosts file mapping the hosts to 127.0.0.1 (for -Djdk.net.hosts.file).
# Usage: gen-tls.sh <output dir>
set -euo pipefail
OUT=${1:?out dir}; mkdir -p "$OUT"
HOSTS="files.example config.example apps-catalog.example"
PASS=changeit
# with -Djdk.net.hosts.file the JVM resolves ONLY from this file: keep localhost and this machine's name
{ echo "127.0.0.1 localhost $(cat /proc/sys/kernel/hostname) $HOSTS"; echo "::1 localhost"; } > "$OUT/hosts"
[ -f "$OUT/truststore.p12" ] && exit 0
rm -f "$OUT/server.p12" "$OUT/server.crt"
san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=files.example" -ext "SAN=$san" \
  -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" 2>/dev/null
keytool -exportcert -rfc -alias server -keystore "$OUT/server.p12" -storepass "$PASS" -file "$OUT/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias server -file "$OUT/server.crt" \
  -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass "$PASS" 2>/dev/null
echo "gen-tls: $OUT/{server.p12,truststore.p12,hosts}"
