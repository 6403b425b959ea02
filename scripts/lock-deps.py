#!/usr/bin/env python3
"""Compute the transitive closure of Android (AAR/JAR) dependencies the way Gradle would
(highest version wins, ranges like [1.7.5] treated as 1.7.5), fetching missing POMs with
Maven itself (one `mvn dependency:resolve` per BFS level on a throw-away pom), and print a
flat <dependency> list with the right <type> (aar/jar) taken from each POM's <packaging>.
Why: Gradle-published KMP '-android' POMs reference other '-android' artifacts WITHOUT
<type>aar</type> (Maven then looks for a non-existent .jar) and use hard ranges [x] that
Maven cannot reconcile. Usage: scripts/lock-deps.py g:a:v [g:a:v ...] > deps.xml"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from functools import cmp_to_key

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in gavs)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion><groupId>t</groupId>"
                f"<artifactId>t</artifactId><version>1</version><dependencies>{deps}</dependencies></project>")
    r = subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"), "dependency:resolve", "-Dsilent=true"],
                       stdout=sys.stderr, stderr=sys.stderr)
    if r.returncode and len(gavs) > 1:      # one absent version fails the whole batch: fetch the rest one by one
        for x in gavs: fetch([x])

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            # pre-releases sort below final versions
            rank = {"alpha": 0, "beta": 0, "rc": 0}.get(re.sub(r"\d+", "", p).lower(), 1)
            out.append((rank, 0, p))
    return out + [(1, 0, "")]

def clean(v):
    v = v.strip()
    if v.startswith("["):
        v = v.strip("[]()").split(",")
        v = [x for x in v if x.strip()][-1].strip()
    return v

def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.findtext(NS + "packaging") or "jar"
    deps = []
    for d in t.findall(f"{NS}dependencies/{NS}dependency"):
        scope = d.findtext(NS + "scope") or "compile"
        if scope not in ("compile", "runtime") or (d.findtext(NS + "optional") or "") == "true":
            continue
        deps.append((d.findtext(NS + "groupId"), d.findtext(NS + "artifactId"), clean(d.findtext(NS + "version") or "")))
    return pk, deps

def main(roots, exclude=()):
    best = {}      # g:a -> version
    missing = set()
    todo = [tuple(r.split(":")) for r in roots]
    while todo:
        todo = [t for t in dict.fromkeys(todo)
                if not (f"{t[0]}:{t[1]}" in best and vkey(best[f"{t[0]}:{t[1]}"]) >= vkey(t[2]))]
        fetch(todo)
        nxt = []
        for g, a, v in todo:
            k = f"{g}:{a}"
            if k in best and vkey(best[k]) >= vkey(v): continue
            if not os.path.exists(pom_path(g, a, v)):
                missing.add((g, a, v)); continue   # not on Maven Central: a higher version must win
            best[k] = v
            _, deps = parse(g, a, v)
            nxt += [d for d in deps if d[2] and "$" not in d[2]]   # property versions: a test-only/plugin dep here
        todo = nxt
    for g, a, v in sorted(missing):
        if f"{g}:{a}" not in best or vkey(best[f"{g}:{a}"]) < vkey(v):
            print(f"WARNING: {g}:{a}:{v} not available and not superseded", file=sys.stderr)
    for k in sorted(best):
        g, a = k.split(":"); v = best[k]
        pk, _ = parse(g, a, v)
        if pk == "pom": continue                     # BOM-like: no artifact file
        if f"{g}:{a}-android" in best or f"{g}:{a}-jvm" in best:
            continue                                 # KMP root: only a metadata jar; the -android/-jvm one is real
        if k in exclude: continue
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
              + ("<type>aar</type>" if pk == "aar" else "") + "</dependency>")

if __name__ == "__main__":
    args = sys.argv[1:]
    excl = set()
    if args and args[0].startswith("--exclude-from="):   # drop what an earlier (main-scope) list already has
        txt = open(args.pop(0).split("=", 1)[1]).read()
        excl = {f"{g}:{a}" for g, a in re.findall(r"<groupId>(.*?)</groupId><artifactId>(.*?)</artifactId>", txt)}
    main(args, excl)
