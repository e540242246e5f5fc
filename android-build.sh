#!/usr/bin/env bash
# Called by Maven in initialize: unpacks the aars that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path (target/classes) and makes R with aapt v1.
set -e
cd target
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r
res=() packages=()
for file in aars/*.aar; do
    dir=aar/$(basename "$file" .aar)
    unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d classes -x META-INF/MANIFEST.MF
    done
    has_res=$(ls -A "$dir/res" 2>/dev/null || true)
    if [ -n "$has_res" ]; then res+=(-S "$dir/res"); fi
    if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../stubs/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_ -J generated-sources/r
