#!/usr/bin/env python3
"""Links the resources with Debian's aapt (v1) against framework-res.apk (API 29); run by Maven in
generate-sources (exec-maven-plugin, with the test class path).

  aapt-res.py <basedir> <builddir> <r-source-dir> <test-resource-dir> --classpath <class path>

Every jar of the class path with an .aar beside it (see prepare-aars.sh) is an Android library: its
res/, AndroidManifest.xml and R.txt are taken from the .aar. Writes
  <builddir>/aapt/resources.ap_                         the linked resource package
  <builddir>/aapt/R.txt                                  aapt's symbols
  <r-source-dir>/io/weldaria/sdk/R.java                  every symbol, plus R.navigation
  <r-source-dir>/<library package>/R.java                each library's own symbols, linked values
  <test-resource-dir>/com/android/tools/test_config.properties   what Robolectric loads
aapt v1 rejects some of what AARs carry, so every res dir is linked from a rewritten copy under
<builddir>/aapt/res: `<id name="x"/>` becomes `<item type="id" .../>`, a percent <dimen> becomes an
<item type="dimen">, `format=` goes from android: attrs, layouts/xml say @+id/ for @id/.
aapt has no navigation type: res/navigation*/x.xml is linked as res/xml*/x.xml and R.navigation.x
gets the id of R.xml.x (NavInflater only calls getXml).
"""
import hashlib, os, re, shutil, subprocess, sys, xml.etree.ElementTree as ET, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "io.weldaria.sdk"

basedir, builddir, rdir, testresdir = sys.argv[1:5]
classpath = sys.argv[sys.argv.index("--classpath") + 1].split(os.pathsep)
work = os.path.join(builddir, "aapt")
manifest = os.path.join(basedir, "src/main/AndroidManifest.xml")
app_res = os.path.join(basedir, "src/main/res")
assets = os.path.join(basedir, "src/main/assets")
ap_ = os.path.join(work, "resources.ap_")
config = os.path.join(testresdir, "com/android/tools/test_config.properties")

# ---- libraries, dependents before their dependencies --------------------------------------------
POM_NS = "{http://maven.apache.org/POM/4.0.0}"

def pom_info(pom):
    root = ET.parse(pom).getroot()
    def t(el, name):
        x = el.find(POM_NS + name)
        return x.text.strip() if x is not None and x.text else None
    parent = root.find(POM_NS + "parent")
    g = t(root, "groupId") or (t(parent, "groupId") if parent is not None else None)
    deps = set()
    ds = root.find(POM_NS + "dependencies")
    for d in (ds if ds is not None else []):
        if t(d, "scope") != "test":
            deps.add((t(d, "groupId"), t(d, "artifactId")))
    return (g, t(root, "artifactId")), deps

libs = []  # (key, aar path)
for entry in classpath:
    if entry.endswith(".jar") and os.path.exists(entry[:-4] + ".aar"):
        pom = entry[:-4] + ".pom"
        key, deps = pom_info(pom) if os.path.exists(pom) else ((entry, entry), set())
        libs.append((key, entry[:-4] + ".aar", deps))
keys = {k for k, _, _ in libs}
order, placed = [], set()
pending = list(libs)
while pending:  # Kahn: take the first library (class path order) that no unplaced library needs
    needed = {d for k, _, ds in pending for d in ds if d in keys and d != k}
    pick = next((l for l in pending if l[0] not in needed), pending[0])
    pending.remove(pick)
    order.append(pick)

# ---- skip when nothing changed -----------------------------------------------------------------
def tree_sig(d):
    h = []
    for root, _, files in os.walk(d):
        for f in sorted(files):
            p = os.path.join(root, f)
            st = os.stat(p)
            h.append("%s:%d:%d" % (p, st.st_size, st.st_mtime_ns))
    return sorted(h)

sig = hashlib.sha256(repr((
    [a for _, a, _ in order], tree_sig(app_res), tree_sig(assets), tree_sig(os.path.dirname(os.path.abspath(__file__))),
    os.stat(manifest).st_mtime_ns, os.stat(manifest).st_size)).encode()).hexdigest()
sig_file = os.path.join(work, "inputs.sha256")
if (os.path.exists(sig_file) and open(sig_file).read() == sig and os.path.exists(ap_)
        and os.path.exists(config) and os.path.isdir(rdir)):
    print("aapt-res: up to date")
    sys.exit(0)

# ---- rewritten copies of the res dirs ----------------------------------------------------------
def fix_values(text):
    text = re.sub(r"<id(\s[^>]*?)\s*/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<id(\s[^>]*?)>\s*</id>", r'<item type="id"\1/>', text)
    text = re.sub(r"<dimen(\s[^>]*)>(\s*-?[0-9.]+%\s*)</dimen>", r'<item type="dimen"\1>\2</item>', text)
    def attr(m):
        tag = m.group(0)
        if re.search(r'name="android:', tag):
            tag = re.sub(r'\s+format="[^"]*"', "", tag)
        return tag
    return re.sub(r"<attr\s[^>]*>", attr, text)

def fix_layout(text):
    return re.sub(r'"@id/', '"@+id/', text)

def copy_res(src_files, dest):
    """src_files: iterable of (relative path under res/, bytes). Returns the navigation names."""
    navigation = []
    for rel, data in src_files:
        parts = rel.split("/")
        if len(parts) != 2 or not parts[1]:
            continue
        folder, name = parts
        if folder.startswith("navigation"):
            folder = "xml" + folder[len("navigation"):]
            navigation.append(os.path.splitext(name)[0])
        if name.endswith(".xml"):
            text = data.decode("utf-8")
            if folder.startswith("values"):
                text = fix_values(text)
            elif folder.startswith(("layout", "xml")):
                text = fix_layout(text)
            data = text.encode("utf-8")
        out = os.path.join(dest, folder, name)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, "wb").write(data)
    return navigation

shutil.rmtree(work, ignore_errors=True)
os.makedirs(work)

def dir_files(d):
    for root, _, files in os.walk(d):
        for f in files:
            p = os.path.join(root, f)
            yield os.path.relpath(p, d).replace(os.sep, "/"), open(p, "rb").read()

res_dirs = []
navigation = []
if os.path.isdir(app_res):
    dest = os.path.join(work, "res", "app")
    navigation = copy_res(dir_files(app_res), dest)
    res_dirs.append(dest)

lib_symbols = []  # (package, R.txt text)
for i, (key, aar, _) in enumerate(order):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        files = [(n[4:], z.read(n)) for n in names if n.startswith("res/") and not n.endswith("/")]
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8")).group(1)
        rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
    if files:
        dest = os.path.join(work, "res", "%02d-%s" % (i, key[1]))
        copy_res(files, dest)
        res_dirs.append(dest)
    if rtxt.strip() and package != APP_PACKAGE:
        lib_symbols.append((package, rtxt))

# ---- link ----------------------------------------------------------------------------------------
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest,
       "-I", FRAMEWORK, "-J", os.path.join(work, "gen"), "--output-text-symbols", work, "-F", ap_]
os.makedirs(os.path.join(work, "gen"))
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(assets):
    cmd += ["-A", assets]
r = subprocess.run(cmd)
if r.returncode != 0:
    sys.exit("aapt-res: aapt failed (command: %s)" % " ".join(cmd))

# ---- R classes -----------------------------------------------------------------------------------
def parse_rtxt(text):
    syms = {}
    for line in text.splitlines():
        m = re.match(r"(int\[\]|int)\s+(\w+)\s+(\w+)\s+(.*)$", line.strip())
        if m:
            syms[(m.group(2), m.group(3))] = (m.group(1), m.group(4).strip())
    return syms

app = parse_rtxt(open(os.path.join(work, "R.txt")).read())
for name in navigation:
    if ("xml", name) in app:
        app[("navigation", name)] = app[("xml", name)]

def write_r(package, syms):
    by_type = {}
    for (typ, name), (kind, value) in syms.items():
        by_type.setdefault(typ, []).append((name, kind, value))
    out = ["// Generated by scripts/aapt-res.py from aapt's R.txt. Do not edit.",
           "package %s;" % package, "", "public final class R {", "  private R() {}"]
    for typ in sorted(by_type):
        out.append("  public static final class %s {" % typ)
        out.append("    private %s() {}" % typ)
        for name, kind, value in sorted(by_type[typ]):
            if kind == "int[]":
                out.append("    public static final int[] %s = %s;" % (name, value))
            else:
                out.append("    public static final int %s = %s;" % (name, value))
        out.append("  }")
    out.append("}")
    path = os.path.join(rdir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out) + "\n")

shutil.rmtree(rdir, ignore_errors=True)
write_r(APP_PACKAGE, app)
merged = {}
for package, rtxt in lib_symbols:
    for key in parse_rtxt(rtxt):
        if key in app:  # symbols the linked table lacks are skipped
            merged.setdefault(package, {})[key] = app[key]
for package, syms in merged.items():
    write_r(package, syms)

# ---- Robolectric ---------------------------------------------------------------------------------
os.makedirs(os.path.dirname(config), exist_ok=True)
open(config, "w").write(
    "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
    % (os.path.abspath(manifest), os.path.abspath(ap_), APP_PACKAGE))
open(sig_file, "w").write(sig)
print("aapt-res: %d library res dirs, %d R classes, navigation: %s"
      % (len(res_dirs) - 1, len(merged) + 1, ", ".join(navigation) or "none"))
