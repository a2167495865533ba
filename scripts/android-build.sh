#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder: unpacks the aar dependencies that
# maven-dependency-plugin copied to target/aars, compiles the Android resources with Debian's aapt
# into R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
t=target
# Nothing to do when neither the resources nor the dependencies changed since the last run.
if [ -f $t/test-classes/com/android/tools/test_config.properties ] && [ -z "$(find src/main/res src/main/assets \
        src/main/AndroidManifest.xml pom.xml -newer $t/test-classes/com/android/tools/test_config.properties)" ]; then
    exit 0
fi
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # aar path under target/aars/, folder its classes go to
    local d=$t/aar/$(dirname "$1" | tr / _)
    unzip -qo "$t/aars/$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}

res=()
packages=()
for aar in $(cd $t/aars/main && find . -name '*.aar' | sort); do
    unpack "main/$aar" $t/classes
    d=$t/aar/$(dirname "main/$aar" | tr / _)
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# Robolectric's own aar dependencies belong to the tests only.
for aar in $(cd $t/aars/test && find . -name '*.aar' | sort); do
    [ -f "$t/aars/main/$aar" ] || unpack "test/$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The project holds its own Manifest class.
rm -f $t/generated-sources/r/com/brarevel/callculaterr/Manifest.java

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.brarevel.callculaterr
EOF
