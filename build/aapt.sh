#!/bin/sh
# Desempaqueta les AAR de target/aar i fa R i target/resources.ap_ amb aapt.
set -e
T="$PWD/target"
rm -rf "$T/aarx" "$T/generated-sources/r"
mkdir -p "$T/aarx" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=""
PKGS=""
for SCOPE in compile test; do
  for AAR in "$T/aar/$SCOPE"/*.aar; do
    [ -f "$AAR" ] || continue
    D="$T/aarx/$(basename "$AAR" .aar)"
    unzip -qo "$AAR" -d "$D"
    if [ -f "$D/classes.jar" ]; then
      if [ "$SCOPE" = compile ]; then OUT="$T/classes"; else OUT="$T/test-classes"; fi
      (cd "$OUT" && unzip -qo "$D/classes.jar")
    fi
    if [ "$SCOPE" = compile ] && [ -d "$D/res" ]; then
      RES="$RES -S $D/res"
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$D/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
