#!/usr/bin/env python3
"""Run from the project root after adding resources. Regenerates src/main/res/values/public.xml and ids.xml: every resource defined under res/ that an
R.java of the first commit names gets that id."""
import os, re, glob, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
ids = {}
for f in glob.glob(os.path.join(root, 'src/main/java/**/R.java'), recursive=True):
    typ = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class\s+(\w+)\s*\{', line)
        if m and m.group(1) != 'R':
            typ = m.group(1); continue
        if typ is None or typ == 'styleable':
            continue
        for m in re.finditer(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line):
            v = int(m.group(2), 0)
            if v >= 0x7f000000:
                ids.setdefault((typ, m.group(1)), v)
res = os.path.join(root, 'src/main/res')
defined = set()
for d in os.listdir(res):
    base = d.split('-')[0]
    p = os.path.join(res, d)
    for fn in os.listdir(p):
        fp = os.path.join(p, fn)
        if base != 'values':
            defined.add((base, os.path.splitext(fn.replace('.9.png', '.png'))[0]))
        if fn in ('public.xml', 'ids.xml') or not fn.endswith('.xml'):
            continue
        txt = open(fp, encoding='utf-8').read()
        for m in re.finditer(r'@\+id/(\w+)', txt):
            defined.add(('id', m.group(1)))
        if base == 'values':
            for m in re.finditer(r'<(string-array|integer-array|string|color|dimen|style|attr|array|integer|bool|item|declare-styleable|plurals|drawable)\b([^>]*)\bname="([\w.]+)"', txt):
                tag, attrs, name = m.groups()
                if tag == 'item':
                    t = re.search(r'type="(\w+)"', attrs)
                    if not t: continue
                    tag = t.group(1)
                tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
                if tag:
                    defined.add((tag, name.replace('.', '_')))
idnames = sorted(n for (t, n) in defined if t == 'id')
with open(os.path.join(res, 'values/ids.xml'), 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in idnames:
        o.write('    <item type="id" name="%s"/>\n' % n)
    o.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- The ids that the R.java files of the code name. -->\n<resources>\n')
    for (t, n) in sorted(defined):
        if (t, n) in ids:
            o.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[(t, n)]))
    o.write('</resources>\n')
