#!/usr/bin/env bash
# Makes the AARs of pom.xml's dependency graph usable by Maven (which puts no AAR on a class path).
# Works in the local repository Maven uses and repeats until nothing changes:
#   1. dependency:tree (collection needs POMs only) lists the graph;
#   2. every node whose POM says <packaging>aar</packaging> and has no jar yet is downloaded as .aar
#      in one Maven run (a throwaway POM under target/aars listing them as type aar, all of their own
#      dependencies excluded), and the AAR's classes.jar is written beside it as artifactId-version.jar
#      (an empty jar where the AAR has none);
#   3. <type>aar</type> is removed from the graph's POMs, so every reference asks for the jar.
# Maven then takes those jars as locally installed artifacts.
# Also writes kotlin-parcelize-compiler-<kotlin.version>-maven.jar beside the published jar: the
# published one is built for kotlin-compiler-embeddable (com.intellij relocated to
# org.jetbrains.kotlin.com.intellij) and fails with NoClassDefFoundError on its diagnostics under
# kotlin-maven-plugin's plain kotlin-compiler; the copy's constant pools name com.intellij again. A stamp under target/aars skips all of
# this while pom.xml is unchanged and every jar it made is still there.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/aars

exec python3 - "$@" <<'PY'
import hashlib, os, re, subprocess, sys, zipfile

work = "target/aars"
stamp = os.path.join(work, "stamp")
pom_hash = hashlib.sha256(open("pom.xml", "rb").read()).hexdigest()

if os.path.exists(stamp):
    lines = open(stamp).read().split("\n")
    if lines and lines[0] == pom_hash and all(os.path.exists(p) for p in lines[1:] if p):
        sys.exit(0)

def mvn(*args, pom="pom.xml"):
    r = subprocess.run(["mvn", "-B", "-q", "-f", pom, *args], capture_output=True, text=True)
    if r.returncode != 0:
        sys.stdout.write(r.stdout)
        sys.stderr.write(r.stderr)
        sys.exit("prepare-aars: mvn %s failed" % " ".join(args))
    return r.stdout

out = mvn("org.apache.maven.plugins:maven-help-plugin:3.5.1:evaluate",
          "-Dexpression=settings.localRepository", "-DforceStdout")
repo = re.sub(r"\x1b\[[0-9;]*m", "", out).strip().splitlines()[-1].strip()
if not os.path.isdir(repo):
    os.makedirs(repo, exist_ok=True)

def base(g, a, v):
    return os.path.join(repo, *g.split("."), a, v, "%s-%s" % (a, v))

def write_jar(aar, jar):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        data = z.read("classes.jar") if "classes.jar" in names else None
    tmp = jar + ".tmp"
    if data is not None:
        open(tmp, "wb").write(data)
    else:
        zipfile.ZipFile(tmp, "w").close()
    os.replace(tmp, jar)

def fetch_jars(coords, packaging):
    deps = "".join(
        "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>"
        "<type>%s</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        "</exclusion></exclusions></dependency>\n" % (g, a, v, packaging) for g, a, v in coords)
    fetch_pom = os.path.join(work, "fetch-pom.xml")
    open(fetch_pom, "w").write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        "<groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version>"
        "<packaging>pom</packaging><dependencies>\n%s</dependencies></project>\n" % deps)
    mvn("org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve", pom=fetch_pom)

def unshade_class(data):
    """Rewrites the class file's UTF8 constants; the rest of the file is index-based."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    i, pos = 1, 10
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
             18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + n]
            text = text.replace(b"org/jetbrains/kotlin/com/intellij/", b"com/intellij/")
            text = text.replace(b"org.jetbrains.kotlin.com.intellij.", b"com.intellij.")
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + n
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out)

kotlin_version = re.search(r"<kotlin.version>([^<]+)</kotlin.version>", open("pom.xml").read()).group(1)
parcelize = ("org.jetbrains.kotlin", "kotlin-parcelize-compiler", kotlin_version)
parcelize_maven = base(*parcelize) + "-maven.jar"
if not os.path.exists(parcelize_maven):
    if not os.path.exists(base(*parcelize) + ".jar"):
        fetch_jars([parcelize], "jar")
    tmp = parcelize_maven + ".tmp"
    with zipfile.ZipFile(base(*parcelize) + ".jar") as zin, zipfile.ZipFile(tmp, "w", zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename.endswith(".class"):
                data = unshade_class(data)
            zout.writestr(item, data)
    os.replace(tmp, parcelize_maven)

made = {parcelize_maven}
tree_file = os.path.abspath(os.path.join(work, "tree.txt"))
for round_no in range(1, 20):
    if os.path.exists(tree_file):
        os.remove(tree_file)
    mvn("org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-DoutputFile=" + tree_file)
    nodes = set()
    for line in open(tree_file).read().splitlines()[1:]:
        coords = re.sub(r"^[\s|+\\-]*", "", line).split(" ")[0].split(":")
        if len(coords) >= 5:
            # (g, a, v, typed aar): a node typed aar is a reference not rewritten yet; it may carry
            # an unmanaged version, so it is only rewritten, and fetched once it is a jar node.
            nodes.add((coords[0], coords[1], coords[-2], coords[2] == "aar"))
    changed = False
    fetch = []
    for g, a, v, typed_aar in sorted(nodes):
        b = base(g, a, v)
        pom = b + ".pom"
        if not os.path.exists(pom):
            continue
        text = open(pom, encoding="utf-8").read()
        if re.search(r"<type>\s*aar\s*</type>", text):
            open(pom, "w", encoding="utf-8").write(re.sub(r"\s*<type>\s*aar\s*</type>", "", text))
            changed = True
        if not typed_aar and re.search(r"<packaging>\s*aar\s*</packaging>", text):
            made.add(b + ".jar")
            if not os.path.exists(b + ".jar"):
                fetch.append((g, a, v))
    missing = [c for c in fetch if not os.path.exists(base(*c) + ".aar")]
    if missing:
        fetch_jars(missing, "aar")
    for c in fetch:
        write_jar(base(*c) + ".aar", base(*c) + ".jar")
        changed = True
    print("prepare-aars: round %d: %d nodes, %d AAR jars written" % (round_no, len(nodes), len(fetch)))
    if not changed:
        break
else:
    sys.exit("prepare-aars: the graph did not settle")

open(stamp, "w").write("\n".join([pom_hash] + sorted(made)) + "\n")
PY
