#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each app resource to its value in the hand-written R classes.

Run it by hand from the project root whenever src/main/res changes (new layouts, drawables, values ...):
    python3 tools/pins.py
It reads com/melvadex/syrotro/R.java and com/gallaren/afm/R.java (the R classes that are compiled, aapt's own R
for the app package is dropped) and the resources present under src/main/res, and pins:
  - every resource present there whose name R.java gives (values files, and files such as drawable/x.png);
    attrs count as present when a values file names them (a <declare-styleable> may name a library's attr);
  - every id of R.id (and com.gallaren.afm.R.id): tools/aapt-build.sh declares the pinned ids itself.
Resources present but not in R.java get no pin (aapt numbers them). Style names are matched with '.' read as '_'.
"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

R_FILES = ['src/main/java/com/melvadex/syrotro/R.java', 'src/main/java/com/gallaren/afm/R.java']
RES, OUT = 'src/main/res', 'src/main/res/values/public.xml'
FILE_DIRS = ('anim', 'animator', 'color', 'drawable', 'font', 'layout', 'menu', 'mipmap', 'raw', 'xml', 'transition')
VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'color': 'color', 'string': 'string',
              'dimen': 'dimen', 'style': 'style', 'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals',
              'fraction': 'fraction', 'attr': 'attr', 'drawable': 'drawable'}


def r_values():
    """(type, field) -> value over both R files; one name with two values, or one value with two names, stops."""
    vals, owner = {}, {}
    for path in R_FILES:
        cls = None
        for line in open(path, encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                cls = m.group(1)
                continue
            if cls in (None, 'styleable'):
                continue
            for name, num in re.findall(r'(?:int\s+)?(\w+)\s*=\s*(\d+)\s*;', line):
                key, v = (cls, name), int(num)
                if vals.setdefault(key, v) != v:
                    sys.exit('%s/%s has two values: 0x%08x and 0x%08x' % (key + (vals[key], v)))
                if owner.setdefault(v, key) != key:
                    sys.exit('0x%08x names both %s and %s' % (v, owner[v], key))
    return vals


def present():
    """(type, resource name) for the app's resources under src/main/res."""
    found = set()
    for d in sorted(os.listdir(RES)):
        kind = d.split('-')[0]
        if kind in FILE_DIRS:
            for f in os.listdir(os.path.join(RES, d)):
                found.add((kind, re.sub(r'(\.9)?\.[^.]+$', '', f)))
        elif kind == 'values':
            for f in glob.glob(os.path.join(RES, d, '*.xml')):
                if os.path.abspath(f) == os.path.abspath(OUT):
                    continue
                for el in ET.parse(f).getroot():
                    name = el.get('name')
                    if el.tag == 'item' and el.get('type'):
                        found.add((el.get('type'), name))
                    elif el.tag == 'declare-styleable':
                        found.update(('attr', a.get('name')) for a in el.iter('attr')
                                     if not a.get('name').startswith('android:'))
                    elif el.tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[el.tag], name))
    return found


def main():
    vals = r_values()
    field = {(t, n.replace('.', '_')): (t, n) for t, n in present()}
    pins = [(t, f if t == 'id' else field[(t, f)][1], v) for (t, f), v in vals.items() if t == 'id' or (t, f) in field]
    pins.sort(key=lambda p: p[2])
    with open(OUT, 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pins.py (run it when res changes): '
                  'pins every app resource to its value in R.java (the hand-written R is the one compiled); attr and '
                  'anim\n     swap type bytes there (attr 0x7f01, anim 0x7f04), since Debian\'s aapt needs attr at type '
                  '0x01. -->\n<resources>\n')
        for t, n, v in pins:
            out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
        out.write('</resources>\n')
    missing = sorted('%s/%s' % k for k in vals if k[0] != 'id' and k not in field)
    print('%d pins; %d R entries without a resource yet%s' % (len(pins), len(missing),
          (': ' + ' '.join(missing[:8]) + (' ...' if len(missing) > 8 else '')) if missing else ''))


if __name__ == '__main__':
    main()
