#!/usr/bin/env bash
# Run by Maven (pom.xml, phase generate-sources) with the build folder as its argument, after the
# AARs are copied to <target>/aars and Android 14's resource table to <target>/android-14.
# It puts each AAR's classes into <target>/classes, makes the AARs' res readable by Debian's aapt
# v1, and links them with src/main/res into <target>/qrcodegenerator.ap_, the resource package that
# Robolectric loads. The library R classes go to <target>/generated-sources/r; the app's own
# R.java is the committed one.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r"

res_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# aapt v1 predates some of the libraries' resource syntax: rewrite the unpacked copies.
find "$work" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s{<id name=}{<item type="id" name=}g;
  s{<attr format="[^"]*" (name="android:[^"]*")}{<attr $1}g;
  s{(<attr name="android:[^"]*") format="[^"]*"}{$1}g;
  s{<dimen name="([^"]*)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;'
find "$work" -path '*/res/*' -name '*.xml' -not -path '*/values*' -print0 \
  | xargs -0 perl -pi -e 's{"\@id/}{"\@+id/}g'
# Material's <macro> definitions are expanded where @macro/ names them, then dropped.
find "$work" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0777 -e '
  my %macro;
  for my $file (@ARGV) {
    open my $in, "<", $file or die; local $/; my $text = <$in>;
    $macro{$1} = $2 while $text =~ m{<macro name="([^"]*)">([^<]*)</macro>}g;
  }
  for my $file (@ARGV) {
    open my $in, "<", $file or die; local $/; my $text = <$in>; my $old = $text;
    1 while $text =~ s{\@macro/(\w+)}{exists $macro{$1} ? $macro{$1} : die "macro $1"}ge;
    $text =~ s{[ \t]*<macro name="[^"]*">[^<]*</macro>\n?}{}g;
    if ($text ne $old) { open my $out, ">", $file or die; print $out $text; }
  }'

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$target/android-14" \
  -S src/main/res "${res_dirs[@]}" \
  -F "$target/qrcodegenerator.ap_" \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$target/generated-sources/r/com/elnorix/qrcodegenerator/R.java"
