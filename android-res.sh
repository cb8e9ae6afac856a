#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (target/classes),
# merges their res/ with the app's and compiles everything with Debian's aapt (v1) against Debian's framework-res.
# Outputs: target/generated-sources/r/**/R.java (app + one per library package), target/aapt/resources.ap_
set -euo pipefail
cd "${1:-.}"
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
X=target/aar-unpacked; GEN=target/generated-sources/r; OUT=target/aapt
rm -rf "$X" "$GEN" "$OUT"; mkdir -p "$X" "$GEN" "$OUT" target/classes
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

fixres() { # aapt2-era syntax -> aapt1
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# pre-AndroidX AARs (android.support.* in their classes) go through Jetifier first, as Gradle does
OLD=(); for f in target/aar/*.aar; do
  unzip -p "$f" classes.jar > "$OUT/classes.jar" 2>/dev/null || continue
  if unzip -p "$OUT/classes.jar" > "$OUT/classes.bin" 2>/dev/null && grep -aq 'android/support/' "$OUT/classes.bin"; then OLD+=("$f"); fi
done; rm -f "$OUT/classes.jar" "$OUT/classes.bin"
if [ ${#OLD[@]} -gt 0 ]; then
  M=(); for f in "${OLD[@]}"; do M+=("$f" "$f.jetified"); done
  java -cp 'target/jetifier/*' tools/Jetify.java "${M[@]}" >/dev/null 2>&1
  for f in "${OLD[@]}"; do mv "$f.jetified" "$f"; done
fi

S=(); P=()
# material first so that its overrides win over appcompat's, then the rest alphabetically
for f in $(ls target/aar/*.aar | grep material; ls target/aar/*.aar | grep -v material); do
  n=$(basename "$f" .aar); d=$X/$n; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d target/classes -x 'META-INF/MANIFEST.MF'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then fixres "$d/res"; S+=(-S "$d/res"); fi
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
PK=$(printf '%s\n' "${P[@]}" | grep . | sort -u | paste -sd: -)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I "$FW" --extra-packages "$PK" -J "$GEN" -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1 \
  || { grep -i error "$OUT/aapt.log" | head -20 >&2; exit 1; }
echo "android-res: $(ls target/aar | wc -l) AARs, $(find "$GEN" -name R.java | wc -l) R.java, $OUT/resources.ap_"
