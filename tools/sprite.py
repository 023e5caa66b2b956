"""Writes the game's placeholder art: solid PNG shapes and the sprite files that place them.

Sprite file (big-endian, as java.io.DataInputStream reads it):
  short images;  each: UTF asset path of a PNG ("/rpg/img/ui00_0.png")
  short frames;  each: short parts;  each part: short image, short x, short y  (image's top-left
                       from the frame's origin)
                       short areas;  each area: short x, short y, short w, short h  (from the origin)
  short actions; each: short steps;  each step: short frame, short ticks
A frame is painted with its origin at the point given (the screen centre by default).
"""
import os, struct, subprocess

ASSETS = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets')
FONT = '/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc'


def png(path, w, h, color, label=None, text='#ffffff', ellipse=False):
    """One solid shape, a rectangle or an ellipse, with an optional word centred on it."""
    out = os.path.join(ASSETS, path.lstrip('/'))
    os.makedirs(os.path.dirname(out), exist_ok=True)
    args = ['/usr/bin/convert', '-size', '%dx%d' % (w, h), 'xc:none', '-fill', color]
    args += ['-draw', ('ellipse %d,%d %d,%d 0,360' % (w // 2, h // 2, w // 2 - 1, h // 2 - 1)) if ellipse
             else 'rectangle 0,0 %d,%d' % (w - 1, h - 1)]
    if label:
        args += ['-font', FONT, '-pointsize', str(max(10, min(h * 2 // 3, 22))), '-fill', text,
                 '-gravity', 'center', '-annotate', '+0+0', label]
    subprocess.run(args + ['-strip', 'PNG32:' + out], check=True)
    return path


class Sprite:
    def __init__(self):
        self.images, self.frames, self.actions = [], {}, []

    def image(self, path, w, h, color, label=None, **kw):
        """Adds a PNG to the sprite's images and returns its index."""
        self.images.append(png(path, w, h, color, label, **kw))
        return len(self.images) - 1

    def frame(self, fid, parts=(), areas=()):
        """parts: (image, x, y); areas: (x, y, w, h), both from the frame's origin."""
        self.frames[fid] = (list(parts), list(areas))

    def action(self, steps):
        """steps: (frame, ticks); actions are numbered in the order they are added."""
        self.actions.append(list(steps))

    def write(self, path):
        out = os.path.join(ASSETS, path.lstrip('/'))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        b = struct.pack('>h', len(self.images))
        for p in self.images:
            e = p.encode('utf-8')
            b += struct.pack('>H', len(e)) + e
        n = max(self.frames) + 1 if self.frames else 0
        b += struct.pack('>h', n)
        for i in range(n):
            parts, areas = self.frames.get(i, ([], []))
            b += struct.pack('>h', len(parts)) + b''.join(struct.pack('>hhh', *p) for p in parts)
            b += struct.pack('>h', len(areas)) + b''.join(struct.pack('>hhhh', *a) for a in areas)
        b += struct.pack('>h', len(self.actions))
        for steps in self.actions:
            b += struct.pack('>h', len(steps)) + b''.join(struct.pack('>hh', *s) for s in steps)
        with open(out, 'wb') as f:
            f.write(b)
