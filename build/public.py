"""Writes <res>/values/public.xml: the numeric id that the first commit's R files (R.java and
R$type.java under the source tree) give each resource, for the resources that exist in <res>
(aapt takes no public declaration of a resource that only an overlay defines). aapt 1 gives attr the first type id, so attr
and anim (which the first commit numbers 0x7f04 and 0x7f01) are not pinned."""
import os, re, sys

src, res = sys.argv[1], sys.argv[2]
FIELD = re.compile(r"\bint (\w+) = (0x[0-9a-fA-F]+|\d+);|^\s+(\w+) = (0x[0-9a-fA-F]+|\d+);", re.M)
ids = {}
for root, _, files in os.walk(src):
    for name in files:
        if name != "R.java" and not (name.startswith("R$") and name.endswith(".java")):
            continue
        text = open(os.path.join(root, name), encoding="utf-8").read()
        parts = re.split(r"class (\w+) \{", text)[1:] if name == "R.java" else [name[2:-5], text]
        for kind, body in zip(parts[::2], parts[1::2]):
            for m in FIELD.finditer(body):
                field, value = (m.group(1), m.group(2)) if m.group(1) else (m.group(3), m.group(4))
                value = int(value, 0)
                if kind not in ("styleable", "attr", "anim") and value >> 24 == 0x7F:
                    ids[(kind, field)] = value

VALUE = re.compile(r'<(string|color|dimen|style|attr|integer|plurals|bool|array|string-array|integer-array|item|declare-styleable|drawable|fraction)\b([^>]*)>')
TYPES = {"string-array": "array", "integer-array": "array"}
present = {}
for folder in [res]:
    for sub in os.listdir(folder):
        kind = sub.split("-")[0]
        for name in os.listdir(os.path.join(folder, sub)):
            path = os.path.join(folder, sub, name)
            text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
            if kind == "values":
                for tag, attrs in VALUE.findall(text):
                    n = re.search(r'\bname="([^"]+)"', attrs)
                    if not n:
                        continue
                    if tag == "item":
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        if not t:
                            continue
                        tag = t.group(1)
                    if tag == "declare-styleable":
                        continue
                    present[(TYPES.get(tag, tag), n.group(1).replace(".", "_"))] = n.group(1)
                for n in re.findall(r'<attr\s+name="([^":]+)"', text):
                    present[("attr", n)] = n
            else:
                present[(kind, name.split(".")[0])] = name.split(".")[0]
            for n in re.findall(r'@\+id/(\w+)', text):
                present[("id", n)] = n

os.makedirs(os.path.join(res, "values"), exist_ok=True)
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for (kind, field), value in sorted(ids.items(), key=lambda kv: kv[1]):
        if (kind, field) in present:
            out.write(f'  <public type="{kind}" name="{present[(kind, field)]}" id="0x{value:08x}"/>\n')
    out.write("</resources>\n")
