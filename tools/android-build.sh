#!/usr/bin/env bash
# Run by Maven (process-sources): puts the classes of the AARs in target/aar into target/classes, makes R and
# the resources APK with aapt, and tells Robolectric where the manifest and that APK are.
set -euo pipefail
top=$(pwd)
out=$top/target
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in $(find "$out/aar" -name '*.aar'); do
  dir=$(dirname "$aar")/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$lib" ] && (cd "$out/classes" && jar xf "$lib")
  done
done
rm -rf "$out/classes/META-INF"
support=$out/aar/com/android/support
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.recyclerview:android.support.compat \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$support/recyclerview-v7/28.0.0/recyclerview-v7-28.0.0/res" \
  -S "$support/support-compat/28.0.0/support-compat-28.0.0/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$top/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
