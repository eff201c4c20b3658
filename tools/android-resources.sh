#!/usr/bin/env bash
# Build step (run by exec-maven-plugin at generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
# runs aapt over the app's res and the AARs' res (making R classes and target/resources.ap_),
# and writes the config that tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
lib_res=()
packages=()
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        touch "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
    # androidx AARs are there for their classes only (PermissionsDispatcher); their res would clash
    # with the support library's attrs of the same names.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$(basename "$dir")" != androidx.* ]]; then
        lib_res+=("$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
assets=""
[ -d "$base/src/main/assets" ] && assets="$base/src/main/assets"
extra=$(IFS=:; echo "${packages[*]-}")
# aapt2 (not aapt: aapt must give attr type id 1, while StyleableIds holds 0x7f04.... attr ids that
# src/main/res/values/public.xml pins). Later -R overlays win, so the libraries go in the reverse of
# the order above (as with aapt's -S, where the first wins) and the app's own res goes last.
work="$target/aapt2"; rm -rf "$work"; mkdir -p "$work"
overlays=()
i=0
for ((k=${#lib_res[@]}-1; k>=0; k--)); do
    aapt2 compile --dir "${lib_res[k]}" -o "$work/lib$i.zip"
    overlays+=(-R "$work/lib$i.zip"); i=$((i+1))
done
aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
aapt2 link --auto-add-overlay \
    --manifest "$base/src/main/AndroidManifest.xml" \
    ${assets:+-A "$assets"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    --java "$target/generated-sources/r" \
    -o "$target/resources.ap_" \
    ${extra:+--extra-packages "$extra"} \
    "${overlays[@]}" -R "$work/app.zip"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sysazo.local.alkoo.simple
PROPS
