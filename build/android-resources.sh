#!/usr/bin/env bash
# Run by Maven in generate-sources, after the aars were copied to target/aars/main and
# target/aars/test: unpacks their classes onto the main and test classpaths, runs Debian's aapt
# over the app's and the libraries' resources (R for the app and each library, and the resources
# apk), and writes the test config by which Robolectric finds the app.
set -euo pipefail
pkg=$1
target=$PWD/target
res=() extra=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-r"
for kind in main test; do
    out=$target/classes
    [ "$kind" = test ] && out=$target/test-classes
    for aar in "$target/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ "$kind" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            extra+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-r" --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=$pkg
PROPS
