#!/bin/bash
# Android part of the Maven build: puts the classes of the AARs that Maven copied to
# target/aars on the class path, and makes R.java and target/res.apk from src/main/res and the
# AARs' resources with Debian's aapt2 (framework-res.apk from android-framework-res).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
work=$aars/unpacked
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # scope classes-dir
  for aar in "$aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
    fi
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -DDqqo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
      # Kotlin finds the top-level functions of the -ktx libraries through their module files.
      if [ -e "$jar" ]; then unzip -DDqqo "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# R: one table for the app and every AAR, written for each package that imports it.
res=$target/res
mkdir -p "$res"
packages=com.belritra.scanning:com.android.inputmethod.latin
flats=()
for dir in "$work"/*; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out=$res/$(basename "$dir").zip
    [ -f "$out" ] || aapt2 compile --dir "$dir/res" -o "$out"
    flats+=(-R "$out")
  fi
done
rm -f "$res/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$res/app.zip"
flats+=(-R "$res/app.zip")

# Resource ids that the code holds as numbers keep their values.
stable=$res/stable-ids.txt
: > "$stable"
for spec in scanning/Ids.java:id scanning/Strings.java:string configs/ConfigResourceIds.java:raw; do
  file=$root/src/main/java/com/belritra/${spec%%:*}
  sed -n 's/^ *\(public static final int \)\?\([a-zA-Z0-9_]*\) = \([0-9]\{10\}\);.*/\2 \3/p' "$file" |
    while read -r name value; do
      printf 'com.belritra.KeyboardWedge:%s/%s = 0x%08x\n' "${spec##*:}" "$name" "$value" >> "$stable"
    done
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link --auto-add-overlay -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  "${flats[@]}" --stable-ids "$stable" --java "$target/generated-sources/r" \
  --custom-package com.belritra.KeyboardWedge --extra-packages "$packages" \
  -o "$target/res.apk"
