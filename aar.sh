#!/usr/bin/env bash
# Build step, run by maven-antrun-plugin with the build folder: Maven puts no AAR on a class path,
# so this unpacks the classes of each AAR that maven-dependency-plugin copied (the app's into
# classes, those only the tests bring into test-classes), then makes R and the resource APK with
# Debian's aapt and tells Robolectric where they are.
set -euo pipefail
t=$1
cd "$(dirname "$0")"
res=() packages=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in $(find "$t/aar/$scope" -name '*.aar' 2>/dev/null); do
        d=${aar%.aar}
        rm -rf "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
        [ $scope = main ] || continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        [ -s "$d/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.apk" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=app.mre.default37\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/resources.apk" "$PWD/src/main/assets" \
    > "$t/test-classes/com/android/tools/test_config.properties"
