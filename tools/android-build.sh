#!/bin/bash
# Android build step of a module, run by Maven before compiling (see the root pom).
# The aar dependencies that maven-dependency-plugin copied to target/aar-main and target/aar-test are unpacked:
# their classes go to target/classes and target/test-classes (Maven puts no aar on a class path). In an app module
# (one with src/main/AndroidManifest.xml) Debian's aapt then links src/main/res with the aars' res into R sources
# and a resource apk, the assets are merged into target/assets, and Robolectric is told where all of it lies.
# $2, when given, is the generated app's module: its sample content becomes the app maker's asset folder myapp/.
set -e
cd "$1"
T=$PWD/target
rm -rf "$T/aar" "$T/assets"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
for scope in main test; do
	dest=$T/classes
	[ $scope = test ] && dest=$T/test-classes
	for a in "$T"/aar-$scope/*.aar; do
		[ -e "$a" ] || continue
		n=$(basename "$a" .aar)
		mkdir -p "$T/aar/$scope/$n"
		unzip -qo "$a" -d "$T/aar/$scope/$n"
		[ -f "$T/aar/$scope/$n/classes.jar" ] && unzip -qo "$T/aar/$scope/$n/classes.jar" -d "$dest"
	done
done
[ -f src/main/AndroidManifest.xml ] || exit 0

package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
res=()
[ -d src/main/res ] && res+=(-S src/main/res)
extra=()
mkdir -p "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
for d in "$T"/aar/main/*/; do
	[ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
if [ -n "$2" ]; then
	mkdir -p "$T/assets/myapp/assets" "$T/assets/myapp/res/drawable-xxhdpi-v4"
	cp -r "$2/src/main/assets/BarnamehSaz" "$T/assets/myapp/assets/"
	cp "$2/src/main/res/drawable-xxhdpi/ic_launcher.png" "$T/assets/myapp/res/drawable-xxhdpi-v4/"
fi
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$T/assets" \
	-J "$T/generated-sources/r" -F "$T/resources.ap_" \
	--extra-packages "$(IFS=:; echo "${extra[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=$package
CONF
