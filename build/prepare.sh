#!/usr/bin/env bash
# Runs in generate-sources. Copies src/main/java less the files listed in build/excluded.txt to
# target/src, which the compilers read. Unpacks the AARs that Maven copied to target/aar: their
# classes go to target/classes, their res/ folders join the project's res in aapt, which writes
# target/resources.ap_ and R.java for the app, every library package and every project package
# that names R (imported or in full) into target/generated-sources/r. public.xml pins the ids that
# the first commit's R files give, for each of those resources that exists. The application's
# package is com.vivo.evmevik.builtin, as the code names it; aapt renames the manifest's package
# (relative class names stay in com.vivo.evmevik), R and the resources stay com.vivo.evmevik.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
python3 build/sources.py src/main/java "${EXCLUDED:-build/excluded.txt}" "$t/src"
args=()
pkgs=()
for a in "$t"/aar/*.aar; do
  d="${a%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d "$t/classes"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +   # aapt reads ids only as items
  args+=(-S "$d/res")
done
rm -rf "$t/res" && cp -r src/main/res "$t/res"
[ -d src/main/assets ] && args+=(-A src/main/assets)   # files the code opens through getAssets()
python3 build/public.py src/main/java "$t/res"
pkgs+=($( { grep -rhoE '^import ([a-z0-9_]+\.)+R( |$|;)|^import ([a-z0-9_]+\.)+R\.' "$t/src" stubs || true; } \
  | sed -E 's/^import //; s/\.R( .*|;|\..*)?$//' | sort -u))
pkgs+=($( { grep -rhoE '(^|[^A-Za-z0-9_.])([a-z][a-z0-9_]*\.)+R\.(layout|id|string|drawable|color|dimen|style|styleable|attr|anim|raw|xml|integer|plurals|array|bool|mipmap|font|menu|animator|interpolator)\b' "$t/src" stubs || true; } \
  | sed -E 's/^[^a-z]*//; s/\.R\..*$//' | grep -vx android | sort -u))   # packages whose R is named in full
pkgs+=($(cd "$t/src" && { grep -rlE '(^|[^.A-Za-z0-9_])R\.(layout|id|string|drawable|color|dimen|style|styleable|attr|anim|raw|xml|integer|plurals|array|bool|mipmap|font|menu|animator|interpolator)\b' . || true; } \
  | xargs -r grep -hm1 '^package ' | sed -E 's/^package ([^ ;]+);?.*/\1/' | sort -u))
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$t/res" "${args[@]}" \
  --rename-manifest-package com.vivo.evmevik.builtin \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep -vx com.vivo.evmevik | sort -u | paste -sd:)" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.vivo.evmevik
P
