#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied to target/aars (their
# classes into target/classes, test-only ones into target/test-classes) and runs Debian's aapt to
# make R.java for the app and every library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res
res=() pkgs=()
for aar in $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar-res/$name
  [ -f "$t/aars/main/$name.aar" ] && out=$t/classes || out=$t/test-classes
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d $out -x 'META-INF/*' 2>/dev/null; done
  if [ "$out" = $t/classes ] && [ -s "$dir/R.txt" ]; then
    res+=("$(wc -l < "$dir/R.txt") $dir")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
args=()
while read -r _ dir; do [ -d "$dir/res" ] && args+=(-S "$dir/res"); done < <(printf '%s\n' "${res[@]}" | sort -rn)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
