#!/usr/bin/env python3
"""Builds the sample content from toursql.sql: placeholder media, two MBTiles floors, the tour database (md5 and
sizes taken from the written files), assets.json and the settings images.
usage: generate.py <generated assets dir> <content server dir>
  <assets>/calvaza-ui/: toursql.sqlite, assets.json, settings-assets/, inventory-assets/ (the maps) (bundled in the app)
  <content>/: what the stand-in content server serves (media, maps, settings images, toursql.sqlite one
  version newer than the bundled one, assets.json, settings.json)"""
import hashlib, json, math, os, re, shutil, sqlite3, struct, sys, wave, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
assets_dir, content = sys.argv[1], sys.argv[2]
ui = os.path.join(assets_dir, 'calvaza-ui')
for d in (ui, content):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def png(w, h, rgb, shape='rect', border=None):
    """A solid rectangle or circle (transparent around it); border: a darker edge colour for rects."""
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = shape == 'rect' or (x + .5 - w / 2) ** 2 + (y + .5 - h / 2) ** 2 <= (min(w, h) / 2) ** 2
            edge = border and (x < 4 or y < 4 or x >= w - 4 or y >= h - 4)
            row += bytes(border if edge else rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


def tone(path, hz, seconds=1.0, rate=8000):
    """A short sine tone, 8-bit mono WAV."""
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with wave.open(path, 'wb') as w:
        w.setnchannels(1); w.setsampwidth(1); w.setframerate(rate)
        w.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * hz * i / rate)) for i in range(int(rate * seconds))))


def zipped(path, files):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, text in files.items():
            z.writestr(zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0)), text)


