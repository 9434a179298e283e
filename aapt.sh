#!/usr/bin/env bash
# Build step (Maven calls it): unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class paths and makes R and target/resources.ap_ with Debian's aapt, as there is no
# Android SDK here.
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for aar in aar/$scope/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $scope = main ] && [ -d "$dir/res" ] || continue
    # aapt 10 reads older resource XML: three textual fixes on these copies
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
