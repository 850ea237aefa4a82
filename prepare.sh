#!/bin/sh
# Unpacks the AARs Maven copied into target/aar (classes into target/classes, res/ for aapt), then
# has Debian's aapt make R for the app, the puzzle package and each AAR's package, and the
# resource apk and config that Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
pkgs="com.pelrizo.puzzle"; resargs=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n
  rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    pkgs="$pkgs:$p"; resargs="$resargs -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.kxqpt.tutu
P
