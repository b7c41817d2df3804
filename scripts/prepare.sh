#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path and builds
# R.java plus the resource package that Robolectric loads, in one aapt run.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r

extract() { # $1 = folder of AARs, $2 = class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null
    for lib in "$dir"/libs/*.jar; do [ -e "$lib" ] && unzip -q -o "$lib" -d "$2" -x 'META-INF/*' >/dev/null; done
    echo "$dir" >> "$3"
  done
}
if [ ! -f $T/aars/.extracted ]; then
  : > $T/aar-main.list; : > $T/aar-test.list
  extract $T/aars/main $T/classes $T/aar-main.list
  extract $T/aars/test $T/test-classes $T/aar-test.list
  touch $T/aars/.extracted
fi

res_args=(-S src/main/res)
pkgs=()
while read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < $T/aar-main.list
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra"
