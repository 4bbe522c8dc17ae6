#!/bin/bash
# Android build steps that Maven has no plugin for. Run by maven-antrun-plugin in generate-sources.
#  1. unpack each AAR copied by maven-dependency-plugin (<build dir>/aar-files/{main,test}/*.aar)
#     and put its classes.jar (+ libs/*.jar) into classes (test-scope AARs into test-classes)
#  2. aapt: R.java for the app package and every AAR package -> generated-sources/r,
#     binary resource APK (resources.arsc, compiled XML, manifest, assets) -> resources.ap_
#  3. Robolectric's build-system file -> test-classes/com/android/tools/test_config.properties
# Usage: android-prep.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; framework=$3

unpack() { # <aar dir> <classes dest>
  local f name d j
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    d="$out/aars/$name"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    echo "$name" >> "$out/aars/$(basename "$1").list"
  done
}
rm -rf "$out/aars"; mkdir -p "$out/aars"
unpack "$out/aar-files/main" "$out/classes"
unpack "$out/aar-files/test" "$out/test-classes"

res_args=(-S "$base/src/main/res")   # the first -S wins on conflicts: app res overrides libraries
pkgs=()
while read -r name; do
  d="$out/aars/$name"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done < "$out/aars/main.list"
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
