#!/usr/bin/env python3
"""Writes the placeholder images: the app's missing art, the frames pack (assets/frames/frames.zip)
and the server stand-in's pictures. Each is one plain shape in one colour, a small PNG.
Run from the project's root."""
import io, json, os, struct, zipfile, zlib

def png_bytes(w, h, pixel):
    """pixel(x, y) gives an (r, g, b, a) tuple."""
    raw = b''.join(b'\x00' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def solid(rgb, alpha=255):
    return lambda x, y: tuple(rgb) + (alpha,)

def png(path, w, h, pixel):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(png_bytes(w, h, pixel))

def nine_patch_frame(size, border, rgb):
    """A raw nine-patch: a ring of the colour round a clear middle, with the one-pixel black marks
    (top row, left column) over the middle third, which stretches."""
    def pixel(x, y):
        if x == 0 or y == 0:
            mark = (x == 0 and size // 3 <= y < 2 * size // 3) or (y == 0 and size // 3 <= x < 2 * size // 3)
            return (0, 0, 0, 255) if mark and (x, y) != (0, 0) else (0, 0, 0, 0)
        if x == size - 1 or y == size - 1:
            return (0, 0, 0, 0)
        inner = border < x < size - 1 - border and border < y < size - 1 - border
        return (0, 0, 0, 0) if inner else tuple(rgb) + (255,)
    return png_bytes(size, size, pixel)

RES = 'src/main/res/drawable'
png(RES + '/ic_notification.png', 24, 24, solid((255, 255, 255)))
png(RES + '/sticker_transparent_background.png', 240, 100, lambda x, y: (0, 0, 0, 0))
png(RES + '/transperent_full.png', 8, 8, lambda x, y: (0, 0, 0, 0))
# Icons: a plain shape each, coloured so that they tell apart; crop icons take their ratio's shape.
ICONS = {'ic_done': (32, 32, (76, 175, 80)), 'btn_delete': (32, 32, (229, 57, 53)),
         'ic_share': (32, 32, (33, 150, 243)), 'ic_set_as': (32, 32, (255, 152, 0)),
         'ic_next': (24, 32, (158, 158, 158)), 'ic_previous': (24, 32, (117, 117, 117)),
         'img_crop_original': (32, 28, (0, 150, 136)), 'img_crop_free': (30, 30, (121, 85, 72)),
         'img_crop_1x1': (30, 30, (63, 81, 181)), 'img_crop_4x3': (32, 24, (156, 39, 176)),
         'img_crop_3x4': (24, 32, (156, 39, 176)), 'img_crop_16x9': (32, 18, (0, 188, 212)),
         'img_crop_9x16': (18, 32, (0, 188, 212)), 'ic_save': (32, 32, (139, 195, 74)),
         'home_bg': (48, 48, (66, 66, 66)), 'bg_white': (8, 8, (255, 255, 255)),
         'btn_easy': (16, 16, (76, 175, 80)), 'btn_normal': (16, 16, (255, 193, 7)),
         'btn_hard': (16, 16, (244, 67, 54)),
         'app_image_1': (64, 64, (200, 60, 60)), 'app_image_2': (64, 64, (60, 160, 60)),
         'app_image_3': (64, 64, (60, 90, 200)), 'app_image_default': (64, 64, (120, 120, 120)),
         'ic_undo': (32, 32, (3, 169, 244)), 'ic_undo_disable': (32, 32, (96, 125, 139)),
         'ic_redo': (32, 32, (0, 150, 136)), 'ic_redo_disable': (32, 32, (84, 110, 122)),
         'ic_reset': (32, 32, (255, 87, 34)), 'ic_reset_disable': (32, 32, (120, 144, 156)),
         'ic_sticker': (32, 32, (233, 30, 99)), 'ic_adjust': (32, 32, (205, 220, 57)),
         'ic_frame': (32, 32, (103, 58, 183)), 'ic_text': (32, 32, (255, 235, 59)),
         'ic_filter': (32, 32, (0, 229, 255)), 'ic_brightness': (32, 32, (255, 241, 118)),
         'ic_contrast': (32, 32, (189, 189, 189)), 'ic_saturation': (32, 32, (240, 98, 146)),
         'ic_exposure': (32, 32, (255, 213, 79)), 'ic_hue': (32, 32, (124, 77, 255)),
         'ic_temp': (32, 32, (255, 112, 67)), 'ic_share_facebook': (32, 32, (59, 89, 152)),
         'ic_share_whatsapp': (32, 32, (37, 211, 102)), 'ic_share_instagram': (32, 32, (193, 53, 132)),
         'ic_share_gplus': (32, 32, (219, 68, 55)), 'ic_share_twitter': (32, 32, (29, 161, 242))}
# The code tints the editor's icons dark (MULTIPLY), which keeps only their alpha apart: a disabled
# one is faint.
for name, (w, h, rgb) in ICONS.items():
    png('%s/%s.png' % (RES, name), w, h, solid(rgb, 70 if name.endswith('_disable') else 255))
for i in range(19):
    png('%s/lookup%d.png' % (RES, i), 512, 512, solid(((i * 53) % 256, (i * 97 + 60) % 256, (i * 29 + 120) % 256)))
for i in range(20):
    png('%s/filter_%d.png' % (RES, i), 64, 64, solid(((i * 53) % 256, (i * 97 + 60) % 256, (i * 29 + 120) % 256)))

pack = io.BytesIO()
class Zip(zipfile.ZipFile):
    def writestr(self, name, data):  # a fixed date, so the pack is the same at every run
        super().writestr(zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0)), data)
