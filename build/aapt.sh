#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, res for aapt), then compiles the app's
# resources with Debian's aapt into target/app.ap_ and makes the libraries' R classes.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aarx" "$T/generated-sources/aapt"
mkdir -p "$T/aarx" "$T/classes" "$T/generated-sources/aapt"
res=() pk=()
for a in "$T"/aar/*.aar; do
  d=$T/aarx/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither aapt2's <id name="x"/> nor API 31's android:lStar
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item name="\1" type="id"/>#g; /<attr name="android:lStar" *\/>/d' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/aapt" \
  ${extra:+--extra-packages "$extra"} -F "$T/app.ap_"
# the committed R.java keeps the app's numeric ids
rm -f "$T/generated-sources/aapt/com/zenvivik/superplayer/R.java"
