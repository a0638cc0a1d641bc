#!/usr/bin/env python3
"""Writes res/values/public.xml: the ids that the first commit's R.java files give, for each
resource that the res folders define, so that aapt's table agrees with R.java and with numeric
ids written in the code. Usage: public_xml.py JAVA_ROOT RES_DIR [RES_DIR...] > public.xml"""
import os
import re
import sys

java_root, res_dirs = sys.argv[1], sys.argv[2:]
# R.java of the app first: its ids win.
r_files = []
for d, _, files in os.walk(java_root):
    if "R.java" in files:
        r_files.append(os.path.join(d, "R.java"))
r_files.sort(key=lambda p: (not p.endswith("ecroandroid/R.java"), p))

wanted = {}        # (type, name) -> id
used_ids = set()
for path in r_files:
    text = open(path, encoding="utf-8").read()
    # A private constructor placed before the fields would end the class body early.
    text = re.sub(r"private\s+\w+\(\)\s*\{[^{}]*\}", "", text)
    for m in re.finditer(r"class\s+(\w+)\s*\{([^{}]*)\}", text):
        rtype = m.group(1)
        if rtype in ("styleable", "R"):
            continue
        for f in re.finditer(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", m.group(2)):
            key, rid = (rtype, f.group(1)), int(f.group(2), 0)
            if key in wanted or rid in used_ids:
                continue
            wanted[key] = rid
            used_ids.add(rid)

defined = {}   # (type, name as R.java spells it) -> name in the res files
value_tags = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool", "integer": "integer",
              "string-array": "array", "integer-array": "array", "array": "array", "style": "style",
              "attr": "attr", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for sub in os.listdir(res):
        folder = os.path.join(res, sub)
        rtype = sub.split("-")[0]
        for fname in os.listdir(folder):
            path = os.path.join(folder, fname)
            if fname == "public.xml":
                continue
            text = open(path, encoding="utf-8", errors="replace").read() if fname.endswith(".xml") else ""
            if rtype == "values":
                for m in re.finditer(r"<([\w-]+)\s[^>]*?name=\"([^\"]+)\"", text):
                    tag, name = m.group(1), m.group(2)
                    if tag == "item":
                        t = re.search(r"type=\"(\w+)\"", m.group(0))
                        if t:
                            defined[(t.group(1), name)] = name
                    elif tag in value_tags:
                        defined[(value_tags[tag], name.replace(".", "_"))] = name
            else:
                defined[(rtype, fname.split(".")[0])] = fname.split(".")[0]
            for m in re.finditer(r"@\+id/(\w+)", text):
                defined[("id", m.group(1))] = m.group(1)

print('<?xml version="1.0" encoding="utf-8"?>')
print("<!-- Made by scripts/public_xml.py from the R.java files: do not edit. -->")
print("<resources>")
for (rtype, name), rid in sorted(wanted.items(), key=lambda kv: kv[1]):
    if (rtype, name) in defined:
        print(f'    <public type="{rtype}" name="{defined[(rtype, name)]}" id="0x{rid:08x}" />')
print("</resources>")
