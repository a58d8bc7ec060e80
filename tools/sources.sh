#!/usr/bin/env bash
# generate-sources step, run from ${project.basedir}: copies src/main/java into target/app-src, less the
# files that tools/not-in-build.txt lists (a path, or a folder ending in /, relative to src/main/java)
set -euo pipefail
OUT=target/app-src; rm -rf "$OUT"; mkdir -p "$OUT"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' tools/not-in-build.txt > target/not-in-build.lst
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > target/all-sources.lst
awk 'FILENAME == ARGV[1] { if ($0 ~ /\/$/) dirs[$0]=1; else files[$0]=1; next }
     { if ($0 in files) next; for (d in dirs) if (index($0, d) == 1) next; print }' \
  target/not-in-build.lst target/all-sources.lst > target/in-build.lst
tar -C src/main/java -cf - -T target/in-build.lst | tar -C "$OUT" -xf -
echo "sources: $(wc -l < target/in-build.lst) of $(wc -l < target/all-sources.lst) files in the build"
