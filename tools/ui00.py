"""Writes the cover's sprite /rpg/sprite/UI00 and its placeholder PNGs, /logo0.png and the sounds.

Run by hand: python3 tools/ui00.py. Frames are drawn with their origin at the screen centre of an
800x480 screen, so every x, y below is from the centre. TDCover reads the areas as touch areas
and as the places it writes its text, so each area lies where its image is.
"""
import os, subprocess, sys
sys.path.insert(0, os.path.dirname(__file__))
from sprite import Sprite, png, ASSETS

W, H = 800, 480
s = Sprite()
I = '/rpg/img/ui00/'


def img(name, w, h, color, label=None, **kw):
    return s.image(I + name + '.png', w, h, color, label, **kw)


# images 0..3: the menu and the intro, then the sky at 4 (TDCover scrolls imgSource[4])
menu_bg = img('menu_bg', W, H, '#1e2b45')
intro = [img('intro%d' % i, W, H, c, t) for i, (c, t) in
         enumerate([('#101018', '公元2150年，異形艦隊來襲'), ('#2a1020', '防線一道道失守'), ('#102a20', '建起炮塔，守住最後的家園')])]
sky = img('sky', W, H, '#16335e')
assert sky == 4 and intro[0] == 1
title = img('title', 320, 64, '#c0392b', '異形入侵2')
btn = {}
for name, label in [('continue', '繼續'), ('new', '新遊戲'), ('help', '幫助'), ('medal', '獎牌室'),
                    ('exit', '退出'), ('about', '關於')]:
    btn[name] = img('btn_' + name, 200 if name in ('continue', 'new', 'help', 'medal') else 110, 50, '#2e86c1', label)
snd_on = img('sound_on', 110, 50, '#27ae60', '音效 開')
snd_off = img('sound_off', 110, 50, '#7f8c8d', '音效 關')
dim = img('dim', W, H, '#00000040')
light_bg = img('light_bg', W, H, '#c8d0d8')
list_box = img('list_box', 468, 180, '#8a96a3')
ok = img('btn_ok', 140, 50, '#2e86c1', '確定')
tab_rank = img('tab_rank', 110, 70, '#d4ac0d', '排行', text='#000000')
tab_award = img('tab_award', 110, 70, '#d4ac0d', '成就', text='#000000')
finish_bg = img('finish_bg', W, H, '#145a32', '任務完成')
over_bg = img('over_bg', W, H, '#641e16', '遊戲結束')
go_on = img('btn_go_on', 140, 50, '#2e86c1', '繼續')
back = img('btn_back', 120, 50, '#a04000', '返回')
start = img('btn_start', 120, 50, '#1e8449', '開始')
dialog = img('dialog', 400, 200, '#34495e', '確定重新開始？')
exit_box = img('exit_box', 400, 200, '#34495e', '確定退出遊戲？')
yes = img('btn_yes', 120, 50, '#1e8449', '是')
no = img('btn_no', 120, 50, '#a04000', '取消')
help_bg = img('help', W, H, '#1b4f72', '幫助\n拖動地圖觀看戰場\n點擊空地建造炮塔，點擊炮塔升級或賣出\n不要讓敵人到達出口')
name_box = img('name_box', 300, 40, '#ffffff')
key = img('key', 34, 34, '#dde4ee')
dd_btn = img('dd', 200, 44, '#3a6ea5')
MISSION_COLORS = ['#c0392b', '#d35400', '#f1c40f', '#27ae60', '#16a085', '#2980b9', '#8e44ad']
missions = [img('mission%d' % i, 280, 280, c, '第%d關' % (i + 1), ellipse=True) for i, c in enumerate(MISSION_COLORS)]
titles = [img('title%d' % i, 300, 40, '#2c3e50', '任務 %d' % (i + 1)) for i in range(8)]

# frame 0: main menu; areas 0 continue, 1 new game, 2 help, 3 medals, 4 sound, 5 exit, 6 about
MENU = [(-100, -130, 200, 50), (-100, -65, 200, 50), (-100, 0, 200, 50), (-100, 65, 200, 50),
        (-380, 170, 110, 50), (270, 170, 110, 50), (270, -225, 110, 50)]
s.frame(0, [(menu_bg, -400, -240), (title, -160, -225)] +
        [(btn[n], MENU[i][0], MENU[i][1]) for i, n in [(0, 'continue'), (1, 'new'), (2, 'help'), (3, 'medal'), (5, 'exit'), (6, 'about')]],
        MENU)
# frames 1..3: the intro
for i in range(3):
    s.frame(1 + i, [(intro[i], -400, -240)])
# frame 4: the finish screen; its areas place the list screens too: 0 button, 1 list box (and the
# 13 x 4 keys of 36 px at its x, y, and the about text), 2 title spot, 3 name box / heading,
# 4 ranking tab, 5 awards tab (TDCover writes the other tab's name at its top)
BUTTON = (-70, 120, 140, 50)
LIST = (-234, -135, 468, 180)
FINISH = [BUTTON, LIST, (-150, -235, 300, 36), (-150, -190, 300, 40), (-400, -240, 110, 70), (290, -240, 110, 70)]
s.frame(4, [(finish_bg, -400, -240), (go_on, BUTTON[0], BUTTON[1])], FINISH)
# frame 5: game over (its button is frame 4's area 0)
s.frame(5, [(over_bg, -400, -240), (go_on, BUTTON[0], BUTTON[1])])
# frame 6: the mission panel; areas 0 back, 1 start, 2 text box (text starts at its centre line),
# 3 lock note
s.frame(6, [(back, -390, 170), (start, 270, 170)],
        [(-390, 170, 120, 50), (270, 170, 120, 50), (-60, -180, 440, 240), (-150, 100, 300, 40)])
# frame 7: the sky
s.frame(7, [(sky, -400, -240)])
# frames 8..14: mission pictures; 15 the eighth mission's and the dimming layer
for i in range(7):
    s.frame(8 + i, [(missions[i], -380, -140)])
s.frame(15, [(dim, -400, -240)])
# frame 18: new game confirm, areas 0 yes, 1 no
s.frame(18, [(dialog, -200, -100), (yes, -150, 30), (no, 30, 30)], [(-150, 30, 120, 50), (30, 30, 120, 50)])
# frame 20: exit confirm, areas 0 yes, 1 back
s.frame(20, [(exit_box, -200, -100), (yes, -150, 30), (back, 30, 30)], [(-150, 30, 120, 50), (30, 30, 120, 50)])
# frames 21..28: mission titles
for i in range(8):
    s.frame(21 + i, [(titles[i], -150, -230)])
# frame 36: help, with its button at frame 4's area 0
s.frame(36, [(help_bg, -400, -240), (ok, BUTTON[0], BUTTON[1])])
# frames 37, 38: sound on, off, at the menu's area 4
s.frame(37, [(snd_on, MENU[4][0], MENU[4][1])])
s.frame(38, [(snd_off, MENU[4][0], MENU[4][1])])
# frame 39: the list screens' back: the list box, the button and the two tabs
s.frame(39, [(light_bg, -400, -240), (list_box, LIST[0], LIST[1]), (ok, BUTTON[0], BUTTON[1]),
             (tab_rank, FINISH[4][0], FINISH[4][1]), (tab_award, FINISH[5][0], FINISH[5][1])])
# frame 40: the name box at frame 4's area 3
s.frame(40, [(name_box, FINISH[3][0], FINISH[3][1])])
# frame 41: one key, drawn at its cell's centre
s.frame(41, [(key, -17, -17)])
# frame 42: difficulty, areas 0..4 and 5 back
DD = [(-100, -200 + i * 58, 200, 44) for i in range(5)] + [(-100, 100, 200, 44)]
s.frame(42, [(dd_btn, a[0], a[1]) for a in DD], DD)

# actions: 0 the menu (loops), 1..6 unused, 7 the intro played once (about 3.75 s at 20 ticks/s)
s.action([(0, 1)])
for i in range(6):
    s.action([(0, 1)])
s.action([(1, 25), (2, 25), (3, 25)])
s.write('/rpg/sprite/UI00')

png('/logo0.png', 300, 120, '#2a6f97', '獨立遊戲製作')

# the sounds: short tones
SOUNDS = {'uisnd': 'sine 440-880', 'mainui': 'sine 660', 'bgm0': 'sine 220-330', 'btn': 'square 880',
          'prepareend': 'sine 880-440', 'build': 'square 330', 'update': 'sine 550-1100', 'preparestart': 'sine 330-660'}
for name, synth in SOUNDS.items():
    out = os.path.join(ASSETS, 'rpg', 'sound', name + '.ogg')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    length = '2' if name == 'bgm0' else '0.25'
    subprocess.run(['sox', '-n', '-r', '8000', '-c', '1', '-C', '-1', out, 'synth', length] + synth.split() + ['vol', '0.3'],
                   check=True)
