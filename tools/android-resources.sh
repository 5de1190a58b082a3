#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the class
# path, fixes the AAR resources that Debian's aapt cannot read, and runs aapt over the app's and the
# AARs' resources. Writes R.java for the app and each library package, the resources apk that
# Robolectric loads, and com/android/tools/test_config.properties that tells Robolectric where it is.
set -euo pipefail
base=$1
target=$2
aar=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-classes" "$gen" "$target/android"

for file in "$target"/aar-files/*.aar; do
  dir=$aar/$(basename "$file" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$file" -d "$dir"; }
done

res_args=()
packages=()
for dir in "$aar"/*/; do
  dir=${dir%/}
  # the AAR's classes, and any jar it bundles, onto the class path
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unzipped" ]; then
    unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/aar-classes"
    for lib in "$dir"/libs/*.jar; do
      [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d "$target/aar-classes"
    done
    touch "$dir/.unzipped"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # newer AARs write <id name="x"/>, which this aapt reads only as <item type="id" name="x"/>
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    fi
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r "$target/aar-classes/." "$target/classes/"
packages+=(com.pw.sdk.android com.pw.sdk.android.ext)
extra=$(IFS=:; echo "${packages[*]}")

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
rm -rf "$gen.tmp" && mkdir -p "$gen.tmp"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen.tmp" \
  -F "$target/android/resources.ap_" \
  --extra-packages "$extra"
rm -rf "$gen" && mv "$gen.tmp" "$gen"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/android/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.app3600eyes
EOF
