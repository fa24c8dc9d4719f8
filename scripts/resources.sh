#!/bin/bash
# Resource step of the build (run by maven-antrun in generate-sources), for aapt v1 from Debian.
# Unpacks each AAR that maven-dependency-plugin copied to target/aar: its classes go to
# target/classes, its res/ (rewritten where aapt v1 cannot read it) to target/aar-res/<name>.
# Then aapt packages the app's and the AARs' resources into target/resources.ap_, writes R for
# the app, every AAR package and every R package the code imports, and points Robolectric at them.
set -e
app_package="$1"
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar-res $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-res $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools

# R packages the code imports (a package whose R.java is in the tree keeps its own).
packages="com.qq.e:personal.iyuba.presonalhomelibrary:com.zaldenix.headlinelibrary"
packages="$packages:com.zaldenix.trainingcamp:com.zaldenix.imooclib:com.zaldenix.module.movies"
packages="$packages:com.zaldenix.module.headlinesearch:com.zaldenix.module.intelligence:com.zaldenix.module.dl"
packages="$packages:com.zaldenix.wordtest:com.yd.saas:com.yd.saas.s2s:com.yd.saas.gdt:com.yd.saas.tt"
packages="$packages:com.yd.saas.ks:com.yd.saas.bd:com.zaldenix.widget.itv:com.zaldenix.base:tv.torridex.mqtt"
res_args=""
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d $t/classes
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" $t/aar-res/$name
    res_args="$res_args -S $t/aar-res/$name"
  fi
done

# aapt v1 reads neither <id name=".."/> nor a format on an android: attr, nor @id/ before the id exists.
find $t/aar-res -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find $t/aar-res -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

packages=$(echo "$packages" | tr ':' '\n' | grep -vx "$app_package" | sort -u | paste -sd:)
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_args $assets \
  -I $framework --extra-packages "$packages" -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
