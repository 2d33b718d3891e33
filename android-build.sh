#!/bin/bash
# Usage: android-build.sh <basedir> <builddir>
# Extracts AAR classes.jar (+libs/*.jar) onto the class path dirs, runs aapt over app + AAR res,
# writes R.java (app + library packages), an .ap_ and Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAIN_AARS=$OUT/aars/main; TEST_AARS=$OUT/aars/test
GEN=$OUT/generated-sources/r; APK=$OUT/sutiap.ap_
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$GEN"

extract_jars() { # <aar dir> <dest classes dir>
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]  # 11 = nothing left (empty umbrella jar)
  done; return 0
}

unpack_aars() { # <dir with *.aar>: unzip each foo.aar into <dir>/foo/
  local a
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
  done; return 0
}
unpack_aars "$MAIN_AARS"; [ -d "$TEST_AARS" ] && unpack_aars "$TEST_AARS"

RES_ARGS=(); PKGS=()
for d in "$MAIN_AARS"/*/; do
  d=${d%/}
  extract_jars "$d" "$OUT/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then RES_ARGS+=(-S "$d/res"); fi
done
if [ -d "$TEST_AARS" ]; then
  for d in "$TEST_AARS"/*/; do extract_jars "${d%/}" "$OUT/test-classes"; done
fi

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -f "$APK"
# app res first = highest priority; library res dirs are overlays (--auto-add-overlay)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$APK" \
  --extra-packages "$EXTRA"
# src keeps its own com/raldavex/sutiap/Manifest.java; aapt's twin must not reach the compiler
rm -f "$GEN/com/raldavex/sutiap/Manifest.java"

# Robolectric 4.18.1 (DefaultManifestFactory) reads only these three keys; assets come from the .ap_
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=com.raldavex.sutiap
PROPS
echo "aapt OK: $(find "$GEN" -name R.java | wc -l) R.java files, packages: $EXTRA"
