#!/usr/bin/env bash
# Makes, with the JDK's keytool, the self-signed certificate of servers.LocalServers (stubs/servers)
# for every name in stubs/servers/hosts: target/servers/keystore.p12 (the server's key) and
# target/servers/truststore.p12 (for -Djavax.net.ssl.trustStore). Does nothing when both exist.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/servers
pass=localservers
[ -f $dir/keystore.p12 ] && [ -f $dir/truststore.p12 ] && exit 0
keytool=keytool
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool=$JAVA_HOME/bin/keytool
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/servers/hosts)
mkdir -p $dir
rm -f $dir/keystore.p12 $dir/truststore.p12 $dir/servers.crt
"$keytool" -genkeypair -alias servers -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=LocalServers" \
  -ext "SAN=$san" -keystore $dir/keystore.p12 -storetype PKCS12 -storepass $pass -keypass $pass
"$keytool" -exportcert -rfc -alias servers -keystore $dir/keystore.p12 -storepass $pass -file $dir/servers.crt
"$keytool" -importcert -noprompt -alias servers -file $dir/servers.crt -keystore $dir/truststore.p12 \
  -storetype PKCS12 -storepass $pass
