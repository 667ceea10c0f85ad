#!/bin/bash
# Compiles every first-commit file, the ones still out of the build included, and prints how many
# compile errors remain (Kotlin's, then javac's; when Kotlin fails, javac runs by hand over the
# Java files and also counts what they miss of the Kotlin classes).
cd "$(dirname "$0")/.."
L=target/full-build.log
mvn -o -B -Pfull compile > $L 2>&1
K=$(grep -cE '^\[ERROR\] (e: )?file:' $L)
J=$(grep -cE '^\[ERROR\] /.*\.java:\[' $L)
if [ "$K" -gt 0 ]; then
  mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt > /dev/null
  find target/src stubs/java target/generated-sources/r -name '*.java' > target/full-java.txt
  mkdir -p target/full-classes
  javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d target/full-classes -cp "target/classes:$(cat target/cp.txt)" @target/full-java.txt > target/full-javac.log 2>&1
  J=$(grep -cE '\.java:[0-9]+: error:' target/full-javac.log)
fi
echo "full build: $K Kotlin errors, $J Java errors ($L, target/full-javac.log)"
mvn -o -q initialize > /dev/null 2>&1
