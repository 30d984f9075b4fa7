#!/usr/bin/env python3
"""Shrink the list of files that README.md leaves out of the build (dev-time only).

Takes the listed files under the given path prefixes back into the build, compiles
(mvn -o compile), leaves out again each file that the compilers name in an error, and
repeats until the build compiles.  The README then lists only what still fails.

usage: tools/shrink-left-out.py [--dry-run] [PREFIX ...]   (default: every listed file)
"""
import os, re, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
README = os.path.join(BASE, "README.md")
START, END = "<!-- left-out:start -->", "<!-- left-out:end -->"
STAGED = os.path.join(BASE, "target", "staged-sources") + "/"
ERR = re.compile(r"^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))[:\[]")


def read_block():
    text = open(README, encoding="utf-8").read()
    i, j = text.index(START) + len(START), text.index(END)
    return text, i, j, text[i:j].splitlines()


def expand(entry):
    if not entry.endswith("/"):
        return [entry]
    out = []
    for d, _, names in os.walk(os.path.join(BASE, entry)):
        out += [os.path.relpath(os.path.join(d, n), BASE) for n in names if n.endswith((".java", ".kt"))]
    return sorted(out)


def write_block(lines):
    text, i, j, _ = read_block()
    while lines and not lines[-1].strip():
        lines = lines[:-1]
    open(README, "w", encoding="utf-8").write(text[:i] + "\n".join(lines) + "\n" + text[j:])


def to_source(path):
    rel = path[len(STAGED):] if path.startswith(STAGED) else os.path.relpath(path, BASE)
    top, _, rest = rel.partition("/")
    return {"src_main_java": "src/main/java/", "stubs": "stubs/"}.get(top, top + "/") + rest


def main():
    args = sys.argv[1:]
    dry = "--dry-run" in args
    prefixes = [a for a in args if a != "--dry-run"] or [""]
    _, _, _, lines = read_block()
    # expand folder entries that hold candidates, so single files can come back
    new_lines = []
    for ln in lines:
        s = ln.strip()
        if s.endswith("/") and not s.startswith(("#", "```")) and any(
                s.startswith(p) or p.startswith(s) for p in prefixes):
            new_lines += expand(s)
        else:
            new_lines.append(ln)
    lines = new_lines
    entries = [ln.strip() for ln in lines if ln.strip() and not ln.strip().startswith(("#", "```"))]
    candidates = {e for e in entries if any(e.startswith(p) for p in prefixes)}
    failing = set()
    original = lines
    for round_no in range(1, 60):
        keep = [ln for ln in original if ln.strip() not in candidates or ln.strip() in failing]
        write_block(keep)
        r = subprocess.run(["mvn", "-B", "-o", "compile"], cwd=BASE, capture_output=True, text=True)
        bad = {to_source(m.group(1)) for m in map(ERR.match, r.stdout.splitlines()) if m}
        print(f"round {round_no}: {len(candidates - failing)} candidates in, {len(bad)} files with errors", flush=True)
        if r.returncode == 0:
            break
        new = (bad & candidates) - failing
        if not new:
            print("errors outside the candidates (or no file named):", file=sys.stderr)
            print("\n".join(l for l in r.stdout.splitlines() if "ERROR" in l)[:5000], file=sys.stderr)
            write_block(original)
            sys.exit(1)
        failing |= new
    print(f"{len(candidates - failing)} of {len(candidates)} candidates compile")
    if dry:
        write_block(original)
        return
    # a folder whose every source file still fails is listed as the folder
    compiled = candidates - failing
    folders = set()
    for f in failing:
        d = os.path.dirname(f)
        while d.count("/") > 2:
            if any(c.startswith(d + "/") for c in compiled):
                break
            if all(e in failing for e in expand(d + "/")):
                folders.add(d + "/")
            d = os.path.dirname(d)
    top = {d for d in folders if not any(d != o and d.startswith(o) for o in folders)}
    out, seen = [], set()
    for ln in keep:
        s = ln.strip()
        cover = next((d for d in top if s.startswith(d)), None) if s in failing else None
        if cover:
            if cover not in seen:
                seen.add(cover)
                out.append(cover)
        else:
            out.append(ln)
    write_block(out)


if __name__ == "__main__":
    main()
