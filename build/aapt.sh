#!/usr/bin/env bash
# Unpacks each AAR (its classes into the class output, its res/ for aapt; the test AARs' classes
# into the test class output), then compiles the app's res/ with the AARs' res/ folders: writes R
# for the app and for each AAR package that has resources, and the resource apk Robolectric reads.
set -euo pipefail
aars=$1 gen=$2 apk=$3 framework=$4 classes=$5 test_aars=$6 test_classes=$7
cd "$(dirname "$0")/.."

unpack() { # aar file, class output
    local dir=${1%.aar}
    if [ ! -d "$dir" ]; then
        python3 -m zipfile -e "$1" "$dir"
        mkdir -p "$2"
        if [ -f "$dir/classes.jar" ]; then python3 -m zipfile -e "$dir/classes.jar" "$2"; fi
    fi
}

for file in "$test_aars"/*.aar; do unpack "$file" "$test_classes"; done
args=() packages=()
for file in "$aars"/*.aar; do
    unpack "$file" "$classes"
    dir=${file%.aar}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$apk"
