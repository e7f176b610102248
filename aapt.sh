#!/usr/bin/env bash
# The Android resource step of the Maven build (generate-sources), with Debian's aapt: it unpacks
# the AARs that maven-dependency-plugin copied, puts their classes where javac and the tests find
# them, writes R for the app and every AAR package and the resource apk, and tells Robolectric
# where that apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars-test/*.aar; do
	n=$(basename "$a" .aar)
	d=$t/aar/$n
	unzip -qo "$a" -d "$d"
	# The app's AARs go with its classes, the ones only the tests bring with the tests' classes.
	out=$t/test-classes
	[ -f "$t/aars/$n.aar" ] && out=$t/classes
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
	if [ -d "$d/res" ]; then
		# aapt reads <item type="id" name="x"/> but not the short form <id name="x"/>.
		find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=jp.eldeza.apli.welcht_test
EOF
