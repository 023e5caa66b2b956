"""Writes the game's panels (/rpg/sprite/UI01), the ten tower sprites (/rpg/sprite/tower0..9:
frame 0 base, 1 gun, 2 the hard block), the build flash (/rpg/sprite/build: action 1) and the
shots and blasts (/rpg/sprite/shot), all placeholder shapes.

UI01 (screen 800x480, origin at the screen centre): frame 22 the HUD bar (areas 0 life, 1 money,
2 pause, 3 speed, 4 sound); 23..42 life 20 down to 1; 43 dimming; 44 briefing (area 0 text);
71 upgrade panel; 80 build panel areas; 81 greyed; 93 94 sound on off; 95 pause and money box;
96 97 speed on off; 104 pause panel; 105 106 107 bars. The frames of actions 0 1 2 3 9 10 11
carry area 0, the life number's place. Run by hand: python3 tools/ui01.py
"""
import os, sys
sys.path.insert(0, os.path.dirname(__file__))
from sprite import Sprite

LIFE = (-396, -236, 96, 36)
# base and gun colours, tower 0..9
TOWERS = [('#b03080', '#ffd040'), ('#806040', '#ff8020'), ('#703030', '#ff3030'), ('#305868', '#30ffff'),
          ('#304070', '#a0d0ff'), ('#505030', '#202020'), ('#306030', '#80ff80'), ('#502050', '#ff40ff'),
          ('#404020', '#101010'), ('#8a8a8a', None)]
BIG = (7, 8)


