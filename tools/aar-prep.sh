#!/bin/bash
# Prepares AAR dependencies for a plain-Maven Android build (no SDK):
#  1. unzips classes.jar (+ libs/*.jar) of every AAR unpacked under $AAR_DIR/<artifact>/ into $CLASSES_OUT
#  2. runs Debian's aapt over the app res + every AAR res/ to generate R.java for the app package
#     and all library packages (--extra-packages), and a binary resource apk for Robolectric.
# usage: aar-prep.sh TARGET_DIR MANIFEST APP_RES_DIR FRAMEWORK_APK
set -euo pipefail
T=$1; MANIFEST=$2; APP_RES=$3; FW=$4
AAR_DIR=$T/aar; CLASSES_OUT=$T/classes; TEST_AAR_DIR=$T/aar-test; TEST_CLASSES_OUT=$T/test-classes
GEN=$T/generated-sources/r
mkdir -p "$CLASSES_OUT" "$TEST_CLASSES_OUT" "$GEN"
# explode the AAR files that maven-dependency-plugin copy-dependencies put in aar-files/ and aar-test-files/
for src in aar-files:aar aar-test-files:aar-test; do
  from=$T/${src%%:*}; to=$T/${src##*:}; rm -rf "$to"; mkdir -p "$to"
  [ -d "$from" ] || continue
  for f in "$from"/*.aar; do [ -f "$f" ] && unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$to/$(basename "$f" .aar)" 2>/dev/null || true; done
done
for d in "$AAR_DIR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES_OUT"; fi; done
done
if [ -d "$TEST_AAR_DIR" ]; then for d in "$TEST_AAR_DIR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$TEST_CLASSES_OUT"; fi; done
done; fi
RES_ARGS=(-S "$APP_RES"); PKGS=()
for d in "$AAR_DIR"/*/; do
  # the old support AARs are there for their classes only (Glide 3 names them); androidx holds the resources
  case $(basename "$d") in com.android.support.*|android.arch.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FW" -J "$GEN" \
  --extra-packages "$EXTRA" -F "$T/resources.ap_"
echo "aar-prep: $(ls -d "$AAR_DIR"/*/ | wc -l) AARs, ${#PKGS[@]} with res, R.java in $(find "$GEN" -name R.java | wc -l) packages"
