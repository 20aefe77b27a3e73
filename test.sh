#!/bin/bash
# Builds the program, runs the plain tests (Surefire) and then the in-workbench tests (the program's
# workbench with the test fragment; its closing line is "in-workbench: N passed, N failed").
# Starts a private Xvfb when there is no display.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
cd "$HERE"
if [ -z "${DISPLAY:-}" ]; then
  Xvfb :78 -screen 0 1280x900x24 -nolisten tcp >/tmp/csg-xvfb-test.log 2>&1 &
  XVFB_PID=$!
  trap 'kill $XVFB_PID 2>/dev/null || true' EXIT
  export DISPLAY=:78
  for i in $(seq 50); do xdpyinfo >/dev/null 2>&1 && break; sleep 0.1; done
fi
[ -d /dev/snd ] || export ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$HERE/asound-null.conf
mvn -B verify "$@"

LOG=$(mktemp)
WS=$(mktemp -d)
CSG_WORKSPACE=$WS CSG_APPLICATION=com.syrafen.csg.ui.testApplication \
  CSG_EXTRA_BUNDLES=$(ls tests/com.syrafen.csg.ui.tests/target/com.syrafen.csg.ui.tests-*.jar) \
  timeout 900 ./run.sh 2>&1 | tee "$LOG"
rm -rf "$WS"
grep -q '^in-workbench: [0-9]* passed, 0 failed$' "$LOG"
