#!/usr/bin/env python3
"""AGP-free Android resource step, run by Maven in generate-sources (see pom.xml).

 1. copies each unpacked AAR's classes.jar + libs/*.jar contents into target/classes
    (main-scope AARs) or target/test-classes (test-only AARs): that is how AAR classes get
    onto javac/kotlinc/surefire class paths without any Maven extension;
 2. copies every AAR's res/ into target/aar-res/<aar>/, dropping what aapt v1 linked against
    API 29 framework-res cannot handle: folders qualified -v30+ and references to android:
    attributes/resources that API 29 does not have (android:lStar, ...);
 3. runs `aapt package` once: app res first, then all AAR res (--auto-add-overlay), -I framework-res.apk,
    --extra-packages = every AAR package that has resources -> R.java for all packages + resources.ap_;
 4. puts back into each R.styleable the android: attributes removed in step 2, with their real
    IDs from the SDK 35 android-all jar (fields such as ColorStateListItem_android_lStar are
    referenced by library bytecode and would otherwise fail with NoSuchFieldError);
 5. writes com/android/tools/test_config.properties (what AGP hands Robolectric) into
    target/generated-test-resources/robolectric.
"""
import os, re, shutil, subprocess, sys, time, zipfile, argparse

ap = argparse.ArgumentParser()
ap.add_argument("--basedir", required=True)
ap.add_argument("--target", required=True)
ap.add_argument("--framework-res", required=True)
ap.add_argument("--android-all", required=True, help="android-all jar: real IDs of attrs newer than framework-res")
ap.add_argument("--package", required=True)
ap.add_argument("--aapt", default="aapt")
ap.add_argument("--app-packages", default="", help="the project's other R packages, ':'-separated")
ap.add_argument("--min-sdk", default="21")
ap.add_argument("--target-sdk", default="35")
a = ap.parse_args()
t0 = time.time()
T = a.target
AARS = os.path.join(T, "aars")
RES_OUT = os.path.join(T, "aar-res")
GEN = os.path.join(T, "generated-sources", "r")
TESTRES = os.path.join(T, "generated-test-resources", "robolectric")
APK = os.path.join(T, "resources.ap_")
log = lambda *m: print("[android-resources]", *m, flush=True)

# ---------------------------------------------------------------- 1. AAR classes
def aar_dirs(scope):
    """unzip target/aar-files/<scope>/*.aar (copied there by maven-dependency-plugin) to target/aars/<scope>/<name>/"""
    src = os.path.join(T, "aar-files", scope)
    out = []
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        if not f.endswith(".aar"): continue
        d = os.path.join(AARS, scope, f[:-4])
        if not os.path.isdir(d) or os.path.getmtime(d) < os.path.getmtime(os.path.join(src, f)):
            shutil.rmtree(d, ignore_errors=True)
            zipfile.ZipFile(os.path.join(src, f)).extractall(d)
        out.append(d)
    return out

def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.startswith("META-INF/versions/9/module-info"):
                continue
            if n == "module-info.class": continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(n) as src, open(out, "wb") as dst:
                shutil.copyfileobj(src, dst)

all_aars = []
for scope, dest in (("main", os.path.join(T, "classes")), ("test", os.path.join(T, "test-classes"))):
    for d in aar_dirs(scope):
        all_aars.append(d)
        jars = [os.path.join(d, "classes.jar")] + [os.path.join(d, "libs", j) for j in
                sorted(os.listdir(os.path.join(d, "libs")))] if os.path.isdir(os.path.join(d, "libs")) else [os.path.join(d, "classes.jar")]
        for j in jars:
            if os.path.isfile(j) and j.endswith(".jar"):
                extract_jar(j, dest)
log(f"classes of {len(all_aars)} AARs extracted ({time.time()-t0:.1f}s)")

# ---------------------------------------------------------------- 2. filter res
fw = {}   # type -> set(names) in framework-res (API 29)
dump = subprocess.run([a.aapt, "dump", "resources", a.framework_res], capture_output=True, text=True).stdout
for m in re.finditer(r"spec resource 0x[0-9a-f]+ android:([a-z\-]+)/(\S+?):", dump):
    fw.setdefault(m.group(1), set()).add(m.group(2))
MAX_API = 29

def known(typ, name):
    return name in fw.get(typ, ())

REF = re.compile(r"[@?]\*?android:(?:([a-z\-]+)/)?([A-Za-z0-9_.]+)")
def bad_refs(text):
    out = []
    for m in REF.finditer(text):
        typ = m.group(1) or "attr"
        name = m.group(2)
        if typ in ("id",): continue
        if not known(typ, name.replace(".", "_") if typ != "style" else name) and not known(typ, name):
            out.append(f"{typ}/{name}")
    return out

removed_styleable_attrs = {}   # styleable -> [android attr names removed]
stats = {"dirs_dropped": 0, "attrs_dropped": 0, "items_dropped": 0, "xml_attrs_dropped": 0}

ATTR_DECL = re.compile(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*(?:/>|>\s*</attr>)')
ITEM = re.compile(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</item>)', re.S)
ANY_ITEM = re.compile(r'<item\b[^>]*?(?:/>|>(.*?)</item>)', re.S)
XML_ATTR = re.compile(r'\s+android:([A-Za-z0-9_]+)\s*=\s*"[^"]*"')

MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\b[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"')
ANDROID_ATTR_FORMAT2 = re.compile(r'(<attr\b)\s+format="[^"]*"([^>]*?name="android:[^"]+")')
macros = {}

def expand_macros(text):
    for _ in range(5):   # macros may reference macros
        if "@macro/" not in text: break
        text = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), text)
    return text

def filter_values(text):
    # aapt2-only <macro> (material >= 1.6): values are inlined where referenced (see expand_macros)
    if "<macro" in text:
        stats["macros"] = stats.get("macros", 0) + len(MACRO.findall(text))
        text = MACRO.sub("", text)
    # aapt v1 refuses fractions in <dimen>, accepts them in <item type="dimen"> (what appcompat uses)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',
                  r'<item name="\1" type="dimen">\2</item>', text)
    # aapt v1 does not know the <id name=".."/> shorthand
    text = ID_TAG.sub(lambda m: f'<item type="id" name="{m.group(1)}"/>', text)
    # format= on a framework attr is a redefinition for aapt v1 ("has already been defined")
    text = ANDROID_ATTR_FORMAT.sub(r"\1", text)
    text = ANDROID_ATTR_FORMAT2.sub(r"\1\2", text)
    # android:X attr declarations (inside declare-styleable) that API 29 lacks
    def styleable_block(m):
        body = m.group(2)
        def drop(am):
            if known("attr", am.group(1)): return am.group(0)
            removed_styleable_attrs.setdefault(m.group(1), []).append(am.group(1))
            stats["attrs_dropped"] += 1
            return ""
        return m.group(0).replace(body, ATTR_DECL.sub(drop, body))
    text = re.sub(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', styleable_block, text, flags=re.S)
    # <item name="android:X"> in styles/themes
    def drop_item(m):
        if known("attr", m.group(1)): return m.group(0)
        stats["items_dropped"] += 1
        return ""
    text = ITEM.sub(drop_item, text)
    # any <item> whose value references a framework resource API 29 lacks
    def drop_bad_value(m):
        if m.group(1) and bad_refs(m.group(1)):
            stats["items_dropped"] += 1
            return ""
        return m.group(0)
    text = ANY_ITEM.sub(drop_bad_value, text)
    return text

def filter_xml(text):
    def drop(m):
        if known("attr", m.group(1)): return m.group(0)
        stats["xml_attrs_dropped"] += 1
        return ""
    # aapt2 creates ids on first use, aapt v1 only for "@+id/": forward references fail to link
    text = text.replace('"@id/', '"@+id/')
    # only attributes inside tags, not xmlns declarations
    return XML_ATTR.sub(drop, text)

def qualifier_api(dirname):
    for q in dirname.split("-")[1:]:
        m = re.fullmatch(r"v(\d+)", q)
        if m: return int(m.group(1))
    return 0

if os.path.isdir(RES_OUT): shutil.rmtree(RES_OUT)
for d in all_aars:   # collect <macro>s first: they are referenced from other files/AARs
    for sub in (os.listdir(os.path.join(d, "res")) if os.path.isdir(os.path.join(d, "res")) else []):
        if sub.startswith("values"):
            for f in os.listdir(os.path.join(d, "res", sub)):
                if f.endswith(".xml"):
                    for m in MACRO.finditer(open(os.path.join(d, "res", sub, f), encoding="utf-8").read()):
                        macros[m.group(1)] = m.group(2).strip()
res_dirs, packages = [], []
for d in all_aars:
    res = os.path.join(d, "res")
    rtxt = os.path.join(d, "R.txt")
    man = os.path.join(d, "AndroidManifest.xml")
    if os.path.isfile(man) and os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
        pm = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
        if pm: packages.append(pm.group(1))
    if not os.path.isdir(res) or not os.listdir(res): continue
    out = os.path.join(RES_OUT, os.path.basename(d))
    for sub in sorted(os.listdir(res)):
        if qualifier_api(sub) > MAX_API:
            stats["dirs_dropped"] += 1; continue
        os.makedirs(os.path.join(out, sub), exist_ok=True)
        for f in os.listdir(os.path.join(res, sub)):
            src, dst = os.path.join(res, sub, f), os.path.join(out, sub, f)
            if not f.endswith(".xml"):
                shutil.copyfile(src, dst); continue
            text = expand_macros(open(src, encoding="utf-8").read())
            text = filter_values(text) if sub.startswith("values") else filter_xml(text)
            open(dst, "w", encoding="utf-8").write(text)
    res_dirs.append(out)
app_packages = [p for p in a.app_packages.split(":") if p]
packages = sorted(set(p for p in packages + app_packages if p != a.package))
log(f"res of {len(res_dirs)} AARs filtered: {stats}; removed styleable attrs: "
    f"{sorted(set(x for v in removed_styleable_attrs.values() for x in v))} ({time.time()-t0:.1f}s)")

# ---------------------------------------------------------------- 3. aapt
if os.path.isdir(GEN): shutil.rmtree(GEN)
os.makedirs(GEN)
cmd = [a.aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(a.basedir, "src/main/AndroidManifest.xml"),
       "-I", a.framework_res, "-J", GEN, "-F", APK,
       "--min-sdk-version", a.min_sdk, "--target-sdk-version", a.target_sdk,
       "--custom-package", a.package]
if packages: cmd += ["--extra-packages", ":".join(packages)]
cmd += ["-S", os.path.join(a.basedir, "src/main/res")]
for r in res_dirs: cmd += ["-S", r]
assets = os.path.join(a.basedir, "src/main/assets")
if os.path.isdir(assets): cmd += ["-A", assets]
p = subprocess.run(cmd, capture_output=True, text=True)
if p.returncode != 0:
    sys.stderr.write(p.stdout + p.stderr)
    sys.exit(f"aapt failed ({p.returncode})")
log(f"aapt: R for {len(packages)+1} packages, {APK} ({time.time()-t0:.1f}s)")

# ---------------------------------------------------------------- 4. R.styleable patch
if removed_styleable_attrs:
    jp = subprocess.run(["javap", "-constants", "-cp", a.android_all, "android.R$attr"], capture_output=True, text=True).stdout
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(r"public static final int (\w+) = (-?\d+);", jp)}
    for root, _, files in os.walk(GEN):
        for f in files:
            if f != "R.java": continue
            path = os.path.join(root, f)
            src = open(path, encoding="utf-8").read()
            for sname, attrs in removed_styleable_attrs.items():
                m = re.search(r"public static (?:final )?int\[\] " + re.escape(sname) + r" = \{([^}]*)\};", src)
                if not m: continue
                old = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
                add = [x for x in dict.fromkeys(attrs) if x in ids and (ids[x] & 0xffffffff) not in old]
                if not add: continue
                new = sorted(old + [ids[x] & 0xffffffff for x in add])
                # aapt v1 writes a styleable's index fields right after its array, before the next array
                nxt = src.find("int[] ", m.end())
                nxt = len(src) if nxt < 0 else src.rfind("\n", 0, nxt)
                region = src[m.end():nxt]
                region = re.sub(r"(public static (?:final )?int " + re.escape(sname) + r"_\w+ = )(\d+);",
                                lambda fm: f"{fm.group(1)}{new.index(old[int(fm.group(2))])};", region)
                region += "".join(f"\n    public static final int {sname}_android_{x} = {new.index(ids[x] & 0xffffffff)};" for x in add)
                body = ", ".join(f"0x{x:08x}" for x in new)
                src = (src[:m.start()] + f"public static final int[] {sname} = {{ {body} }};" + region + src[nxt:])
            open(path, "w", encoding="utf-8").write(src)
    log(f"R.styleable patched with SDK-35 ids for {sorted(set(x for v in removed_styleable_attrs.values() for x in v))}")

# ---------------------------------------------------------------- 4b. slim R.java, split app R
# aapt v1 writes javadoc for every field: ~75 MB for 30+ packages. Strip it (javac time), and
# move the app's own R to its own source root, so kotlinc (which reads every Java source root
# it is given) only parses the app R (see kotlin-maven-plugin <sourceDirs> in pom.xml).
APP_GEN = os.path.join(T, "generated-sources", "r-app")
if os.path.isdir(APP_GEN): shutil.rmtree(APP_GEN)
for root, _, files in os.walk(GEN):
    for f in files:
        path = os.path.join(root, f)
        src = open(path, encoding="utf-8").read()
        src = re.sub(r"/\*\*.*?\*/", "", src, flags=re.S)
        src = re.sub(r"\n\s*\n", "\n", src)
        open(path, "w", encoding="utf-8").write(src)
for pkg in [a.package] + app_packages:
    app_r = os.path.join(GEN, *pkg.split("."), "R.java")
    dst = os.path.join(APP_GEN, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    shutil.move(app_r, dst)

# ---------------------------------------------------------------- 5. Robolectric config
os.makedirs(os.path.join(TESTRES, "com/android/tools"), exist_ok=True)
with open(os.path.join(TESTRES, "com/android/tools/test_config.properties"), "w") as f:
    f.write(f"android_resource_apk={os.path.abspath(APK)}\n")
    f.write(f"android_merged_manifest={os.path.abspath(os.path.join(a.basedir, 'src/main/AndroidManifest.xml'))}\n")
    f.write(f"android_merged_assets={os.path.abspath(assets)}\n")
    f.write(f"android_custom_package={a.package}\n")
log(f"done in {time.time()-t0:.1f}s")
