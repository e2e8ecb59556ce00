#!/usr/bin/env python3
"""Writes the stand-in server's placeholder images: one solid colour each, as small PNGs."""
import os, struct, zlib

def png(path, w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

here = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'images')
os.makedirs(here, exist_ok=True)
for i, rgb in enumerate([(200, 60, 60), (60, 160, 60), (60, 90, 200)], 1):
    png(os.path.join(here, 'tile_%d.png' % i), 96, 96, rgb)
png(os.path.join(here, 'thumb.png'), 64, 64, (230, 180, 40))
for i, rgb in enumerate([(255, 0, 0), (0, 255, 0), (0, 0, 255)], 1):
    png(os.path.join(here, 'step_%d.png' % i), 120, 120, rgb)
for i in range(8):
    png(os.path.join(here, 'wallpaper_%d.png' % (101 + i)), 90, 160, (30 * i, 255 - 30 * i, 128))
