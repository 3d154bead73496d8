#!/usr/bin/env bash
# Prepares the Android parts Maven can't, once the dependency plugin has copied the aars: unpacks
# them, builds CirclePageIndicator from the ViewPagerIndicator apklib, runs Debian's aapt for R and
# the resource apk, and writes Robolectric's test_config.properties. Run by Maven in the initialize phase.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
aars=$t/aars
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

res_args=() pkgs=()
# Each aar's classes go to the output folder (on Maven's compile and test classpaths), the
# androidx.test ones to the test output; its res and manifest stay for aapt.
for a in "$aars"/*.aar "$aars"/*.apklib; do
  d=${a%.*}
  [ "$d/.stamp" -nt "$a" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  case $(basename "$d") in monitor|espresso-idling-resource) out=$t/test-classes ;; *) out=$t/classes ;; esac
  if [ -f "$d/classes.jar" ]; then mkdir -p "$out" && unzip -q -o "$d/classes.jar" -d "$out" && rm -rf "$out/META-INF"; fi
  touch "$d/.stamp"
done
vpi=$t/generated-sources/viewpagerindicator/com/viewpagerindicator
mkdir -p "$vpi"
cp "$aars"/viewpagerindicator/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$vpi/"
for d in "$aars"/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1 || true)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
gen=$t/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cfg=$t/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.turadioinfo.app251903radiovision
P