def mbtiles(path, name, rgb, bounds=(1.4390, 43.5995, 1.4415, 43.6008), zooms=(16, 17, 18)):
    """An MBTiles map: metadata plus one solid tile (darker edges) for every tile the bounds cover."""
    os.makedirs(os.path.dirname(path), exist_ok=True)
    db = sqlite3.connect(path)
    db.execute('CREATE TABLE metadata (name TEXT, value TEXT)')
    db.execute('CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)')
    w, s, e, n = bounds
    db.executemany('INSERT INTO metadata VALUES (?, ?)', [('name', name), ('format', 'png'), ('type', 'baselayer'),
        ('minzoom', str(min(zooms))), ('maxzoom', str(max(zooms))), ('bounds', '%s,%s,%s,%s' % bounds),
        ('center', '%s,%s,%d' % ((w + e) / 2, (s + n) / 2, max(zooms)))])
    tile = png(256, 256, rgb, border=tuple(c * 3 // 4 for c in rgb))

    def xy(lng, lat, z):
        k = 2 ** z
        return int((lng + 180) / 360 * k), int((1 - math.asinh(math.tan(math.radians(lat))) / math.pi) / 2 * k)
    for z in zooms:
        (x0, y0), (x1, y1) = xy(w, n, z), xy(e, s, z)
        db.executemany('INSERT INTO tiles VALUES (?, ?, ?, ?)',
                       [(z, x, 2 ** z - 1 - y, tile) for x in range(x0, x1 + 1) for y in range(y0, y1 + 1)])
    db.commit(); db.close()


# Media, at the request_uri paths the database gives them (colours tell the images apart)
COLOURS = {'img-set': (60, 70, 100), 'img-tour-1': (190, 50, 50), 'img-tour-2': (60, 160, 80), 'img-poi-1': (40, 80, 200),
           'img-poi-2': (220, 140, 40), 'img-poi-3': (130, 60, 170), 'img-poi-3a': (200, 110, 200), 'img-poi-4': (30, 150, 150),
           'img-poi-5': (230, 200, 40), 'img-person-1': (120, 120, 120), 'img-person-2': (80, 80, 80),
           'img-service-1': (140, 90, 50), 'img-bonus-game': (240, 90, 150)}
for pid, rgb in COLOURS.items():
    write(os.path.join(content, 'media', pid + '.png'), png(64, 48, rgb))
write(os.path.join(content, 'media', 'marker-normal.png'), png(24, 24, (90, 90, 90), 'circle'))
write(os.path.join(content, 'media', 'marker-selected.png'), png(24, 24, (220, 40, 40), 'circle'))
tone(os.path.join(content, 'media', 'audio-poi-1.wav'), 440)
tone(os.path.join(content, 'media', 'audio-ad.wav'), 660)
shutil.copy(os.path.join(HERE, 'lsf.mp4'), os.path.join(content, 'media', 'video-lsf.mp4'))
write(os.path.join(content, 'media', 'subtitles-lsf.srt'), '1\n00:00:00,000 --> 00:00:01,000\nLa Dame en bleu\n'.encode())
zipped(os.path.join(content, 'media', 'zip-page.zip'), {'index.html':
    '<!DOCTYPE html><html><head><meta charset="utf-8"><title>Infos pratiques</title></head><body>'
    '<h1>Infos pratiques</h1><p>Ouvert tous les jours de 10 h à 18 h, sauf le lundi.</p></body></html>'})
zipped(os.path.join(content, 'media', 'zip-game.zip'), {'index.html':
    '<!DOCTYPE html><html><head><meta charset="utf-8"><title>Le jeu des couleurs</title>'
    '<script>var jsInterface = {communicate: function (event, data) {'
    ' if (event === "event.onStart") document.getElementById("state").textContent = "À toi de jouer !"; }};'
    'function send(event) { if (window.JsNativeInterface) JsNativeInterface.communicate(event); }'
    'function pick(colour) { document.body.style.background = colour; if (colour === "blue") send("event.onEnd"); }'
    '</script></head><body onload="send(\'event.onReady\')"><h1>Touche le bleu de la Dame</h1><p id="state"></p>'
    '<button onclick="pick(\'red\')">Rouge</button> <button onclick="pick(\'blue\')">Bleu</button>'
    ' <button onclick="send(\'event.onAbort\')">Quitter</button></body></html>'})
for name in ('facebook', 'twitter', 'instagram', 'www'):  # the menu's social links
    write(os.path.join(content, 'social', name + '.html'), ('<!DOCTYPE html><html><body><h1>Musée Calvaza: %s</h1></body></html>' % name).encode())
mbtiles(os.path.join(content, 'maps', 'map-floor-0.mbtiles'), 'Rez-de-chaussée', (235, 225, 200))
mbtiles(os.path.join(content, 'maps', 'map-floor-1.mbtiles'), 'Premier étage', (200, 220, 240))
for floor in ('map-floor-0', 'map-floor-1'):  # the app reads its maps from the APK (calvaza-ui/inventory-assets/<asset id>)
    write(os.path.join(ui, 'inventory-assets', floor), open(os.path.join(content, 'maps', floor + '.mbtiles'), 'rb').read())


def md5(path):
    with open(path, 'rb') as f:
        return hashlib.md5(f.read()).hexdigest()


# The tour database
db_path = os.path.join(ui, 'toursql.sqlite')
db = sqlite3.connect(db_path)
with open(os.path.join(HERE, 'toursql.sql'), encoding='utf-8') as f:
    db.executescript(f.read())
for pid, uri in db.execute('SELECT pid, request_uri FROM OBJECT_SOURCE').fetchall():
    f = os.path.join(content, uri.lstrip('/'))
    db.execute('UPDATE OBJECT_SOURCE SET md5 = ?, size = ? WHERE pid = ? AND request_uri = ?', (md5(f), os.path.getsize(f), pid, uri))
db.commit()

# assets.json: each asset targets the tours it is reached from (wztour://<tour pid>), else the tour set's
# inventory (wzinventory://<set pid>); settings images target wzsettings://.
FOLLOWED = ('hasNode', 'authoredBy', 'hasAsset', 'hasRelatedContent', 'isAtTheSamePlaceOf', 'relationForSetMapIconNormal',
            'relationForSetMapIconSelected', 'hasAdaptedContentLSF', 'hasAdaptedContentAudio', 'hasAdaptedContentFalc')
edges = db.execute('SELECT pid_src, pid_dest FROM RELATION WHERE relation_name IN (%s) UNION SELECT pid, map_name FROM GEOPOSITION'
                   % ','.join('?' * len(FOLLOWED)), FOLLOWED).fetchall()
targets = {}
for (tour,) in db.execute("SELECT pid FROM NODE WHERE type = 'WzNodeScenario'"):
    seen, todo = {tour}, [tour]
    while todo:
        node = todo.pop()
        for src, dest in edges:
            if src == node and dest not in seen:
                seen.add(dest); todo.append(dest)
    for pid in seen:
        targets.setdefault(pid, []).append('wztour://' + tour)
set_pid = db.execute("SELECT pid FROM NODE WHERE type = 'WzNodeSet'").fetchone()[0]


def definition(pid, use, usage, files):
    return {'id': pid, 'language': '', 'use': use, 'usage': usage,
            'files': [{'md5': m, 'path': p, 'size': s, 'format': f, 'transformation': t} for m, p, s, f, t in files]}


definitions = []
for (pid, usage) in db.execute('SELECT pid, (SELECT usage FROM RELATION WHERE pid_dest = ASSET.pid) FROM ASSET ORDER BY pid').fetchall():
    files = db.execute('SELECT md5, request_uri, size, mimetype, transformation FROM OBJECT_SOURCE WHERE pid = ?', (pid,)).fetchall()
    definitions.append(definition(pid, sorted(targets.get(pid, ['wzinventory://' + set_pid])), usage, files))

# Settings images: every wzasset:// value of settings.json, bundled under the file name the app gives an asset id
# (":" -> "-") and served under settings/.
with open(os.path.join(ROOT, 'src/main/assets/calvaza-ui/settings.json'), encoding='utf-8') as f:
    settings_text = f.read()
SETTING_COLOURS = [('favorite-remove', (220, 40, 40)), ('favorite', (170, 170, 170)), ('sync-active', (60, 170, 80)),
                   ('sync', (170, 170, 170)), ('marker-active', (255, 255, 255)), ('marker', (120, 120, 120)),
                   ('pin-selected', (220, 40, 40)), ('pin', (90, 90, 90)), ('placeholder', (200, 200, 200)),
                   ('home', (70, 90, 130)), ('filter', (240, 240, 240)), ('', (240, 240, 240))]
for asset_id in sorted(set(re.findall(r'wzasset://([^"]+)', settings_text))):
    name = asset_id.split(':')[-1]
    rgb = next(c for prefix, c in SETTING_COLOURS if name.startswith(prefix))
    shape = 'rect' if name.startswith(('home', 'placeholder')) else 'circle'
    data = png(96 if shape == 'rect' else 32, 64 if shape == 'rect' else 32, rgb, shape)
    write(os.path.join(ui, 'settings-assets', asset_id.replace(':', '-')), data)
    path = '/settings/%s.png' % name
    write(os.path.join(content, path.lstrip('/')), data)
    definitions.append(definition(asset_id, ['wzsettings://'], 'image/0',
                                  [(hashlib.md5(data).hexdigest(), path, len(data), 'image/png', 'original')]))

assets_json = json.dumps(definitions, indent=1, ensure_ascii=False).encode()
write(os.path.join(ui, 'assets.json'), assets_json)
write(os.path.join(content, 'assets.json'), assets_json)
shutil.copy(os.path.join(ROOT, 'src/main/assets/calvaza-ui/settings.json'), os.path.join(content, 'settings.json'))

# The server's tour database is one version newer: toursql-update.sql applied to the bundled one.
db.close()
shutil.copy(db_path, os.path.join(content, 'toursql.sqlite'))
newer = sqlite3.connect(os.path.join(content, 'toursql.sqlite'))
with open(os.path.join(HERE, 'toursql-update.sql'), encoding='utf-8') as f:
    newer.executescript(f.read())
newer.commit(); newer.close()
