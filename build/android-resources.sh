#!/usr/bin/env bash
# Puts the AARs that Maven copied on the class path and links the app's and the AARs' resources with Debian's aapt:
# classes into <build>/classes (test AARs into <build>/test-classes), R classes compiled into <build>/classes,
# the linked resources in <build>/resources.ap_, and the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
B=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The R packages the code names, beside those of the AARs
PACKAGES=io.calvaza.app:io.calvaza.android.rulesengine:io.calvaza.android.kiosk:io.calvaza.android.map:io.calvaza.android.onboarding:io.calvaza.android.player.video:io.calvaza.android.utils:io.calvaza.android.manager.tourdata:io.calvaza.lib:io.calvaza.android.continuum

mkdir -p "$B/classes" "$B/test-classes/com/android/tools"
RES=()
for kind in main test; do
  out=$B/classes; [ $kind = test ] && out=$B/test-classes
  for aar in "$B"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$B/aar-exploded/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      # Debian's aapt rejects <id name="x"/> in values files
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[^>]*></id>#<item type="id" name="\1"/>#g' {} +
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null
    done
    if [ $kind = main ]; then
      [ -d "$d/res" ] && RES+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PACKAGES=$PACKAGES:$pkg
    fi
  done
done

rm -rf "$B/generated-sources/r" && mkdir -p "$B/generated-sources/r"
# Sample content made from build/tourdata (tour database, assets.json, settings images, and the content server's
# files in <build>/content), merged with src/main/assets into the one assets folder aapt and Robolectric read
python3 build/tourdata/generate.py "$B/generated-assets" "$B/content"
rm -rf "$B/merged-assets" && mkdir -p "$B/merged-assets" && cp -r src/main/assets/. "$B/generated-assets/." "$B/merged-assets/"
ASSETS=(-A "$B/merged-assets")
# Non-constant ids, as for library modules: the ids move as resources are added, and javac would otherwise inline
# stale ones into classes it doesn't recompile
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$PACKAGES"
javac --release 17 -nowarn -d "$B/classes" $(find "$B/generated-sources/r" -name R.java)

cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$B/merged-assets
android_custom_package=io.calvaza.app
EOF
