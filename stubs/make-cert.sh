#!/usr/bin/env bash
# Makes the stand-in backend's certificate: a key pair for all the backend's host names in
# DIR/keystore.jks and a trust store holding its certificate in DIR/truststore.jks (both with the
# password changeit). Does nothing when both files are already there.
# Usage: bash stubs/make-cert.sh target/stubs
set -euo pipefail
dir="${1:-target/stubs}"
ks="$dir/keystore.jks"
ts="$dir/truststore.jks"
if [[ -f "$ks" && -f "$ts" ]]; then exit 0; fi
mkdir -p "$dir"
rm -f "$ks" "$ts" "$dir/stub.crt"
names=(cms.example cms.novaview.example cms.provider.example cms.tvprovider.example cms.tvbackend.example
       cms.sync-service.example cms.iptv-service.example cms.bayip.tv service.example portal.example
       metadata.example media.example api.example epg.service.example epg.tvservice.example
       epg.provider.example epg.media-service.example panel.example localhost)
san=""
for n in "${names[@]}"; do san+="dns:$n,"; done
san+="ip:127.0.0.1"
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=cms.example, O=stand-in" -ext "SAN=$san" \
  -keystore "$ks" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias stubs -keystore "$ks" -storepass changeit -rfc -file "$dir/stub.crt"
keytool -importcert -alias stubs -file "$dir/stub.crt" -keystore "$ts" -storetype PKCS12 \
  -storepass changeit -noprompt
