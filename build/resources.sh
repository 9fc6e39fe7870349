#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and links every resource with Debian's aapt2 into R classes
# (final ids) and a resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.obnoria.hzfinance
# R packages the app's own code imports (com.nortevio.data.R and com.obnoria.jsbridge.R are sources)
APP_R_PACKAGES="com.dx168.efsmobile com.obnoria.applypermission com.nortevio.chart.stock com.nortevio.base com.nortevio.hxchat com.nortevio.tools com.obnoria.push com.cmad.swipe com.viewpagerindicator"

stamp=$( (cat pom.xml build/resources.sh build/stable-ids.txt src/main/AndroidManifest.xml; \
          find src/main/res src/main/assets -type f 2>/dev/null | sort | xargs -r cat; \
          find src/main/res src/main/assets 2>/dev/null | sort; ls $T/aars/main $T/aars/test $T/webjars) | md5sum | cut -d' ' -f1)
if [ -f $T/res.stamp ] && [ "$(cat $T/res.stamp)" = "$stamp" ] && [ -f $T/classes/android/support/v7/app/AppCompatActivity.class ]; then
    exit 0
fi
rm -rf $T/aars/unpacked $T/res-flat $T/generated-sources/r $T/generated-sources/apklib
mkdir -p $T/aars/unpacked $T/res-flat $T/generated-sources/r $T/generated-sources/apklib/com/viewpagerindicator \
    $T/classes $T/test-classes $T/no-sourcepath

unpack_classes() { # aar-dir destination
    local d=$1 dest=$2
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    rm -f "$dest/META-INF/MANIFEST.MF"

}

links=()
extra=()
for kind in main test; do
    for aar in $T/aars/$kind/*.aar; do
        [ -f "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -d $T/aars/unpacked/$name ] && continue
        d=$T/aars/unpacked/$name
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        if [ $kind = main ]; then unpack_classes "$d" $T/classes; else unpack_classes "$d" $T/test-classes; fi
        if [ $kind = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            aapt2 compile --dir "$d/res" -o $T/res-flat/$name.zip
            links+=(-R $T/res-flat/$name.zip)
            if [ -s "$d/R.txt" ]; then
                extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done

# viewpagerindicator comes only as an apklib of sources: its two files the app needs, and its res
for apklib in $T/aars/main/*.apklib; do
    [ -f "$apklib" ] || continue
    d=$T/aars/unpacked/viewpagerindicator
    mkdir -p $d && unzip -qo "$apklib" -d $d
    cp $d/src/com/viewpagerindicator/{LinePageIndicator,PageIndicator}.java $T/generated-sources/apklib/com/viewpagerindicator/
    aapt2 compile --dir $d/res -o $T/res-flat/viewpagerindicator.zip
    links+=(-R $T/res-flat/viewpagerindicator.zip)
done

if [ -d src/main/res ]; then
    aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
    links+=(-R $T/res-flat/app.zip)
fi

# the assets: src/main/assets, and under pdf-website/build the build files of pdf.js (the webjar the pom
# copies; its legacy build, for the older WebViews of the app's min SDK)
rm -rf $T/assets && cp -r src/main/assets $T/assets
unzip -qoj $T/webjars/pdfjs-dist-*.jar '*/legacy/build/pdf.min.js' '*/legacy/build/pdf.worker.min.js' -d $T/assets/pdf-website/build

extra_list=$(printf '%s\n' "${extra[@]}" $APP_R_PACKAGES | grep -v "^$APP_PACKAGE\$" | sort -u | paste -sd:)
sed "s/^/$APP_PACKAGE:/" build/stable-ids.txt > $T/stable-ids.txt
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --min-sdk-version 19 --target-sdk-version 28 \
    -A $T/assets \
    "${links[@]}" --stable-ids $T/stable-ids.txt --java $T/generated-sources/r \
    --extra-packages "$extra_list" -o $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=$APP_PACKAGE
PROPS
echo "$stamp" > $T/res.stamp
