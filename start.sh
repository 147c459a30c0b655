#!/bin/bash
# Starts the stand-ins from stubs/ and SIXTH in Apache Felix (Felix's own launcher), with the
# settings pointing at the stand-ins. Given a class name (and its arguments), runs that class's
# main instead of Felix, with the same stand-ins and settings. Build first:
# mvn -B -q verify -DskipTests
set -e
cd "$(dirname "$0")"
PORT=${STUBS_PORT:-8089}
java -jar stubs/target/stubs.jar "$PORT" > /dev/null &
STUBS=$!
trap 'kill $STUBS' EXIT
SETTINGS=()
for name in shoothill worldweather klout geocoder yahoo twitter alchemy cobweb; do
	SETTINGS+=("-Dsixth.$name.url=http://localhost:$PORT/$name")
done
# twitter4j makes no call without OAuth credentials; the Twitter stand-in ignores them.
for key in consumerKey consumerSecret accessToken accessTokenSecret; do SETTINGS+=("-Dtwitter4j.oauth.$key=stand-in"); done
sleep 1
if [ $# -gt 0 ]; then
	CP="launcher/target/lib/*"
	for part in sixth-core sixth-shoothillriver sixth-worldweather sixth-twitter sixth-klout sixth-alchemy sixth-application; do
		CP="$CP:$part/target/classes"
	done
	java "${SETTINGS[@]}" -cp "$CP" "$@"
else
	java "${SETTINGS[@]}" -Dfelix.config.properties=file:launcher/config.properties -jar launcher/target/felix/bin/org.apache.felix.main.jar
fi
