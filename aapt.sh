#!/usr/bin/env bash
# Build step that Maven runs (pom.xml, generate-sources): unpacks the AARs that
# dependency:copy-dependencies left in target/aars, puts their classes on the class path
# (the androidx.test ones on the test class path), then makes R for the app and for the
# library packages whose code loads R, and the resource package that Robolectric loads,
# with Debian's aapt.
set -euo pipefail
t=$PWD/target
res=()
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  out=$t/classes
  case $(basename "$d") in androidx.test.*) out=$t/test-classes ;; esac
  mkdir -p "$out"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -rf META-INF); fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.recyclerview:cn.bingoogolapple.refreshlayout
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.app.shanjiang
CONFIG
