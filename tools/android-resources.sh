#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of each AAR on the class path and
# makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 folder of AARs, $2 folder their classes go to
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$2"
      done
    fi
  done
}
mkdir -p $T/classes $T/test-classes
unpack $T/aar-files $T/classes
unpack $T/aar-files-test $T/test-classes

res=(-S src/main/res) packages=()
for aar in $T/aar-files/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

apk=$T/resources.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets $T/aar-files -newer "$apk" | head -n 1)" ]; then
  exit 0
fi
out=$T/generated-sources/r
rm -rf $T/r-new && mkdir -p $T/r-new "$out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r-new -A src/main/assets -F "$apk"
(cd $T/r-new && find . -name R.java) | while read -r f; do
  cmp -s "$T/r-new/$f" "$out/$f" || { mkdir -p "$(dirname "$out/$f")"; cp "$T/r-new/$f" "$out/$f"; }
done
