#!/bin/bash
# Android resources for the Maven build: unpacks the classes of the AAR dependencies into
# target/classes, links their resources with the app's own in one aapt call against Debian's
# framework-res.apk, writes R for the library packages and the resource APK that Robolectric reads.
# The packages whose R lives in src/main/java (common, gradient, mondrian, resource) get none here.
set -e
T=target
LIBRARY_PACKAGES=(com.transsion.widgetslib com.transsion.widgetsbottomsheet com.transsion.widgetsThemes)
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-x
RES=()
[ -d src/main/assets ] && RES+=(-A src/main/assets)
PACKAGES=("${LIBRARY_PACKAGES[@]}")
for aar in $T/aar/*.aar; do
    dir=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ]; then
        RES+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPERTIES
