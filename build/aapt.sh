#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and makes R and the
# resource package with Debian's aapt. Run by Maven in generate-sources, after build-classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r $T/android
mkdir -p $T/aar $T/generated-sources/r $T/android/assets $T/classes $T/test-classes

runtime=$(tr ':' '\n' < $T/aars-runtime.txt | grep -v '^$' || true)
alltest=$(tr ':' '\n' < $T/aars-test.txt | grep -v '^$' || true)

resdirs=()
packages=()
unpack() { # aar, classes dir, with resources (1/0)
  local aar=$1 dest=$2 withres=$3 name
  name=$(basename "$aar" .aar)
  mkdir -p $T/aar/$name
  unzip -qo "$aar" -d $T/aar/$name
  [ -f $T/aar/$name/classes.jar ] && unzip -qo $T/aar/$name/classes.jar -d $dest
  for j in $T/aar/$name/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
  [ "$withres" = 1 ] || return 0
  if [ -d $T/aar/$name/res ]; then
    # aapt 1 does not take some of the newer resource syntax of the libraries
    find $T/aar/$name/res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find $T/aar/$name/res -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's#(<declare-styleable.*?</declare-styleable>)#my $s=$1; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s=~s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $s#gse' {} +
    find $T/aar/$name/res -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S $T/aar/$name/res)
  fi
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$name/AndroidManifest.xml | head -1)
  if [ -n "$pkg" ] && [ -f $T/aar/$name/classes.jar ] \
     && [ "$(unzip -p $T/aar/$name/classes.jar | grep -ac "${pkg//.//}/R\\$" || true)" != 0 ]; then
    packages+=("$pkg")
  fi
}
for a in $runtime; do unpack "$a" $T/classes 1; done
for a in $alltest; do
  case " $(echo $runtime) " in *" $a "*) ;; *) unpack "$a" $T/test-classes 0 ;; esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A $T/android/assets -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/android/resources.ap_