def towers():
    for k, (base, gun) in enumerate(TOWERS):
        s = Sprite()
        b = 60 if k in BIG else 28 if k != 9 else 30
        s.image('/rpg/img/tower/t%d_base.png' % k, b, b, base)
        s.frame(0, [(0, -b // 2, -b // 2)])
        if gun:
            n = 24 if k in BIG else 12
            s.image('/rpg/img/tower/t%d_gun.png' % k, n, n, gun, ellipse=True)
            s.frame(1, [(1, -n // 2, -n // 2)])
        else:
            s.frame(1)
            s.image('/rpg/img/tower/t9_hard.png', b, b, '#3a3a3a')
            s.frame(2, [(1, -b // 2, -b // 2)])
        s.action([(0, 1)])
        s.write('/rpg/sprite/tower%d' % k)


def build():
    s = Sprite()
    s.image('/rpg/img/shot/flash0.png', 40, 40, '#ffffffa0', ellipse=True)
    s.image('/rpg/img/shot/flash1.png', 72, 72, '#ffff80a0', ellipse=True)
    s.frame(0)
    s.frame(1, [(0, -20, -20)])
    s.frame(2, [(1, -36, -36)])
    s.action([(0, 1)])
    s.action([(1, 3), (2, 3), (1, 3), (2, 3)])
    s.write('/rpg/sprite/build')


def shot():
    s = Sprite()
    # frame: size, colour, rect or ellipse
    for i, (n, c, e) in enumerate([(6, '#ffff40', True), (10, '#ff8020', False), (10, '#202020', True),
                                   (16, '#000000', True), (10, '#a0d0ff', True), (64, '#ff8000a0', True),
                                   (128, '#ff6000a0', True), (20, '#ff40ffc0', True), (40, '#ff80ffc0', True)]):
        s.image('/rpg/img/shot/s%d.png' % i, n, n, c, ellipse=e)
        s.frame(i, [(i, -n // 2, -n // 2)])
    s.action([(0, 1)])
    s.write('/rpg/sprite/shot')


def ui01():
    s = Sprite()
    img = {}

    def im(name, w, h, color, label=None, **kw):
        if name not in img:
            img[name] = s.image('/rpg/img/ui01/%s.png' % name, w, h, color, label, **kw)
        return img[name]

    def button(name, a, color, label):
        return (im(name, a[2], a[3], color, label), a[0], a[1])

    # HUD: frame 22 is action 1's frame
    money, pause, speed, sound = (-294, -236, 130, 36), (140, -236, 80, 36), (226, -236, 80, 36), (312, -236, 80, 36)
    s.frame(22, [(im('hud', 800, 44, '#000000a0'), -400, -240)], [LIFE, money, pause, speed, sound])
    for life in range(20, 0, -1):
        s.frame(23 + 20 - life, [(im('life%d' % life, 96, 36, '#a02020', '生命 %d' % life), 0, 0)])
    s.frame(93, [button('soundon', sound, '#2a7a2a', '音效開')])
    s.frame(94, [button('soundoff', sound, '#555555', '音效關')])
    s.frame(95, [button('pause', pause, '#304878', '暫停'), (im('money', 130, 36, '#403010'), -294, -236)])
    s.frame(96, [button('speedon', speed, '#c06000', '加速')])
    s.frame(97, [button('speedoff', speed, '#3a3a5a', '加速')])
    s.frame(43, [(im('dim', 800, 480, '#00000080'), -400, -240)])
    s.frame(44, [(im('brief', 440, 200, '#102040e0'), -390, -180)], [(-370, -160, 400, 160)])

    # build panel on the right: frame 80 holds its areas, 82 is the held panel, 83 sliding
    icons = [(58 + 66 * (i % 5), -188 + 84 * (i // 5), 64, 80) for i in range(10)]
    cancel, ok = (66, 176, 150, 48), (230, 176, 150, 48)
    name, text = (62, -18, 320, 24), (62, 10, 320, 156)
    s.frame(80, [], icons + [cancel, ok, name, text])
    parts = [(im('buildpanel', 346, 432, '#182838e8'), 50, -196)]
    for i, a in enumerate(icons):
        cx, cy = a[0] + a[2] // 2, a[1] + a[3] // 2 + 8
        parts.append((im('icon%d' % i, 40, 40, TOWERS[i][0]), cx - 20, cy - 20))
        if TOWERS[i][1]:
            parts.append((im('icongun%d' % i, 14, 14, TOWERS[i][1], ellipse=True), cx - 7, cy - 7))
    parts += [(im('namebox', 324, 24, '#0a1420'), 60, -18), (im('textbox', 324, 158, '#0a1420'), 60, 9),
              button('cancel', cancel, '#704040', '取消'), button('build', ok, '#407040', '建造')]
    s.frame(82, parts, [LIFE])
    s.frame(83, [(im('buildslide', 180, 432, '#182838e8'), 216, -196)], [LIFE])
    s.frame(81, [(im('grey', 64, 80, '#202020b0'), -32, -48)])
    s.frame(84, [(im('mark', 32, 32, '#40ff4070'), -16, -16)])
    s.frame(85, [(im('bad', 32, 32, '#ff303080'), -16, -16)])
    s.frame(86, [(im('coin', 28, 28, '#e0b020', '$', text='#000000', ellipse=True), -14, -14)])

    # briefing and wave banner over the build panel's name and text box
    s.frame(45, [(im('banner', 346, 202, '#102848e0'), 50, -26)], [LIFE])
    s.frame(46, [(im('bannerslide', 180, 202, '#102848e0'), 216, -26)], [LIFE])
    s.frame(47, [(im('warn', 346, 40, '#a02020e0', '準備迎敵'), 50, -26)], [LIFE])
    s.frame(48, [], [LIFE])

    # upgrade panel: frame 71 drawn over action 8's frame 72
    areas, parts = [None] * 21, []
    areas[0] = (-310, -190, 64, 64)
    for k, (word, up) in enumerate([('攻擊', '升級攻擊'), ('速度', '升級速度'), ('範圍', '升級範圍')]):
        y0 = -110 + 84 * k
        areas[1 + k] = (-310, y0, 64, 64)
        areas[4 + k] = (-236, y0 + 18, 60, 28)
        areas[7 + k] = (140, y0 + 8, 170, 48)
        areas[12 + 2 * k] = (-170, y0 + 10, 200, 16)
        areas[13 + 2 * k] = (-170, y0 + 38, 200, 16)
        areas[18 + k] = (40, y0 + 16, 90, 32)
        parts += [(im('slot', 64, 64, '#0a140a'), -310, y0), button('word%d' % k, areas[4 + k], '#1a2a1a', word),
                  button('up%d' % k, areas[7 + k], '#407040', up),
                  (im('barslot', 200, 16, '#303030'), -170, y0 + 10), (im('barslot', 200, 16, '#303030'), -170, y0 + 38)]
    areas[10] = (150, 150, 160, 48)
    areas[11] = (-310, 150, 160, 48)
    parts = [(im('slot', 64, 64, '#0a140a'), -310, -190)] + parts
    parts += [button('close', areas[10], '#704040', '關閉'), button('sell', areas[11], '#806020', '出售')]
    s.frame(71, parts, areas)
    s.frame(72, [(im('uppanel', 660, 410, '#1a2a1ab0'), -330, -200)])
    s.frame(73, [(im('upsmall', 400, 250, '#1a2a1ae8'), -200, -125)])
    for f, c in ((105, '#e04040'), (106, '#e0c040'), (107, '#4080e0')):
        s.frame(f, [(im('bar%d' % f, 200, 16, c), 0, 0)])

    # pause panel: labels are drawn by the code at each area's top
    pareas = [(-120, -100 + 66 * i, 240, 36) for i in range(4)]
    s.frame(103, [(im('pausesmall', 150, 150, '#202030e8'), -75, -75)])
    s.frame(104, [(im('pausepanel', 300, 300, '#202030e8'), -150, -150)] +
            [(im('pbutton', 240, 50, '#304878'), a[0], a[1] - 14) for a in pareas], pareas)

    # actions 0..16
    s.action([(46, 2), (48, 1)])            # 0 banner close
    s.action([(22, 1)])                     # 1 HUD
    s.action([(47, 50), (46, 2)])           # 2 banner open: frame 0 lasts 50
    s.action([(45, 1)])                     # 3 banner hold
    s.action([(48, 1)])                     # 4 unused
    s.action([(48, 1)])                     # 5 unused
    s.action([(84, 1)])                     # 6 tile marker
    s.action([(73, 2), (72, 1)])            # 7 upgrade open
    s.action([(72, 1)])                     # 8 upgrade hold
    s.action([(83, 2), (82, 1)])            # 9 build open
    s.action([(82, 1)])                     # 10 build hold
    s.action([(83, 2)])                     # 11 build close
    s.action([(48, 1)])                     # 12 unused
    s.action([(85, 1)])                     # 13 bad tile
    s.action([(86, 1)])                     # 14 money
    s.action([(103, 2)])                    # 15 pause open
    s.action([(104, 1)])                    # 16 pause hold
    s.write('/rpg/sprite/UI01')


if __name__ == '__main__':
    towers()
    build()
    shot()
    ui01()
