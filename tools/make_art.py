#!/usr/bin/python3
"""Writes the placeholder art and model files under src/main/assets.

Texture names and sizes are read from com/melverio/fruit/GLTextures.java; each image is one plain
shape (words and digits written on labels, tips and digit strips), padded to a power of two.
Needs Pillow (Debian: python3-pil) and the DejaVu fonts. Run from the repository root.
"""
import math, os, re, struct
from PIL import Image, ImageDraw, ImageFont

ROOT = 'src/main/assets/'
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

FRUIT = {'strawberry': (220, 30, 50), 'pear': (200, 220, 90), 'kiwifruit': (120, 150, 40),
		 'apple': (90, 200, 60), 'banana': (250, 220, 40), 'watermelon': (30, 130, 50),
		 'tomato': (240, 70, 30), 'pineapple': (230, 170, 40), 'coconut': (130, 85, 45),
		 'orange': (255, 140, 0)}
JUICE = {'red': (220, 20, 40), 'yellow': (250, 210, 30), 'kiwifruit': (140, 200, 40),
		 'green': (120, 220, 80), 'boluo': (250, 190, 60), 'white': (240, 240, 230)}
# fruit ids 0..9 in tile order of fruit_icons.png (GameConstant.ALL_ICONS)
ICONS = [('strawberry', 'St'), ('pear', 'Pe'), ('kiwifruit', 'Ki'), ('apple', 'Ap'),
		 ('banana', 'Ba'), ('watermelon', 'Wm'), ('tomato', 'To'), ('pineapple', 'Pi'),
		 ('coconut', 'Co'), ('orange', 'Or')]
# label name -> (words, background)
LABELS = {
	'label_classic': ('CLASSIC', (40, 90, 200)), 'label_zen': ('ZEN', (40, 150, 70)),
	'label_pipeline': ('PIPELINE', (130, 60, 170)), 'label_task': ('TASK', (210, 110, 20)),
	'label_scores': ('HIGH SCORES', (210, 110, 20)), 'label_new_game': ('NEW GAME', (40, 150, 70)),
	'label_more_games': ('MORE GAMES', (40, 90, 200)), 'label_mode_select': ('SELECT MODE', (120, 70, 30)),
	'label_retry': ('RETRY', (40, 150, 70)), 'label_submit': ('SUBMIT', (210, 110, 20)),
	'label_score': ('SCORE', (60, 60, 60)), 'label_stage': ('STAGE', (60, 60, 60)),
	'label_stage_big': ('STAGE', (60, 60, 60)), 'label_best': ('BEST', (60, 60, 60)),
	'combo': ('COMBO', (240, 140, 0)), 'super_combo': ('SUPER\nCOMBO', (230, 60, 0)),
	'more_new': ('NEW', (220, 30, 30)), 'game_over': ('GAME OVER', (190, 20, 20)),
	'stage_up': ('STAGE UP!', (40, 150, 70)), 'logo': ('SLICE!', (200, 120, 20)),
	'tip_pipeline_first': ('SLICE THE FRUIT\nTHE BELT SHOWS FIRST', (40, 90, 200)),
	'tip_pipeline_hurry': ('HURRY, THE BELT\nIS FILLING UP!', (210, 110, 20)),
	'tip_pipeline_wrong': ('WRONG FRUIT!', (190, 20, 20)),
	'tip_task': ('SLICE THE FRUITS\nOF THE TASK', (40, 90, 200)),
	'tip_hand': ('SWIPE\nHERE', (240, 200, 160)), 'new_best': ('NEW\nBEST', (220, 30, 30)),
	'pause': ('II', (90, 90, 90)), 'fruit_out': ('X', (200, 0, 0)),
}
DIGITS = {'digits_gameover': (255, 255, 255), 'digits_score': (255, 220, 60),
		  'digits_best': (230, 230, 230), 'digits_stage': (255, 220, 60)}


def pot(v):
	p = 1
	while p < v:
		p <<= 1
	return p


def font(size):
	return ImageFont.truetype(FONT, max(6, int(size)))


