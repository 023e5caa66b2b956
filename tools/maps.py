"""Writes the eight maps (/rpg/map/m0..m7), their tile images and the enemy sprite.

Map file (text): "width height startX startY" (the tile the view starts on), then one line of
width digits per row, each a pass code: 0 open ground, 2 build ground, 6 wall, 7 entry, 8 exit.
Run by hand: python3 tools/maps.py
"""
import os, sys, subprocess
sys.path.insert(0, os.path.dirname(__file__))
from sprite import ASSETS, Sprite

W, H = 40, 24
OPEN, BUILD, WALL, ENTRY, EXIT = 0, 2, 6, 7, 8


def grid(fill=OPEN):
    g = [[fill] * W for _ in range(H)]
    for x in range(W):
        g[0][x] = g[H - 1][x] = WALL
    for y in range(H):
        g[y][0] = g[y][W - 1] = WALL
    return g


def rect(g, x0, y0, x1, y1, code):
    """Fills x0..x1, y0..y1 (inclusive)."""
    for y in range(y0, y1 + 1):
        for x in range(x0, x1 + 1):
            g[y][x] = code


def path_len(g):
    """Steps from the entry to the exit over open ground, or None."""
    cells = {(x, y) for y in range(H) for x in range(W) if g[y][x] in (OPEN, ENTRY, EXIT)}
    start = next((x, y) for (x, y) in cells if g[y][x] == ENTRY)
    d, todo = {start: 0}, [start]
    for c in todo:
        for n in ((c[0] + 1, c[1]), (c[0] - 1, c[1]), (c[0], c[1] + 1), (c[0], c[1] - 1)):
            if n in cells and n not in d:
                d[n] = d[c] + 1
                todo.append(n)
    return next((d[c] for c in d if g[c[1]][c[0]] == EXIT), None)


def m0():  # outpost: build strips above and below an open field
    g = grid()
    rect(g, 4, 4, 35, 6, BUILD)
    rect(g, 4, 17, 35, 19, BUILD)
    rect(g, 12, 10, 13, 13, BUILD)
    rect(g, 26, 10, 27, 13, BUILD)
    g[12][0], g[12][W - 1] = ENTRY, EXIT
    return g, (3, 12)


def m1():  # canyon: two wall lines with build ground on their sides
    g = grid()
    rect(g, 1, 7, 30, 7, WALL)
    rect(g, 9, 16, 38, 16, WALL)
    rect(g, 1, 5, 30, 6, BUILD)
    rect(g, 9, 17, 38, 18, BUILD)
    rect(g, 14, 10, 25, 12, BUILD)
    g[3][0], g[20][W - 1] = ENTRY, EXIT
    return g, (3, 3)


def m2():  # ring fortress: walled core with build ground around it
    g = grid()
    rect(g, 13, 7, 26, 16, BUILD)
    rect(g, 16, 10, 23, 13, WALL)
    rect(g, 4, 3, 8, 4, BUILD)
    rect(g, 31, 19, 35, 20, BUILD)
    g[12][0], g[11][W - 1] = ENTRY, EXIT
    return g, (3, 12)


def m3():  # maze: walls with gaps at alternate ends
    g = grid()
    for i, x in enumerate((8, 16, 24, 32)):
        if i % 2 == 0:
            rect(g, x, 1, x, 17, WALL)
            rect(g, x + 1, 1, x + 2, 14, BUILD)
        else:
            rect(g, x, 6, x, 22, WALL)
            rect(g, x + 1, 9, x + 2, 22, BUILD)
    g[2][0], g[21][W - 1] = ENTRY, EXIT
    return g, (3, 3)


def m4():  # two lanes split by a wide build band
    g = grid()
    rect(g, 6, 8, 33, 15, BUILD)
    rect(g, 10, 11, 29, 12, WALL)
    rect(g, 3, 2, 12, 3, BUILD)
    rect(g, 27, 20, 36, 21, BUILD)
    g[12][0], g[12][W - 1] = ENTRY, EXIT
    return g, (3, 12)


def m5():  # long corridor winding down the map between build strips
    g = grid(WALL)
    for y in (2, 8, 14, 20):
        rect(g, 1, y, 38, y + 1, OPEN)
    rect(g, 1, 4, 35, 7, BUILD)
    rect(g, 36, 4, 37, 7, OPEN)
    rect(g, 4, 10, 38, 13, BUILD)
    rect(g, 2, 10, 3, 13, OPEN)
    rect(g, 1, 16, 35, 19, BUILD)
    rect(g, 36, 16, 37, 19, OPEN)
    g[2][0], g[20][W - 1] = ENTRY, EXIT
    return g, (3, 3)


def m6():  # last line: open ground with build islands
    g = grid()
    for y in (3, 9, 15):
        for x in (5, 13, 21, 29):
            rect(g, x + (y // 3) % 2 * 3, y, x + (y // 3) % 2 * 3 + 3, y + 2, BUILD)
    rect(g, 36, 6, 36, 17, WALL)
    g[20][0], g[3][W - 1] = ENTRY, EXIT
    return g, (3, 20)


def m7():  # random training: open ground; the game puts the blocks
    g = grid()
    g[12][0], g[11][W - 1] = ENTRY, EXIT
    return g, (3, 12)


def tile(code, color):
    out = os.path.join(ASSETS, 'rpg/img/map/tile%d.png' % code)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.run(['/usr/bin/convert', '-size', '32x32', 'xc:#181818', '-fill', color,
                    '-draw', 'rectangle 0,0 30,30', '-strip', 'PNG32:' + out], check=True)


if __name__ == '__main__':
    for i, make in enumerate((m0, m1, m2, m3, m4, m5, m6, m7)):
        g, (sx, sy) = make()
        n = path_len(g)
        assert n, 'm%d has no path' % i
        out = os.path.join(ASSETS, 'rpg/map/m%d' % i)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('%d %d %d %d\n' % (W, H, sx, sy))
            f.write(''.join(''.join(str(c) for c in row) + '\n' for row in g))
        print('m%d: path %d steps' % (i, n))
    tile(OPEN, '#4b5a3c')
    tile(BUILD, '#5f7396')
    tile(WALL, '#2c2c2c')
    tile(ENTRY, '#c83232')
    tile(EXIT, '#32b446')
    # Enemies: frame 0 the walker (orange disc), 1 the flier (violet oval).
    s = Sprite()
    s.image('/rpg/img/enemy/walk.png', 20, 20, '#ff8c1a', ellipse=True)
    s.image('/rpg/img/enemy/fly.png', 26, 16, '#d24bff', ellipse=True)
    s.frame(0, [(0, -10, -10)])
    s.frame(1, [(1, -13, -8)])
    s.action([(0, 1)])
    s.action([(1, 1)])
    s.write('/rpg/sprite/enemy')
