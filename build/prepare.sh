#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs' classes onto the class paths, and runs
# Debian's aapt over src/main/res and the AARs' res to make R.java and target/resources.ap_.
set -euo pipefail
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
cd "$(dirname "$0")/.."
T="${2:-target}"
mkdir -p $T/classes $T/test-classes $T/aar-x $T/aar-res $T/generated-sources/r

unpack() { # aar, class dir
  local aar=$1 out=$2 name x
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || [ $? = 11 ]; fi
    done
    touch "$x/.done"
  fi
}

RES_ARGS=(); PKGS=()
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    r=$T/aar-res/$name
    if [ ! -d "$r" ]; then
      cp -r "$x/res" "$r"
      # aapt v1 reads resources written for aapt2 only after these three patches.
      find "$r" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    RES_ARGS+=(-S "$r")
  fi
done
for aar in $T/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# The app's R holds every resource; each library package (and the app's colorinjectors and
# fonts packages) gets a small R whose nested classes extend the app's.
APP_R=$T/generated-sources/r/zennetro/securenotepad/R.java
sed -i 's/public static final class/public static class/' "$APP_R"
CLASSES=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PKGS[@]}" zennetro.securenotepad.colorinjectors zennetro.securenotepad.fonts | sort -u); do
  [ "$pkg" = zennetro.securenotepad ] && continue
  dir=$T/generated-sources/r/${pkg//.//}; mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $CLASSES; do echo "  public static class $c extends zennetro.securenotepad.R.$c {}"; done
    echo "}"
  } > "$dir/R.java"
done
