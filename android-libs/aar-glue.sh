#!/usr/bin/env bash
# Does for the AARs in TARGET/aars what Android's Gradle plugin would: explodes each, gathers its
# classes into TARGET/classes, and has aapt make every library's R class (TARGET/generated-sources/r)
# and the resource apk (TARGET/resources.apk) that Robolectric loads.
# Usage: aar-glue.sh TARGET APP_MANIFEST
set -eu
shopt -s nullglob
target=$1
manifest=$2
exploded=$target/exploded
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$exploded/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  # -v30 and later resources name colours that Android 10's framework lacks.
  rm -rf "$dir"/res/*-v3?
  for jar in "$dir"/*.jar "$dir"/libs/*.jar; do
    unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 takes neither the <id name=".."/> shorthand nor API 31's android:lStar.
    grep -rlE '<id name=|android:lStar' "$dir/res" | xargs -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#android:lStar#android_lStar#g'
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$manifest" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
mkdir -p "$target/classes/com/android/tools"
echo "android_resource_apk=$target/resources.apk" > "$target/classes/com/android/tools/test_config.properties"
