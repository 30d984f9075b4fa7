#!/usr/bin/env python3
"""Stage the sources that the build compiles: src/main/java and stubs/, less the files that
README.md lists between its "left-out" markers (a path a line, a folder ending in /; '#' lines
name the reason of the group below them).  Both compilers read the staged copy.

usage: stage-sources.py BASEDIR OUTDIR
"""
import os, shutil, sys

base, out = sys.argv[1], sys.argv[2]
readme = open(os.path.join(base, "README.md"), encoding="utf-8").read()
start, end = "<!-- left-out:start -->", "<!-- left-out:end -->"
block = readme[readme.index(start) + len(start):readme.index(end)]
left_out = set()
for line in block.splitlines():
    line = line.strip()
    if line and not line.startswith(("#", "```")):
        left_out.add(line)
dirs = tuple(p for p in left_out if p.endswith("/"))

shutil.rmtree(out, ignore_errors=True)
staged = 0
for root in ("src/main/java", "stubs"):
    top = os.path.join(base, root)
    for d, _, names in os.walk(top):
        for n in names:
            if not n.endswith((".java", ".kt")):
                continue
            rel = os.path.relpath(os.path.join(d, n), base)
            if rel in left_out or rel.startswith(dirs):
                continue
            dst = os.path.join(out, root.replace("/", "_"), os.path.relpath(os.path.join(d, n), top))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.link(os.path.join(d, n), dst)
            staged += 1
print(f"stage-sources: {staged} files staged, {len(left_out)} entries left out")
