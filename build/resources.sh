#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt), runs aapt over the app's and
# the AARs' resources to write the R classes and the .ap_ that Robolectric reads, and writes the R-id
# holder classes (IdRes, LayoutRes, StringIds, ...) that the code imports, from app.R.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
unpacked=$target/aars-unpacked
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$gen" "$target/classes"

# R packages the app's own code names besides app.R
own="app.core app.sdk com.app sdk.core sdk.core.res core.sdk lib.core lib.permissions.ui jallerel.sdk sdk.common.res com.department app.client com.google.android.exoplayer"
extra=$(echo $own | tr ' ' ':')
res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x "META-INF/*" >/dev/null 2>&1 || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    extra="$extra:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --custom-package app --extra-packages "$extra"

# One holder class a kind of resource, in package app, with the ids of app.R
python3 - "$gen/app" <<'PY'
import re, sys
out = sys.argv[1]
src = re.sub(r"/\*.*?\*/", "", open(out + "/R.java").read(), flags=re.S)
kinds = {"IdRes": "id", "LayoutRes": "layout", "StringIds": "string", "DrawableIds": "drawable",
         "ColorIds": "color", "DimenIds": "dimen", "StyleRes": "style", "MenuRes": "menu",
         "StyleableIds": "styleable", "PluralsIds": "plurals"}
for name, kind in kinds.items():
    m = re.search(r"public static final class %s \{(.*?)\n    \}" % kind, src, re.S)
    with open("%s/%s.java" % (out, name), "w") as f:
        f.write("package app;\n/** The ids of app.R.%s, under the name the code imports; written by build/resources.sh. */\n" % kind)
        f.write("public final class %s {%s\n}\n" % (name, m.group(1) if m else ""))
PY
