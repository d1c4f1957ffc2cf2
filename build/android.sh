#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go on the class path (the test
# libraries' to the test classes), their res/ with the app's through Debian's aapt, which writes R
# and the resource file that Robolectric loads (named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(); packages=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $(basename "$aar") in androidx.test.*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
# Robolectric's assets: the app's, and a font of this machine's for the font helper's test.
rm -rf "$t/test-assets" && mkdir -p "$t/test-assets/fonts" && cp -r src/main/assets/. "$t/test-assets"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$t/test-assets/fonts/"
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$t/test-assets" -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/test-assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.pelbevia.comprehensive.calculator
PROPS
