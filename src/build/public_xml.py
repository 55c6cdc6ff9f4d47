#!/usr/bin/env python3
"""Writes public.xml from the hand files src/main/java/com/torsazo/car/R$*.java, so that aapt
gives every resource named there the number the code was built with.

Usage: public_xml.py OUT.xml RES_DIR...   (also creates aapt's -J folder, target/generated-sources/r)
Ids are declared and pinned; any other resource is pinned only when a RES_DIR defines it."""
import glob, os, re, sys

out, res_dirs = sys.argv[1], sys.argv[2:]
VALUE_TYPES = {"string": "string", "color": "color", "style": "style", "array": "array",
               "string-array": "array", "integer-array": "array", "integer": "integer",
               "dimen": "dimen", "bool": "bool", "drawable": "drawable"}
defined = {}
for res in res_dirs:
    for path in glob.glob(os.path.join(res, "*", "*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        if folder != "values":
            defined[(folder, os.path.basename(path).split(".")[0])] = os.path.basename(path).split(".")[0]
            continue
        for tag, attrs in re.findall(r"<([\w-]+)((?:\s+[\w:]+=\"[^\"]*\")+)\s*/?>", open(path, encoding="utf-8").read()):
            name = re.search(r'\bname="([^"]+)"', attrs)
            kind = re.search(r'\btype="([^"]+)"', attrs) if tag == "item" else None
            kind = kind.group(1) if kind else VALUE_TYPES.get(tag)
            if name and kind:
                defined[(kind, name.group(1).replace(".", "_"))] = name.group(1)

# The numbers util/WeatherIconMap was built with, kept for the weather_* drawables it names.
LITERAL = [("drawable", "weather_cloudy", 2130837546), ("drawable", "weather_heavyrain", 2130837574),
           ("drawable", "weather_lightning", 2130837631), ("drawable", "weather_lightrain", 2130837632),
           ("drawable", "weather_overcast", 2130837693), ("drawable", "weather_shower", 2130837720),
           ("drawable", "weather_snow", 2130837723), ("drawable", "weather_sun", 2130837727)]
lines = ['<public type="%s" name="%s" id="0x%08x"/>' % l for l in LITERAL if l[:2] in defined]
for java in sorted(glob.glob("src/main/java/com/torsazo/car/R$*.java")):
    kind = java.split("$")[1][:-5]
    for field, value in re.findall(r"int (\w+) = (\d+);", open(java, encoding="utf-8").read()):
        if kind == "id":
            lines.append('<item type="id" name="%s"/>' % field)
        elif (kind, field) not in defined:
            continue
        lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, defined.get((kind, field), field), int(value)))

os.makedirs(os.path.dirname(out), exist_ok=True)
os.makedirs("target/generated-sources/r", exist_ok=True)
with open(out, "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(lines))
