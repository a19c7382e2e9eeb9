#!/usr/bin/env bash
# Puts each AAR's classes on the class path and makes R classes and the resource APK with aapt.
set -euo pipefail
T=$1
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/test-libs" "$T/generated-sources/r" "$T/test-config/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d="${a%.aar}/"
  [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; touch "$d"; }
  out="$T/classes"; case "$d" in *monitor-*|*espresso-*) out="$T/test-libs";; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  case "$d" in */androidx.*) continue;; esac # classes only: utilcode's AndroidX needs no resources
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
pkgs+=(com.talrira.youxuan.widget com.belnovia.imageselctor)
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$T/generated-sources/r"/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.talrira.youxuan
P
