#!/usr/bin/env bash
# Part of the Maven build (generate-sources): puts the unpacked AARs' classes on the class path,
# runs Debian's aapt on src/main/res plus the AARs' res to make R (final ids) and resources.ap_,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
aars=$out/aars
classes=$out/classes
gen=$out/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$gen" "$out/test-classes/com/android/tools"

# unpack each AAR (copied by maven-dependency-plugin) into aars/<name>/
for a in "$out"/aar-files/*.aar; do
  d=$aars/$(basename "$a" .aar)
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a"); }
done

# classes of every AAR (and the jars it holds) go where javac and the tests look
for d in "$aars"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && jar xf "$j")
  done
done
rm -rf "$classes/META-INF"
# androidx.test's AARs (monitor, which Robolectric brings, and core) for the tests' class path
for a in "$out"/test-aars/*.aar; do
  [ -f "$a" ] && unzip -p "$a" classes.jar > "$out/test-aars/classes.jar" && (cd "$out/test-classes" && jar xf "$out/test-aars/classes.jar")
done
rm -rf "$out/test-classes/META-INF"

# res of the AARs (the old support libraries give classes only) and their packages
res=(); pkgs=()
for d in "$aars"/*/; do
  case "$(basename "$d")" in com.android.support.*|android.arch.*) continue ;; esac
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
pkgs+=(com.xm.shop.common)
extra=$(IFS=:; echo "${pkgs[*]}")

assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" "${assets[@]}" -I "$fw" \
  --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.jallara.jueke
PROPS