with Zip(pack, 'w') as z:
    z.writestr('frames/texture_00.9.data', nine_patch_frame(32, 2, (255, 255, 255)))
    for i, rgb in enumerate([(214, 48, 49), (9, 132, 227), (0, 184, 148)], 1):
        z.writestr('frames/frame_%02d.9.data' % i, nine_patch_frame(48, 6, rgb))
        z.writestr('frames/frame_%02dthumb.data' % i, png_bytes(32, 32, solid(rgb)))
    for i, rgb in enumerate([(253, 203, 110), (232, 67, 147), (108, 92, 231)], 1):
        z.writestr('frames/stickers/sticker_%02d.data' % i, png_bytes(64, 64, solid(rgb)))
os.makedirs('src/main/assets/frames', exist_ok=True)
with open('src/main/assets/frames/frames.zip', 'wb') as f:
    f.write(pack.getvalue())

SERVER = 'stubs/com/pelvavex/photosuit/server/data/images'
for i, rgb in enumerate([(200, 60, 60), (60, 160, 60), (60, 90, 200)], 1):
    png('%s/tiles/tile_%d.png' % (SERVER, i), 96, 96, solid(rgb))
# Each category's thumbnail and steps in its own folder, as the category list names them; the
# steps of the second one are red, green and blue, each other category's come in other turns.
STEP_COLOURS = [(255, 0, 0), (0, 255, 0), (0, 0, 255), (255, 255, 0), (255, 0, 255), (0, 255, 255)]
with open(SERVER + '/../categories.json') as f:
    categories = json.load(f)['categoryMainInfoClass']['categoryInfoClasses']
for c, category in enumerate(categories):
    folder = SERVER + '/' + category['name']
    png(folder + '/' + category['steps']['thumb_image'], 64, 64, solid(STEP_COLOURS[(c + 3) % 6]))
    for k, image in enumerate(category['steps']['images']):
        png(folder + '/' + image, 120, 120, solid(STEP_COLOURS[(c - 1 + k) % 6]))
for i in range(8):
    png('%s/wallpaper_%d.png' % (SERVER, 50000101 + i), 90, 160, solid((30 * i, 255 - 30 * i, 128)))
