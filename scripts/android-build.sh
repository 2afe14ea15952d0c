#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes; those of
# target/test-aars into target/test-classes), links the app's and the AARs' resources with Debian's
# aapt into target/resources.ap_ and R sources, and tells Robolectric where they are.
set -euo pipefail
cd "${1:-.}"
t=${ANDROID_BUILD_TARGET:-target}
# src/main/java holds the R classes of these packages: aapt must not generate them again.
own_r=" androidx.cardview androidx.recyclerview androidx.lifecycle.runtime com.google.android.play.corecommon "
mkdir -p $t/classes $t/test-classes $t/unpacked $t/generated-sources/r
res_args=()
packages=()
unpack() { # aar, folder for its classes
    local dir=$t/unpacked/$(basename "$1" .aar)
    if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$1" -d "$dir"
        # aapt reads ids only in their long form.
        [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null
    unpacked=$dir
}
for aar in $t/test-aars/*.aar; do unpack "$aar" $t/test-classes; done
for aar in $t/aars/*.aar; do
    unpack "$aar" $t/classes
    if [ -d "$unpacked/res" ] && [ -n "$(ls -A "$unpacked/res")" ]; then
        res_args+=(-S "$unpacked/res")
        pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -1)
        [[ "$own_r" == *" $pkg "* ]] || packages+=("$pkg")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.nornetia
PROPS
