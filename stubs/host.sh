#!/usr/bin/env bash
# Starts the host example (stubs/host/Host.java) under Xvfb with one loader's entry of the mod:
#   bash stubs/host.sh fabric|neoforge
# Commands are read from standard input. Skiko's runtime jar of this machine's arch is copied from
# the local Maven repository and served on localhost, where native-manifest.json points.
set -eu
cd "$(dirname "$0")/.."
case "$(uname -m)" in aarch64 | arm64) arch=arm64 ;; *) arch=x64 ;; esac
build=$(mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/host.classpath \
    dependency:copy -Dartifact=org.jetbrains.skiko:skiko-awt-runtime-linux-$arch:0.9.37.4 \
    -DoutputDirectory=target/natives-server </dev/null) || { echo "$build"; exit 1; }
python3 -m http.server 47815 --bind 127.0.0.1 --directory target/natives-server >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/47815) 2>/dev/null; do sleep 0.1; done
xvfb-run -a java -cp "target/classes:$(cat target/host.classpath)" host.Host "${1:-fabric}"
