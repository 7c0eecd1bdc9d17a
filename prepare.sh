#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling: unpacks each AAR (copied to
# target/aar, the tests' to target/aar/test), puts its classes on the main or test class path, and
# compiles the app's resources with the AARs' by Debian's aapt: R.java for the app and for each
# library package, and target/resources.ap_, which Robolectric reads through test_config.properties.
# Argument: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")"
jar="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
res=() packages=()
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
for aar in target/aar/*.aar target/aar/test/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && "$jar" xf "$OLDPWD/$aar")
    case "$dir" in */test/*) classes=target/test-classes ;; *) classes=target/classes ;; esac
    [ -f "$dir/classes.jar" ] && (cd "$classes" && "$jar" xf "$OLDPWD/$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$1" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elrizo.blackpink
PROPERTIES
