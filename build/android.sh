#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; called by the POMs through exec-maven-plugin.
#   android.sh unpack AARS_LIST CLASSES_DIR AAR_DIR   - AAR classes into CLASSES_DIR, res and manifest into AAR_DIR/<name>
#   android.sh resources APP_DIR AAR_DIR OUT_DIR TEST_CLASSES
#       aapt2 compile + link: R classes and resources.apk, and the test_config.properties Robolectric reads
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() {
  local list=$1 classes=$2 aars=$3 tmp
  mkdir -p "$classes" "$aars"
  tmp=$(mktemp -d)
  for aar in $(grep -o '/[^ ]*\.aar$' "$list" || true); do
    local name; name=$(basename "$aar" .aar)
    rm -rf "$tmp"/* "$aars/$name"
    unzip -q -o "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*/module-info.class'
    done
    mkdir -p "$aars/$name"
    cp "$tmp/AndroidManifest.xml" "$aars/$name/"
    [ -f "$tmp/R.txt" ] && cp "$tmp/R.txt" "$aars/$name/"
    [ -d "$tmp/res" ] && cp -r "$tmp/res" "$aars/$name/"
  done
  rm -rf "$tmp"
}

resources() {
  local app=$1 aars=$2 out=$3 tests=$4 links=() pkgs=()
  rm -rf "$out/flat" && mkdir -p "$out/flat" "$out/r" "$out/assets"
  for dir in "$aars"/*/; do
    local name; name=$(basename "$dir")
    [ -d "$dir/res" ] || continue
    # framework-res.apk is API 29: drop the API 31 attribute android:lStar that androidx.core uses.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' {} +
    aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    links+=(-R "$out/flat/$name.zip")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
  aapt2 compile --dir "$app/src/main/res" -o "$out/flat/app.zip"
  local extra; extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  aapt2 link -I "$FRAMEWORK" --manifest "$app/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${links[@]}" -R "$out/flat/app.zip" -A "$out/assets" --java "$out/r" --extra-packages "$extra" \
    -o "$out/resources.apk"
  mkdir -p "$tests/com/android/tools"
  printf '%s\n' "android_merged_manifest=$app/src/main/AndroidManifest.xml" \
    "android_resource_apk=$out/resources.apk" "android_merged_assets=$out/assets" \
    "android_custom_package=com.galbetro.tvmega" > "$tests/com/android/tools/test_config.properties"
}

"$@"
