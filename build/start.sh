#!/usr/bin/env bash
# The start command: build/start.sh [KEY ...] runs MainActivity under Robolectric against the
# stand-in servers and plays the keys (UP DOWN LEFT RIGHT OK BACK MENU text:WORDS wait:SECONDS).
# Screenshots go to target/screens/ where native graphics can draw (x86_64).
cd "$(dirname "$0")/.."
arg="-Drobolectric.usePreinstrumentedJars=false"
[ "$(uname -m)" = x86_64 ] && arg="$arg -Drobolectric.graphicsMode=NATIVE --add-opens java.base/java.io=ALL-UNNAMED"
exec mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "-DargLine=$arg" "-Dkeys=$*"
