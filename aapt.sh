#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied into target/aar-files: their classes go on
# the class path (target/classes), their res/ to aapt. aapt writes the R classes of the app and of
# every AAR (target/generated-sources/r) and the resource package; then Robolectric's
# test_config.properties points at it.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
pkgs=()
mkdir -p "$t/classes" "$t/aars" "$t/test-aars" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for f in "$t"/aar-files/*.aar "$t"/test-aar-files/*.aar; do
  case "$f" in */test-aar-files/*) d=$t/test-aars/$(basename "$f" .aar) ;; *) d=$t/aars/$(basename "$f" .aar) ;; esac
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    case "$d" in */aars/*) for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done ;; esac
  fi
  case "$d" in */test-aars/*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=audio.extrabass.player
PROPS
