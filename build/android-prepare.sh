#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project dir.
# Input : target/aar/main/*.aar (compile/runtime AARs), target/aar/all/*.aar (+ test AARs),
#         src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Output: AAR classes in target/classes (main) and target/test-classes (test-only),
#         target/generated-sources/aapt/**/R.java (app package + every library package),
#         target/android/resources.ap_ (binary resources Robolectric loads),
#         target/test-classes/com/android/tools/test_config.properties
# Needs : bash, unzip, aapt (Debian: apt-get install aapt android-framework-res)
set -euo pipefail
PKG="$1"
APP_PKGS="${2:-}"   # further packages that the app's own code takes R from (colon-separated)
BASE="$(pwd)"
T="$BASE/target"
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

LIBRES="$T/android/libres"          # one dir per AAR that has resources
GEN="$T/generated-sources/aapt"
# target/classes starts empty each time: no class of a file that is now left out lingers there
rm -rf "$T/classes" "$T/android/tmp"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/android/tmp"

# --- 0. the sources that the build compiles (README.md names those left out) ---
python3 "$BASE/build/stage-sources.py" "$BASE" "$T/staged-sources"

# --- 1. classes: classes.jar + libs/*.jar of every AAR -----------------------
unpack_classes() {  # $1 = aar, $2 = destination class dir
  local tmp="$T/android/tmp/$(basename "$1" .aar)"
  mkdir -p "$tmp"
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    # exit code 11 = "nothing matched the -x pattern": fine
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  return 0
}
for aar in "$T"/aar/main/*.aar; do unpack_classes "$aar" "$T/classes"; done
for aar in "$T"/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack_classes "$aar" "$T/test-classes"
done

# Steps 2-4 run again only when the resources, the manifests or the libraries changed
STAMP="$T/android/.inputs"
INPUTS="$( (cd "$BASE" && find src/main/res src/main/assets src/main/AndroidManifest.xml src/test/AndroidManifest.xml \
  -type f -printf '%p %s %T@\n' 2>/dev/null; ls -l "$T"/aar/main) | sort | md5sum)"
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$INPUTS" ] && [ -f "$T/android/resources.ap_" ]; then
  echo "android-prepare: resources unchanged"; exit 0
fi
rm -rf "$LIBRES" "$GEN"
mkdir -p "$LIBRES" "$GEN"

# --- 2. library resources (main AARs only) -----------------------------------
PKGS=()
SARGS=()
for aar in "$T"/aar/main/*.aar; do
  name="$(basename "$aar" .aar)"
  d="$LIBRES/$name"
  mkdir -p "$d"
  unzip -qo "$aar" 'AndroidManifest.xml' 'R.txt' 'res/*' -d "$d" 2>/dev/null || true
  lpkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  # an R class is needed for every library that has resource symbols
  if [ -s "$d/R.txt" ] && [ -n "$lpkg" ] && [ "$lpkg" != "$PKG" ]; then PKGS+=("$lpkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then SARGS+=(-S "$d/res"); fi
done

# Make the AAR resources digestible for aapt (Android 10) and the chosen framework: see the script
python3 "$BASE/build/fix-libres.py" "${ANDROID_FRAMEWORK_API:-29}" "$LIBRES"

# The manifest compiled into resources.ap_ is the one Robolectric resolves activities from:
# main manifest + the <application> children of src/test/AndroidManifest.xml (test-only components)
MANIFEST="$BASE/src/main/AndroidManifest.xml"
if [ -f "$BASE/src/test/AndroidManifest.xml" ]; then
  MANIFEST="$T/android/manifest/AndroidManifest.xml"   # aapt wants exactly this file name
  mkdir -p "$T/android/manifest"
  python3 - "$BASE/src/main/AndroidManifest.xml" "$BASE/src/test/AndroidManifest.xml" "$MANIFEST" <<'PY'
import re, sys
main, test = open(sys.argv[1]).read(), open(sys.argv[2]).read()
inner = re.search(r"<application[^>]*>(.*)</application>", test, re.S).group(1)
i = main.rindex("</application>")
open(sys.argv[3], "w").write(main[:i] + inner + main[i:])
PY
fi
# --- 3. aapt: R.java for the app + all library packages, and resources.ap_ --
EXTRA="$(printf '%s\n' "${PKGS[@]}" $(echo "$APP_PKGS" | tr ':' ' ') | sort -u | paste -sd: -)"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" "${SARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  --custom-package "$PKG" --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$T/android/resources.ap_"

# --- 4. tell Robolectric where the binary resources are ------------------------
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/android/resources.ap_
android_custom_package=$PKG
EOF
echo "android-prepare: $(ls "$T"/aar/main | wc -l) main AARs, ${#SARGS[@]} res args, R for $PKG + $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages"
echo "$INPUTS" > "$STAMP"
