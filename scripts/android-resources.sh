#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build folder: unpacks the AARs that copy-dependencies
# left in target/aars, puts their classes on the class paths, runs Debian's aapt to make R for the
# app and every library and the resources APK, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
app=$(pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # compile-scope AARs go with the app's classes, test-scope ones (androidx.test) with the tests'
  if [ -f "$target/aars/main/$name.aar" ]; then out="$target/classes"; else out="$target/test-classes"; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_custom_package=com.selsavan.atm4deaf
EOF
