#!/usr/bin/env bash
# The start command: build/start.sh [KEY ...] runs MainActivity under Robolectric against the
# stand-in servers and plays the keys (UP DOWN LEFT RIGHT OK BACK MENU text:WORDS wait:SECONDS).
# Screenshots go to target/screens/ where native graphics can draw (x86_64).
cd "$(dirname "$0")/.."
rm -rf target/screens
t=StartText
[ "$(uname -m)" = x86_64 ] && t=Start
exec mvn -q -B test -Dtest=$t -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "-DargLine=-Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED" "-Dkeys=$*"
