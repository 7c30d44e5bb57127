#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, and makes R and the resource package with Debian's aapt.
# Argument: the build folder (target/).
set -euo pipefail
project=$(cd "$(dirname "$0")" && pwd)
build=$1
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/aar-unpacked"

res_args=()
packages=()
for aar in "$build"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$build/aar-unpacked/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # javac and surefire read the AAR's classes from target/classes.
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$project/src/main/AndroidManifest.xml" \
    -S "$project/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$build/generated-sources/r" \
    -F "$build/resources.ap_"

# Robolectric finds the app's manifest and resources through this file on the class path.
mkdir -p "$build/classes/com/android/tools"
cat > "$build/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.telnedex.cup2018
EOF
