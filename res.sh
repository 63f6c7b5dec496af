#!/bin/bash
# unpack AAR classes into target/classes, merge library resources, and run aapt
set -e
T=target; A=$T/aar; rm -rf $T/generated-sources/r; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
extra=""; resargs="-S src/main/res"
for f in $A/*.aar; do d=${f%.aar}; mkdir -p $d; unzip -qo $f -d $d
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ]; then resargs="$resargs -S $d/res"; extra="$extra:$pkg"; fi
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $resargs \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "com.lge.support.noticeui${extra}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lge.lgworld
P
