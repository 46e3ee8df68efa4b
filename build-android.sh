#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and links all resources with aapt into R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
res=() pkgs=()
for a in target/aar/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$a")")
  mkdir -p target/classes
  if [ -f "$d/classes.jar" ]; then (cd target/classes && jar xf "../../$d/classes.jar"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 knows no <id name=".."/> shorthand (an aapt2 form): write it as an id item
    # and takes no format on a framework attribute inside a declare-styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# R packages that the project's own code imports or uses without import
pkgs+=(com.braletor.vakie.iap com.braletor.vaki.utils com.braletor.vakie.export com.elnerex.mobile.h5core
  com.dordeno.mobile.component.utils com.braletor.module_res com.braletor.vakie.detail com.braletor.vakie.expdisplay
  com.braletor.vakie.search com.braletor.vakie.sns com.dordeno.plugin.videoplayer com.braletor.vakie.billing
  com.braletor.vakie.bean com.braletor.vakie.refresh com.braletor.plugin.retrofit com.dordeno.plugin.net)
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
