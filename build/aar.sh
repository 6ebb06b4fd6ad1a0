#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into <build>/classes, res under <build>/aar/<name>),
# makes R and resources.ap_ with aapt, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
S=""; P=""
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "$f"); fi
  (cd "$T/classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
  for l in "$d"/libs/*.jar; do [ -f "$l" ] && (cd "$T/classes" && jar xf "$l" && rm -rf META-INF); done
  # androidx resources clash with the support library's (same attributes, other formats): classes only
  case "$n" in androidx.*) ;; *) [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && S="$S -S $d/res";; esac
  [ -s "$d/R.txt" ] && P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -F "$T/resources.ap_"
# the app's Manifest class is the committed src/main/java/com/dormetix/scooter/Manifest.java
rm "$T/generated-sources/r/com/dormetix/scooter/Manifest.java"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dormetix.scooter
EOT
