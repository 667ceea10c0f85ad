#!/bin/bash
# Starts the app as a launcher does, under Robolectric (its host here), against the stand-in
# server: prints the texts of the visible views and writes target/start.png.
set -e
cd "$(dirname "$0")/.."
bash build/test.sh -q -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -Dstart.print=true
