#!/bin/bash
# Makes R (for the app and each library package in deps/target/packages.txt) and the resource
# package target/app.ap_ with Debian's aapt, and tells Robolectric where they are.
set -e
B=$(cd "$1" && pwd)
T=$B/target
M=$B/../src/main
D=$B/../deps/target
LIBS=""
for d in "$D"/res/*/; do LIBS="$LIBS -S $d"; done
ASSETS=""
[ -d "$M/assets" ] && ASSETS="-A $M/assets"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -0 "" -M "$M/AndroidManifest.xml" -S "$M/res" $LIBS $ASSETS \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(paste -sd: "$D/packages.txt")" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
# androidx.core reads ColorStateListItem_android_lStar, whose attribute unpack-aars.sh dropped
find "$T/generated-sources/r" -name R.java | xargs sed -i \
    's/^\(\s*\)public static \(final \)\?int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/'
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$T/app.ap_
android_merged_manifest=$M/AndroidManifest.xml
android_merged_assets=$M/assets
android_custom_package=com.dortalix.arrangerkeyboard
CONF