def text(d, box, words, fill, outline=(0, 0, 0)):
	"""Writes words as large as fits in box (x0, y0, x1, y1), centred."""
	x0, y0, x1, y1 = box
	size = int(y1 - y0)
	while size > 6:
		f = font(size)
		l, t, r, b = d.multiline_textbbox((0, 0), words, font=f, align='center', spacing=1)
		if r - l <= (x1 - x0) * 0.92 and b - t <= (y1 - y0) * 0.86:
			break
		size -= 1
	f = font(size)
	l, t, r, b = d.multiline_textbbox((0, 0), words, font=f, align='center', spacing=1)
	pos = ((x0 + x1 - (r - l)) / 2 - l, (y0 + y1 - (b - t)) / 2 - t)
	d.multiline_text(pos, words, font=f, fill=fill, align='center', spacing=1,
					 stroke_width=max(1, size // 14), stroke_fill=outline)


def draw(name, i, d, w, h, W, H):
	"""Draws texture name (frame i of a group) into the w x h content area."""
	base = name.rstrip('_0123456789')
	if name.startswith('fruit_') and name[6:] in FRUIT:
		d.rectangle((0, 0, W, H), fill=FRUIT[name[6:]])  # model textures: whole image
	elif name == 'bomb':
		d.rectangle((0, 0, W, H), fill=(35, 35, 40))
	elif base.startswith('juice_fly_'):
		r = min(w, h) * (0.15 + 0.03 * i)
		a = int(255 * (1 - i / 14))
		d.ellipse((w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r), fill=JUICE[base[10:]] + (a,))
	elif base.startswith('juice_'):
		r = min(w, h) * (0.25 + 0.1 * i)
		d.ellipse((w / 2 - r, h / 2 - r * 0.8, w / 2 + r, h / 2 + r * 0.8), fill=JUICE[base[6:]] + (200,))
	elif base == 'spire':
		pts = []
		for k in range(10):
			r = (0.48 if k % 2 == 0 else 0.2) * w
			a = math.pi * 2 * k / 10 + i * 0.4
			pts.append((w / 2 + r * math.cos(a), h / 2 + r * math.sin(a)))
		d.polygon(pts, fill=(255, 200 - 40 * i, 40))
	elif base.startswith('slice_flash'):
		d.ellipse((0, 0, w - 1, h - 1), fill=(255, 255, 255, 220))
	elif base.startswith('slice_ribbon'):
		tint = [(255, 255, 255), (220, 240, 255), (255, 250, 210), (230, 255, 230), (255, 230, 240), (240, 230, 255)]
		d.rectangle((0, 0, W, H), fill=tint[int(name[-1]) - 1] + (235,))
	elif base.startswith('spare'):
		d.rectangle((0, 0, w - 1, h - 1), fill=(128, 128, 128))
	elif name == 'pipeline_alarm':
		d.rounded_rectangle((0, 0, w - 1, h - 1), radius=h / 4, outline=(240, 20, 20), width=max(3, int(h / 10)))
	elif name in ('pipeline_border', 'task_border'):
		d.rounded_rectangle((0, 0, w - 1, h - 1), radius=h / 5, outline=(150, 95, 45), width=max(3, int(h / 12)))
	elif name == 'belt':
		d.rectangle((0, 0, w - 1, h - 1), fill=(95, 95, 105))
		d.rectangle((w * 0.85, 0, w - 1, h - 1), fill=(60, 60, 70))
	elif name.startswith('button_ring_'):
		c = {'blue': (40, 90, 220), 'green': (40, 170, 70), 'orange': (240, 130, 20), 'purple': (150, 60, 190)}
		d.ellipse((1, 1, w - 2, h - 2), outline=c[name[12:]], width=max(6, int(w / 14)))
	elif name == 'game_background':
		d.rectangle((0, 0, W, H), fill=(95, 62, 35))
		d.rectangle((w * 0.04, h * 0.06, w * 0.96, h * 0.94), fill=(112, 75, 42))
	elif name == 'gameover_panel':
		d.rounded_rectangle((0, 0, w - 1, h - 1), radius=h / 8, fill=(30, 30, 30, 190))
	elif name == 'icon_score':
		d.ellipse((0, 0, w - 1, h - 1), fill=FRUIT['strawberry'])
	elif name == 'lives':
		for k, c in enumerate([(120, 120, 120), (230, 30, 30)]):
			text(d, (k * w / 2, 0, (k + 1) * w / 2, h), 'X', c)
	elif name == 'task_pips':
		for k, c in enumerate([(120, 120, 120), (40, 200, 60)]):
			d.ellipse((k * w / 2 + 1, 1, (k + 1) * w / 2 - 2, h - 2), fill=c)
	elif name == 'fruit_icons':
		tw = w / 10
		for k, (fruit, letters) in enumerate(ICONS):
			d.ellipse((k * tw + 1, 1, (k + 1) * tw - 2, h - 2), fill=FRUIT[fruit])
			text(d, (k * tw + 2, 2, (k + 1) * tw - 3, h - 3), letters, (255, 255, 255))
	elif name in DIGITS:
		chars = '0123456789' + {'digits_score': ':', 'digits_stage': '#'}.get(name, '')
		tw = w / len(chars)
		for k, ch in enumerate(chars):
			text(d, (k * tw, 0, (k + 1) * tw, h), ch, DIGITS[name])
	elif name == 'corner_decor':
		d.pieslice((-w, 0, w, 2 * h), 270, 360, fill=(170, 120, 60))
	elif name == 'progress_back':
		d.rounded_rectangle((0, 0, w - 1, h - 1), radius=w / 3, fill=(40, 40, 40, 200))
	elif name == 'progress_light':
		d.rounded_rectangle((0, 0, w - 1, h - 1), radius=w / 3, outline=(255, 255, 255), width=2)
	elif name == 'progress_fill':
		d.rectangle((0, 0, w - 1, h - 1), fill=(60, 210, 70))
	elif name in LABELS:
		words, bg = LABELS[name]
		if name in ('new_best', 'pause', 'fruit_out'):
			if name != 'fruit_out':
				d.ellipse((0, 0, w - 1, h - 1), fill=bg)
			text(d, (w * 0.12, h * 0.12, w * 0.88, h * 0.88), words, (255, 255, 255) if name != 'fruit_out' else bg)
		else:
			d.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) / 4, fill=bg)
			text(d, (3, 2, w - 3, h - 2), words, (255, 255, 255))
	else:
		raise SystemExit('no picture for ' + name)


