#!/usr/bin/env bash
# Android resources for the build: R.java for the app and for every library AAR with resources,
# and the binary resource APK that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=${1:-$base/target}
gen=$out/generated-sources/r
# Unpack each AAR copied by the build (named by group, so equal file names don't collide)
for aar in $(cd $out/aar-files && find . -name '*.aar' | sort); do
  dir=$out/aar/${aar%.aar}
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$out/aar-files/$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out/aar-classes -x 'META-INF/*'
  done
done
mkdir -p "$gen" "$out/test-classes/com/android/tools" src/main/res src/main/assets
res=(-S src/main/res)
pkgs=()
for manifest in $(find $out/aar -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.ralvirex.premiumapp3
PROPS
