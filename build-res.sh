#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR to target/aar/:
#  1. unzips each AAR; its classes.jar goes into target/classes, so its classes
#     are on the compile and test class paths;
#  2. rewrites three aapt2-only forms in the AARs' res/, then runs Debian's aapt
#     over src/main/res and every AAR's res/: R.java for the app and for each
#     library package, and the resource apk target/resources.ap_;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric
#     (binary resource mode) where the manifest and the resource apk are.
set -eu
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
B=$PWD/target
rm -rf "$B/generated-sources/r"
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/assets" "$B/test-classes/com/android/tools"
res="-S src/main/res"
pkgs=""
for a in "$B"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$B/classes"; fi
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    # aapt (v1) rejects <id name=x/> and a format on an android: attr ...
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # ... and @id/x used in a layout before its @+id/x: declare every id of R.txt
    mkdir -p "$d/res/values"
    { echo '<resources>'
      if [ -f "$d/R.txt" ]; then
        awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$d/R.txt"
      fi
      echo '</resources>'; } > "$d/res/values/aapt-ids.xml"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$pkgs"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$B/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.symevex.walking.elephant
EOF
