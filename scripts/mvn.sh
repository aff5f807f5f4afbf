#!/usr/bin/env bash
# The build command: prepares the AAR jars in the local Maven repository, then runs Maven.
#   bash scripts/mvn.sh test             build and run the tests
#   bash scripts/mvn.sh -Pexample test   build and run the example (examples/)
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/prepare-aars.sh
exec mvn -B "$@"
