#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path (target/classes; test AARs into target/test-classes), then
# runs Debian's aapt (v1) to make R for the app and for each library package, and the resource APK
# (target/resources.ap_) that Robolectric reads.
set -euo pipefail
base=$1
framework=$2
t=$base/target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$gen" "$t/classes" "$t/test-classes"

unpack() { # aar, classes dir
    local d=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then
            unzip -qo "$j" -x 'META-INF/*' -d "$2" > /dev/null 2>&1 || [ $? -eq 11 ]
        fi
    done
    echo "$d"
}

packages=()
resdirs=()
for a in "$t"/aars/*.aar; do
    d=$(unpack "$a" "$t/classes")
    [ -d "$d/res" ] || continue
    find "$d/res" -type d -empty -delete
    [ -d "$d/res" ] || continue
    # Rewrites that aapt v1 needs: no <id/> shorthand, no format on android: attrs, no forward @id.
    find "$d/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' \
        -e 's#"@id/#"@+id/#g' \
        -e 's#<attr name="android:lStar"/>##g'
    resdirs+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # androidx.cardview.R is a source file of the project, so no second one is generated.
    if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then
        packages+=("$pkg")
    fi
done
for a in "$t"/test-aars/*.aar; do
    [ -f "$a" ] && unpack "$a" "$t/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" -A "$base/src/main/assets" \
    -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra" \
    -S "$base/src/main/res" "${resdirs[@]}"
# core reads ColorStateListItem_android_lStar only on API 31+; the API 29 framework has no lStar, so
# that index is the library's own lStar attribute.
find "$gen" -name R.java -print0 | xargs -0 sed -i -E \
    's#^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
