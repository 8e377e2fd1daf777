#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied to target/aar/{compile,test} where javac, aapt
# and Robolectric find them: each classes.jar unzipped into the compile output (test-only AARs into
# the test output), every resource folder linked by aapt with the app's into target/app.ap_, R
# written for the app and each library into target/generated-sources/r, and the test config that
# points Robolectric at the manifest and the linked resources.
set -eu
target=$1
cd "$(dirname "$0")/../.."
res=() packages=()
for aar in "$target"/aar/compile/*.aar "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  case $aar in
    */test/*) [ -f "$target/aar/compile/$name.aar" ] && continue; out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  dir=$target/aar/unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir" "$out"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
  if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/app.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.ixrerel.webtopdf.lite
PROPS
