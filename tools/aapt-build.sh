#!/usr/bin/env bash
# generate-sources step, run from ${project.basedir}: AARs in target/aar/{main,test} -> classes on the
# class paths, res patched for aapt1, aapt -> target/resources.ap_ + library R.java (app R.java dropped)
set -euo pipefail
T=target; X=$T/aar-x; GEN=$T/generated-sources/aapt; MANIFEST=src/main/AndroidManifest.xml
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$X" "$GEN" $T/classes $T/test-classes; mkdir -p "$X" "$GEN" $T/classes $T/test-classes
extract() {  # zip dest; unzip if present (fast), else one `jar xf` per archive
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else local a; a=$(cd "$(dirname "$1")" && pwd)/$(basename "$1"); (cd "$2" && jar xf "$a"); fi; }
unpack() {  # $1 dir of <groupId>.<artifactId>.aar, $2 where their classes go
  for aar in "$1"/*.aar; do [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); mkdir -p "$X/$n"; extract "$aar" "$X/$n"
    for j in "$X/$n"/classes.jar "$X/$n"/libs/*.jar; do if [ -f "$j" ]; then extract "$j" "$2"; fi; done
    echo "$n" >> "$X/.$(basename "$2")"; done; }
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes
# aapt1 (API 29) vs AAPT2-era AAR res: <id name=> -> <item type="id" name=>; no format= on android: attrs
# in styleables; "@id/x" used before its "@+id/x" in the same layout -> "@+id/x"; no API 31 splash attrs
rm -rf $X/*/res/values-v31
for f in $(grep -rlE '<id name=|<attr [^>]*android:[^>]*format=|<attr format="[^"]*" name="android:' $X/*/res/values* 2>/dev/null || true); do
  sed -i -E -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
    -e 's/<attr (name="android:[^"]*") format="[^"]*"/<attr \1/g' "$f"; done
{ grep -rl '"@id/' $X/*/res --include=*.xml 2>/dev/null || true; } | grep -v /values | xargs -r sed -i 's/"@id\//"@+id\//g'
# ids pinned in public.xml must be declared in values (aapt1 checks pins before reading layouts)
mkdir -p $X/_pinned-ids/res/values
{ echo '<resources>'; sed -n 's/.*<public[^>]*type="id"[^>]*name="\([^"]*\)".*/<item type="id" name="\1"\/>/p' src/main/res/values/public.xml
  echo '</resources>'; } > $X/_pinned-ids/res/values/pinned_ids.xml
S=(-S src/main/res -S $X/_pinned-ids/res); P=()   # first -S wins; R for every AAR with a non-empty R.txt
while read -r n; do [ -d "$X/$n/res" ] && S+=(-S "$X/$n/res")
  if [ -s "$X/$n/R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$n/AndroidManifest.xml" | head -1)"); fi
done < "$X/.classes"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$MANIFEST" "${S[@]}" -I "$FW" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_ -J "$GEN"
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -f "$GEN/${APP//.//}/R.java"; rmdir -p "$GEN/${APP//.//}" 2>/dev/null || true   # hand-written R is compiled
echo "aapt: $(( ${#S[@]} / 2 )) res dirs, R for ${#P[@]} library packages"
