#!/usr/bin/env bash
# Unpacks each AAR in aars/ into aar/NAME/ (classes.jar, res/, AndroidManifest.xml) and rewrites the
# <id name="x"/> form of values files, which aapt 1 rejects, to <item type="id" name="x"/>.
set -euo pipefail
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  out=aar/$name
  rm -rf "$out" && mkdir -p "$out"
  unzip -q -o "$f" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$out" 2>/dev/null || true
  [ -f "$out/classes.jar" ] || (cd "$out" && mkdir -p empty && jar cf classes.jar -C empty . && rmdir empty)
  if [ -d "$out/res" ]; then
    find "$out/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
