# Prepares the sources and resources for Maven (run by exec-maven-plugin in generate-sources):
# copies src/main/java less the files named in build/not-yet-built.txt into target/src, unpacks the AARs
# (classes onto the class path, res/ for aapt), makes R for the app and every R package the code imports,
# the resource APK and the test_config.properties that Robolectric's binary resource mode reads.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
rm -rf $T/src; mkdir -p $T/src
(cd src/main/java && find . -type f | sed "s#^./##" | grep -vxFf ../../../build/not-yet-built.txt | while read -r f; do
  mkdir -p "../../../$T/src/$(dirname "$f")"; cp "$f" "../../../$T/src/$f"; done)
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $T/aars/$n; (cd $T/aars/$n && unzip -qo ../../../$f); done
find $T/aars -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
S=""; P=""
for d in $T/aars/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar || true)
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j"); done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S="$S -S $d/res" && P="$P:$pkg"
done
# the SensorsData SDK's PushAutoTrackHelper lacks the plugin hooks that the code calls: the one in stubs/ stands in
rm -f $T/classes/com/sensorsdata/analytics/android/sdk/aop/push/PushAutoTrackHelper.class
# the R packages that the code imports, besides the app's own
OWN=com.obraren.sceneadsdk:com.obraren.sceneadsdk.baiducore:com.obraren.sceneadsdk.bingomobicore:com.obraren.sceneadsdk.csjcore
OWN=$OWN:com.obraren.sceneadsdk.iqiyicore:com.obraren.sceneadsdk.kuaishoucore:com.obraren.sceneadsdk.mobvistacore
OWN=$OWN:com.obraren.sceneadsdk.sigmobcore:com.obraren.sceneadsdk.support:com.obraren.sceneadsdk.statistics
OWN=$OWN:com.obraren.tool.base:com.obraren.tool.forceupgrade:com.obraren.tool.statistics:cn.obraren.company.base
OWN=$OWN:com.quavafen.toolwidget:com.zensaza.toolwidgets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages $OWN$P
# com.obraren.tool.forceupgrade holds the first commit's own top-level R$xml, whose binary name a generated
# nested R.xml would take: that package's R leaves its xml class out.
sed -i '/public static final class xml {/,/^    }/d' $T/generated-sources/r/com/obraren/tool/forceupgrade/R.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quavafen.stepaward
P