def image(path, name, i, w, h, W, H):
	img = Image.new('RGBA', (W, H), (0, 0, 0, 0))
	draw(name, i, ImageDraw.Draw(img), w, h, W, H)
	os.makedirs(os.path.dirname(path), exist_ok=True)
	if path.endswith('.jpg'):
		img.convert('RGB').save(path, quality=70)
	else:
		img.save(path, optimize=True)


def textures():
	src = open('src/main/java/com/melverio/fruit/GLTextures.java').read()
	groups = {m[0]: int(m[2]) for m in re.findall(r'int\[\] (\w+) = ids\((\d+), (\d+)\)', src)}
	for m in re.finditer(r'newTexture\("([\w.]+)", (\d+), (\d+), \d+, \d+\)', src):
		yield m.group(1), 0, int(m.group(2)), int(m.group(3))
	for m in re.finditer(r'group\(t, (\w+), "(\w+)", (\d+), (\d+)\)', src):
		for i in range(groups[m.group(1)]):
			yield '%s%d.png' % (m.group(2), i), i, int(m.group(3)), int(m.group(4))


def model(radius, part):
	"""A hexagon fan facing +z: whole (part 0), right half (1) or left half (2)."""
	corners = [(radius * math.cos(math.radians(90 - 60 * k)), radius * math.sin(math.radians(90 - 60 * k))) for k in range(7)]
	fans = {0: range(6), 1: range(3), 2: range(3, 6)}[part]
	verts = []
	for k in fans:
		verts += [(0, 0), corners[k + 1], corners[k]]  # counter-clockwise
	out = struct.pack('>i', 1) + struct.pack('>i', len(verts)) + struct.pack('>%dh' % len(verts), *range(len(verts)))
	v = [c for x, y in verts for c in (x, y, 0)]
	t = [c for x, y in verts for c in (0.5 + x / radius / 2, 0.5 - y / radius / 2)]
	n = [c for _ in verts for c in (0, 0, 1)]
	for block in (v, t, n):
		out += struct.pack('>i', len(block)) + struct.pack('>%df' % len(block), *block)
	return out


def models(path, radii):
	out = bytes([1, len(radii)])  # big-endian blocks
	for r in radii:
		out += struct.pack('>f', r) + model(r, 0) + bytes([2]) + model(r, 1) + model(r, 2)
	open(ROOT + path, 'wb').write(out)


for name, i, w, h in textures():
	base = name.split('.')[0]
	for folder, s in (('imgs_480_320/', 1), ('imgs_800_480/', 1.5)):
		pw, ph = round(w * s), round(h * s)
		image(ROOT + folder + name, base, i, pw, ph, pot(pw), pot(ph))
for k, dots in enumerate(['', '.', '..', '...']):
	img = Image.new('RGBA', (512, 128), (0, 0, 0, 0))
	text(ImageDraw.Draw(img), (0, 0, 341, 91), 'LOADING' + dots.ljust(3), (255, 255, 255))
	img.save(ROOT + 'loading/loading_%d.png' % k, optimize=True)
img = Image.new('RGBA', (128, 128), (0, 0, 0, 0))
ImageDraw.Draw(img).arc((4, 4, 87, 87), 0, 300, fill=(255, 200, 40), width=10)
img.save(ROOT + 'loading/loading_c.png', optimize=True)
image(ROOT + 'share.jpg', 'logo', 0, 252, 150, 256, 256)
# entries: model3d.data strawberry, pear, kiwi, (unused), banana, watermelon, tomato, pineapple,
# coconut; append.data orange, apple; bomb.data bomb. Radius x scale is about 30 game units.
models('model3d.data', [10, 20, 14, 13, 12, 22, 17, 12, 14])
models('append.data', [14, 13])
models('bomb.data', [15])
