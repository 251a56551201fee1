"""Copies a source tree less the files a list names (one path a line, relative to the tree; '#'
starts a comment) into a target folder, updating only what changed and removing what is gone."""
import os, shutil, sys

src, listing, dst = sys.argv[1:4]
left_out = set()
for line in open(listing, encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if line:
        left_out.add(line)
wanted = set()
for root, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), src)
        if rel in left_out:
            continue
        wanted.add(rel)
        out = os.path.join(dst, rel)
        if not os.path.exists(out) or os.path.getmtime(out) != os.path.getmtime(os.path.join(src, rel)):
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), out)
for root, _, files in os.walk(dst):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), dst)
        if rel not in wanted:
            os.remove(os.path.join(root, name))
