#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and runs
# Debian's aapt once per app, so that every package the code takes R from gets the same ids and
# each app gets its own resource table, with the same names and ids as the other's.
#   $1 = the build folder (target/ by default)
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
classes=$out/classes
testclasses=$out/test-classes
gen=$out/generated-sources/r
mkdir -p "$classes" "$testclasses" "$gen"

# 1. each AAR unpacked; its classes.jar (and libs/*.jar) unzipped onto the main or the test class path
unpack_aars() { # folder-of-.aar-files unpack-folder destination
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=$2/$(basename "$a" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$3" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
  done
  return 0
}
unpack_aars "$out/aar-files" "$out/aar" "$classes"
unpack_aars "$out/aar-test-files" "$out/aar-test" "$testclasses"

# 2. one aapt run per app: the app's own folder (src/buy/res, src/shop/res) first, then the shared
#    src/main/res, then each AAR's res. App A's run writes R for the app package and for every other
#    package the code or an AAR takes R from; the code is compiled once against it, so app B's run
#    must give every name the same id: the two runs' R.txt must be the same.
own_packages="com.briraria.android.baseuicomponent com.briraria.android.framework com.briraria.android.frameworkbase
com.hyphenate.helpdesk com.obbemex.shop.domain com.obbemex.shop.third_party com.obbemex.shop.uicore
com.velnenia.shop com.velnenia.domain com.velnenia.integration com.velnenia.uicore
com.dalmemex.drawable com.dalmemex.drawablehelper com.cncn.youmengsharelib"
res_args=(-S "$base/src/main/res")
pkgs=()
for p in $own_packages; do pkgs+=("$p"); done
for d in "$out"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
    # androidx.core (under flexbox) holds the support library's resources under the same names,
    # in other formats: its R is written from the support library's copies
    case "$p" in androidx.*) continue ;; esac
    res_args+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
# App B's run is pinned to app A's ids: aapt -P lists every name with its id, and app B's run reads
# that list (with the ids declared, as ids made by a layout's @+id are not known when it is read).
pin=$out/res-shop/pin/values
rm -rf "$pin"; mkdir -p "$pin"
for app in buy shop; do # each app's table: $out/res-$app/resources.ap_ and its R.txt
  j=$out/res-$app/r; opts=(-S "$base/src/$app/res")
  [ $app = buy ] && { j=$gen; opts+=(-P "$out/res-buy/public.xml"); }
  [ $app = shop ] && opts+=(-S "$out/res-shop/pin")
  mkdir -p "$j" "$out/res-$app"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/$app/AndroidManifest.xml" -I "$framework" \
    "${opts[@]}" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$j" --output-text-symbols "$out/res-$app" -F "$out/res-$app/resources.ap_"
  [ $app = buy ] && sed -n 's|^ *<public type="id" name="\([^"]*\)".*|  <item type="id" name="\1" />|p; /^ *<public type="drawable" name="avd_[a-z_]*_[0-9]"/d; /^ *<public /p' \
    "$out/res-buy/public.xml" | { echo '<resources>'; cat; echo '</resources>'; } > "$pin/public.xml"
done
# the names and ids of both tables must be the same: a name only one app's folder holds fails here
if ! cmp -s "$out/res-buy/R.txt" "$out/res-shop/R.txt"; then
  echo "build-res.sh: the two apps' tables differ in names or ids (< app A, > app B):" >&2
  diff "$out/res-buy/R.txt" "$out/res-shop/R.txt" | grep '^[<>]' | head -n 40 >&2
  exit 1
fi
