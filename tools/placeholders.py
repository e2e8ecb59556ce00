#!/usr/bin/env python3
"""Writes the placeholder images: the app's missing art and the server stand-in's pictures.
Each is one solid colour, a small PNG. Run from the project's root."""
import os, struct, zlib

def png(path, w, h, rgb):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

RES = 'src/main/res/drawable'
png(RES + '/ic_notification.png', 24, 24, (255, 255, 255))

SERVER = 'stubs/com/pelvavex/photosuit/server/data/images'
for i, rgb in enumerate([(200, 60, 60), (60, 160, 60), (60, 90, 200)], 1):
    png('%s/tile_%d.png' % (SERVER, i), 96, 96, rgb)
png(SERVER + '/thumb.png', 64, 64, (230, 180, 40))
for i, rgb in enumerate([(255, 0, 0), (0, 255, 0), (0, 0, 255)], 1):
    png('%s/step_%d.png' % (SERVER, i), 120, 120, rgb)
for i in range(8):
    png('%s/wallpaper_%d.png' % (SERVER, 101 + i), 90, 160, (30 * i, 255 - 30 * i, 128))
