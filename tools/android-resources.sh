#!/usr/bin/env bash
# Builds what the Android Gradle plugin would: unpacks the AARs that Maven copied into
# target/aar (main) and target/test-aar (test only), puts their classes on the class paths,
# and compiles the app's resources together with every AAR's in one aapt run, giving R and
# target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=(-S src/main/res)
packages=()
# unpack AAR CLASSES_DIR: unzips the AAR and its classes.jar, and names the folder in $dir.
unpack() {
  dir="$out/aar-unpacked/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
}
for aar in "$out"/aar/*.aar; do
  unpack "$aar" "$out/classes"
  if [ -d "$dir/res" ]; then
    # This aapt only takes the <item type="id"/> form of an id declaration.
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
for aar in "$out"/test-aar/*.aar; do
  unpack "$aar" "$out/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" --extra-packages "$extra" -I "$framework" -F "$out/resources.ap_"
