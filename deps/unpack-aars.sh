#!/bin/bash
# Unpacks the AARs that the deps module copied to $1/aars: their classes (and the jars they carry in
# libs/) are joined into $1/aar-classes.jar; the resources of the libraries whose R classes their code
# reads go to $1/res/<library>, fixed for Debian's aapt, with their packages listed in $1/packages.txt.
set -e
T=$1
rm -rf "$T/unpacked" "$T/res" "$T/classes" "$T/packages.txt"
mkdir -p "$T/unpacked" "$T/res" "$T/classes"
touch "$T/packages.txt"
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d="$T/unpacked/$name"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    case $name in
        preference-*|play-services-*|monitor-*|rxandroid-*|documentfile-*|multidex-*) continue ;;
    esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        cp -r "$d/res" "$T/res/$name"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" >> "$T/packages.txt"
    fi
done
# aapt 1 knows <item type="id">, not <id>; Debian's framework (API 29) has no android:lStar
grep -rl '<id ' "$T/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
grep -rl 'android:lStar' "$T/res" | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
rm -rf "$T/classes/META-INF"
(cd "$T/classes" && jar cf "$T/aar-classes.jar" .)
