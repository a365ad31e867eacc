#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes
# (androidx.test's monitor, a test library, to target/test-classes), their resources are
# linked with the app's by aapt, which writes R for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
res=(-S src/main/res)
packages=com.raltebex.appthemehelper
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  out=$t/classes
  case "$name" in androidx.test.monitor-*) out=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$package" in
    com.android.databinding.library) ;;   # the first commit holds this R with fixed ids
    ?*) packages="$packages:$package" ;;
  esac
  # androidx.core's attrs clash with support-compat's: its package gets R, not its res
  case "$name" in androidx.core.core-*) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$packages" -F $t/resources.ap_
