#!/bin/bash
# Unpacks the AARs onto the class path and makes R (app and library packages) and the resource
# package that Robolectric reads, with Debian's aapt against Debian's framework-res.apk.
set -e
cd "$(dirname "$0")/.."
T=target; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do n=$T/aar/$(basename $a .aar)
  if [ ! -d $n ] || [ $a -nt $n ]; then rm -rf $n; mkdir -p $n; unzip -q -o $a -d $n; fi
  if [ -f $n/classes.jar ]; then unzip -q -o $n/classes.jar -d $T/classes; fi
  if [ -d $n/res ] && [ -n "$(ls $n/res)" ]; then S="$S -S $n/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml | head -1); P="$P:$p"; fi
done
# Test-only AARs (androidx.test, which Robolectric brings) go to the test classes alone.
for a in $T/aar-test/*.aar; do [ -f "$a" ] || continue; mkdir -p $T/test-classes; unzip -q -o -j $a classes.jar -d $T/aar-test/$(basename $a .aar)
  unzip -q -o $T/aar-test/$(basename $a .aar)/classes.jar -d $T/test-classes; done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f $A -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galvovex.shengliribao
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
