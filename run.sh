#!/bin/bash
# Starts the program as an Eclipse application in Equinox (E4 workbench with the 3.x layer).
# Build first: mvn -B -DskipTests package
#   CSG_WORKSPACE      the workspace folder (default: ~/.csg/workspace)
#   CSG_APPLICATION    the application to run (default: the program; test.sh runs the in-workbench tests)
#   CSG_EXTRA_BUNDLES  more bundle jars to install (test.sh adds the test fragment)
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
E=$HERE/plugin/target/eclipse
P=$E/plugins
[ -d "$P" ] || { echo "build first: mvn -B -DskipTests package" >&2; exit 1; }
WS=${CSG_WORKSPACE:-$HOME/.csg/workspace}
mkdir -p "$WS"

# config.ini: install every jar in plugins/, start the few that must be started; a fresh
# configuration area every run (a stale extension registry maps extensions to wrong bundles)
rm -rf "$E/configuration"
mkdir -p "$E/configuration"
bundles=""
for f in "$P"/*.jar ${CSG_EXTRA_BUNDLES:-}; do
  n=$(basename "$f")
  case "$n" in
    org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
    org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) s="@2:start" ;;
    org.eclipse.core.runtime-*) s="@start" ;;
    *) s="" ;;
  esac
  case "$f" in "$P"/*) ref=$n ;; *) ref=$(cd "$(dirname "$f")" && pwd)/$n ;; esac
  bundles="$bundles,reference:file:$ref$s"
done
cat > "$E/configuration/config.ini" <<CFG
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=${CSG_APPLICATION:-com.syrafen.csg.ui.application}
eclipse.consoleLog=true
CFG

# an X display: reuse $DISPLAY, else start a private Xvfb
PIDS=""
trap 'kill $PIDS 2>/dev/null || true' EXIT
if [ -z "${DISPLAY:-}" ]; then
  command -v Xvfb >/dev/null || { echo "no DISPLAY and no Xvfb: apt-get install xvfb libgtk-3-0 x11-utils" >&2; exit 1; }
  D=:$((70 + RANDOM % 20))
  Xvfb $D -screen 0 1280x900x24 -nolisten tcp >/tmp/csg-xvfb.log 2>&1 &
  PIDS="$PIDS $!"
  export DISPLAY=$D
  for i in $(seq 50); do xdpyinfo >/dev/null 2>&1 && break; sleep 0.1; done
fi

# the JDK's MIDI synthesizer needs an audio line: without a sound card give ALSA a null device
if [ ! -d /dev/snd ]; then
  export ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$HERE/asound-null.conf
fi
# the internal browser (WebKitGTK) hangs as root in a container with its sandbox on
export WEBKIT_DISABLE_SANDBOX_THIS_IS_DANGEROUS=1

# the licence-server stand-in (stubs/licence-server) on this machine's loopback
PORTFILE=$(mktemp)
java "$HERE/stubs/licence-server/LicenceServer.java" "$PORTFILE" &
PIDS="$PIDS $!"
for i in $(seq 100); do [ -s "$PORTFILE" ] && break; sleep 0.1; done
LICENCE_SERVER=http://127.0.0.1:$(cat "$PORTFILE")/
rm -f "$PORTFILE"

cd "$E"
FW=$(ls "$P"/org.eclipse.osgi-*.jar)
java ${JAVA_OPTS:-} -Dcom.syrafen.csg.licenceServer="$LICENCE_SERVER" -Dosgi.framework="file:$FW" \
  -jar "$P"/org.eclipse.equinox.launcher-*.jar \
  -install "$E" -configuration "$E/configuration" -data "$WS" -user "$E/user" -clean -consoleLog -nosplash "$@"
