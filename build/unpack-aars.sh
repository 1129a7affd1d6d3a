#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes onto the class paths: androidx.test's
# onto the tests', the rest onto the app's) and runs aapt over the app's and the AARs' resources, making
# the R classes and the resource apk that Robolectric loads.
set -euo pipefail
aars="$1"; target="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
	name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
	rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
	out="$target/classes"; case "$name" in androidx.test*) out="$target/test-classes";; esac
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
	case "$name" in androidx.test*) continue;; esac
	[ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
	pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
	[ -n "$pkg" ] && packages+=("$pkg")
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
	-J "$target/generated-sources/r" -F "$target/resources.ap_"
