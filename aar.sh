#!/bin/sh
# Maven puts no AAR on a class path. Called by the antrun step with every AAR the build depends on:
# unpacks each, puts its classes into target/classes, and runs aapt once, which writes R.java for
# the app and each AAR package and target/hamster.ap_ (resources and assets) for Robolectric.
set -e
out=target/aar
rm -rf "$out"
mkdir -p "$out" target/classes target/generated-sources/r
res=
pkgs=
for aar in "$@"; do
    d="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
    [ -s "$d/R.txt" ] || continue
    if [ -d "$d/res" ]; then
        # framework-res.apk is API 29: older forms for what its aapt cannot read.
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name=/<item type="id" name=/g; s/"android:lStar"/"android_lStar" format="float"/g' {} +
        res="$res -S $d/res"
    fi
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -A src/main/assets -F target/hamster.ap_
