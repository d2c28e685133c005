#!/usr/bin/env bash
# Does what the Android Gradle plugin would do for this Maven build: puts the classes of the AARs
# that maven-dependency-plugin copied to target/aars on the class path, runs aapt once over the
# app's and the AARs' resources (R.java for every package, and the resource APK that Robolectric
# reads), and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
rm -rf "$T/aar-x" "$GEN"
mkdir -p "$GEN" "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools"
res=()
packages=()
for aar in "$T"/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$GEN" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
