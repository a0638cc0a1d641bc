#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): AAR classes onto the class path, the sources that
# compile (src/main/java less excluded-sources.txt), and the resources packaged by Debian's aapt
# into an apk that Robolectric loads, with R.java for the packages that have none.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$root/target}
repo=${2:-$HOME/.m2/repository}
mkdir -p "$target"
cd "$root"

# 1. AAR classes: target/aars holds the AARs (maven-dependency-plugin); unpack each classes.jar.
rm -rf "$target/aar-res" "$target/assets"; mkdir -p "$target/aar-res" "$target/assets" "$target/classes" "$target/test-classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"; rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" classes.jar 'res/*' 'assets/*' AndroidManifest.xml -d "$tmp" 2>/dev/null || true
  case "$name" in monitor-*|core-1.6.1|espresso-*) dest="$target/test-classes" ;; *) dest="$target/classes" ;; esac
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$tmp/res" ] && [ "$dest" = "$target/classes" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    mkdir -p "$target/aar-res/$name"; cp -r "$tmp/res" "$target/aar-res/$name/res"; echo "$pkg" > "$target/aar-res/$name/package"
  fi
  if [ -d "$tmp/assets" ]; then cp -r "$tmp/assets/." "$target/assets/"; fi
done
# aapt reads the API 29 framework: drop the attributes that newer framework versions add.
# aapt reads the API 29 framework and the older resource syntax: drop the attributes that newer
# framework versions add (a styleable's android:lStar becomes a local attr, so that the index the
# AAR's classes read stays in R), and write <id name=".."/> as <item type="id" name=".."/>.
grep -rlE 'android:lStar|<id name' "$target/aar-res" 2>/dev/null | xargs -r sed -i -E 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/; /android:lStar/d; s/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' || true

# 2. Sources that compile: src/main/java less the files listed in excluded-sources.txt.
inc="$target/included-sources"; rm -rf "$inc"; mkdir -p "$inc"
grep -vE '^\s*(#|$)' excluded-sources.txt | sed 's/\s*#.*//' > "$target/excluded.lst" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$target/all-sources.lst"
sort -u "$target/excluded.lst" | comm -23 "$target/all-sources.lst" - > "$target/included.lst"
(cd src/main/java && tar cf - -T "$target/included.lst") | (cd "$inc" && tar xf -)

# 3. Resources: public.xml pins the ids of the first commit's R.java files, then aapt packages.
python3 scripts/public_xml.py src/main/java src/main/res > src/main/res/values/public.xml
gen="$target/generated-sources/r"; rgen="$target/r-all"; rm -rf "$gen" "$rgen"; mkdir -p "$gen" "$rgen"
res_args=(-S src/main/res); pkgs=()
for d in "$target"/aar-res/*/; do res_args+=(-S "$d/res"); pkgs+=("$(cat "$d/package")"); done
# Assets: the app's and the AARs' (aapt takes one folder).
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$target/assets/"; fi
assets=(-A "$target/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$rgen" -F "$target/resources.ap_"
# aapt makes R only for a package that has none in the tree.
(cd "$rgen" && find . -name R.java) | while read -r r; do
  [ -f "src/main/java/$r" ] || { mkdir -p "$gen/$(dirname "$r")"; cp "$rgen/$r" "$gen/$r"; }
done
# Robolectric finds the apk, manifest and assets through this file.
cfg="$target/robolectric-config/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.belvinia.ecroandroid
PROPS
