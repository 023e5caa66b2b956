/*
 * Runs the title side of a tower-defence game: a logo sequence, an intro animation, the main menu
 * and its overlay dialogs, mission and difficulty selection, score-name entry, the ranking and
 * award lists, and the about screen. The host calls paint each frame, which draws the screen
 * chosen by state and advances a counter-based fade held in initStep. Touch handlers react only
 * once init has finished and no fade is running. Most screens are changed through setState, which
 * fades out, switches to dstState and fades back in; some assignments to state switch at once
 * without a fade. Picking a difficulty calls startGame, which releases this cover's resources and
 * hands control to the map manager.
 */
package framework.struct.td;

import framework.Global;
import framework.SubSys;
import framework.animation.normal.CollisionArea;
import framework.animation.normal.Playerr;
import framework.script.ScFuncLib;
import framework.storage.DataBase;
import framework.struct.td.bean.Level;
import framework.struct.td.bean.LevelData;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.brirolix.xenotactictw.Me2DroidActivity;

public class TDCover implements SubSys {
	public TDSimpleGame game;
	/**
	 * Mission descriptions from Level.datas, lower-cased and split on "|" into lines, one array
	 * per level, indexed by selctedMission.
	 */
	public String[][] infos;
	public static final int LOGO = 0;
	public static final int CG = 1;
	public static final int MENU_NEW = 2;
	public static final int MISSION_SELECT = 4;
	public static final int MENU_NEW_CONFIRM = 8;

	public static final int SCREEN_HELP = 10;
	public static final int SCREEN_SCORE = 11;
	public static final int SCREEN_EXIT = 12;
	public static final int SCREEN_GAMEOVER = 13;
	public static final int SCREEN_GLO_LIST = 14;
	public static final int SCREEN_ABOUT = 15;
	public static final int SCREEN_GAMEFINISH = 16;
	public static final int SCREEN_DD_SELECT = 17;
	/**
	 * Codes the paint switch dispatches on; the values are not contiguous, so they must stay
	 * distinct rather than dense.
	 */
	public int state = LOGO;
	private Playerr ani;
	// 资源加载完成前不处理绘图和触控
	private boolean initFinish = false;
	public Image[] logo;
	private static int logoSum = 1;
	/**
	 * Index into logo of the image on show, advanced after logoLimit frames.
	 */
	public int currLogo;
	public int logoCounter;
	public static int logoLimit = 200;
	/**
	 * Fade counter: positive values count down to 0 as a fade-in, negative values count up to 0 as
	 * a fade-out that ends in setDstState, and 0 means idle and accepting input.
	 */
	private int initStep = 5;
	private Player bgm;
	public int selctedMission;
	/**
	 * Pixel scroll of the sky strip, kept in the range 0 to skyWidth-1.
	 */
	public int skyOffset;
	public int skyWidth;
	private int startLine;
	private static int maxLine = 15;
	// 菜单触控区域///////////////
	private CollisionArea[] menuNew;
	private CollisionArea[] newSelect;
	private CollisionArea[] menuFinish;
	private CollisionArea[] menuMission;
	private CollisionArea[] menuDiff;
	private CollisionArea[] exitRect;
	/**
	 * 52 characters laid out as 4 rows of 13 keys for name entry; the key at column c and row r is
	 * keyBoard[r * 13 + c].
	 */
	public char[] keyBoard = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
			'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '$', '@', '!', '#', '&', '*', '.', ',', '-', '+', '(', ')', '?', ':', '‘', ';', };
	private String name = "";
	private int chrAniWidth = Global.fontWidth;
	private int chrAniHeight = 18;
	private String[] about = { "獨立遊戲製作人：", "Sam", "", "聯繫我們: contact@studio.example", };
	/**
	 * Scroll position of the list screen in pixels, not rows; drawing divides it by the row
	 * height.
	 */
	private int listStart;
	private int listType;
	private int initStepstep = 0;
	private int dstState;
	String cg = "跳過動畫";
	private int bgOffsetX;
	/**
	 * Set to false while a released mission page is still sliding, so a new drag cannot override
	 * the animation.
	 */
	private boolean missionCanDrag = true;
	public int maxMission = 8;

	public TDCover(TDSimpleGame game) {
		this.game = game;
	}

	/**
	 * Loads the UI sprite, builds every hit area relative to the screen centre, and prepares the
	 * mission text. initFinish stays false until all of this is done, so paint and the touch
	 * handlers ignore calls made midway. initStep is reset to 5 so the first screen fades in.
	 */
	public void init() {
		initFinish = false;
		ani = new Playerr("/rpg/sprite/UI00");
		ani.setAction(7, 1);
		menuNew = ani.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);

		newSelect = ani.getFrame(18).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		menuFinish = ani.getFrame(4).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		menuMission = ani.getFrame(6).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		menuDiff = ani.getFrame(42).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		exitRect = ani.getFrame(20).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);

		// 天空
		skyWidth = ani.ag.imgSource[4].getWidth();

		infos = new String[Level.datas.length][];
		for (int i = 0; i < infos.length; i++) {
			infos[i] = Tool.split(Level.datas[i].descript.toLowerCase(), "|");
		}
		if (Global.enableSound) {
			playBGM();
		}
		initFinish = true;
		initStep = 5;
	}

	/**
	 * Releases images, the sprite, the hit areas and the music. After this, paint and
	 * pointerReleased return early because ani is null, until init is called again.
	 */
	public void clear() {
		logo = null;
		if (ani != null) {
			ani.clear();
			// release the ram buffer
			ani = null;
		}
		menuNew = null;
		newSelect = null;
		menuFinish = null;
		menuMission = null;
		exitRect = null;
		infos = null;
		stopBGM();
	}

	/**
	 * Reads /logo0.png, /logo1.png and so on into logo, stopping at the first index after 0 that
	 * has no image. A missing /logo0.png sets state to CG, and drawLogo then leaves the logo
	 * phase.
	 */
	private void loadLogo() {
		Vector v = new Vector();
		for (int i = 0; i < 99; i++) {
			Image m = null;
			try {
				m = Image.createImage("/logo" + i + ".png");
			} catch (IOException e) {
			}
			if (m == null) {
				if (i == 0) {
					state = CG;// 如果没有logo就跳过
				} else {
					break;
				}
			} else {
				v.addElement(m);
			}

		}
		// logoSum is derived from the images actually found, so drawLogo knows when the last one
		// has been shown.
		logoSum = v.size();
		logo = new Image[logoSum];
		v.copyInto(logo);
		v.removeAllElements();
	}

	public void logic() {
	}

	// 开始游戏###########################开始游戏###############################
	private void startGame(int level) {
		// clear() runs first so the cover's images and music are released before the map is
		// loaded. The level is set on the manager before loadMap reads that level's map name.
		clear();
		((TDMapMananer) game.mm).setLevel(level);
		game.mm.initDefaultStart();
		ScFuncLib.loadMap(game, Level.datas[level].mapName, -1, -1);
		((TDMapMananer) game.mm).changeRandomMap();
	}

	// =======绘图@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	public void paint(Graphics g) {
		// Before init finishes there are no sprite frames or hit areas, so nothing is drawn.
		if (!initFinish || ani == null) {
			return;// 读取图片前不进入程序，防止报错
		}
		switch (state) {

		case LOGO:
			drawLogo(g);
			break;
		case CG:
			drawCg(g);
			break;
		case MENU_NEW:
			drawMainMenu(g);
			break;
		case MENU_NEW_CONFIRM:
			drawMenuNewConfirm(g);
			break;
		case MISSION_SELECT:
			drawMissionSelect(g);
			break;
		case SCREEN_EXIT:
			drawScreenExit(g);
			break;
		case SCREEN_GAMEFINISH:
			drawGameFinish(g);
			break;
		case SCREEN_GAMEOVER:
			drawGameover(g);
			break;
		case SCREEN_SCORE:
			drawScreenScore(g);
			break;
		case SCREEN_DD_SELECT:
			drawScreenDDSelect(g);
			break;
		case SCREEN_ABOUT:
			drawScreenAbout(g);
			break;
		case SCREEN_HELP:
			drawHelp(g);
			break;
		case SCREEN_GLO_LIST:
			drawScreenGlolist(g);
			break;
		}
		// Fade-in: initStepstep alternates 1,0,1,0, so initStep drops by one every second frame.
		// With frame 15 drawn initStep times, the overlay goes from 5 layers to 0 over 10 frames.
		if (initStep > 0) {
			initStepstep = ++initStepstep % 2;
			if (initStepstep == 0) {
				initStep--;
			}
			for (int i = 0; i < initStep; i++) {
				ani.getFrame(15).paintFrame(g);
			}

		} else if (initStep < 0) {
			initStepstep = ++initStepstep % 2;
			if (initStepstep == 0) {
				initStep++;
				if (initStep == 0) {
					setDstState();
				}
			}
			for (int i = 0; i < initStep + 5; i++) {
				ani.getFrame(15).paintFrame(g);
			}
		}
	}

	/**
	 * Difficulty dialog: the mission page stays underneath, a dim layer goes over it, then the
	 * five difficulty labels from LevelData.ddStr and a back button in menuDiff[5].
	 */
	private void drawScreenDDSelect(Graphics g) {
		drawMissionSelect(g);
		ani.getFrame(15).paintFrame(g);
		ani.getFrame(42).paintFrame(g);
		for (int i = 0; i < 5; i++) {
			g.drawString(LevelData.ddStr[i], menuDiff[i].centerX(), menuDiff[i].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		g.drawString("返回", menuDiff[5].centerX(), menuDiff[5].centerY(), Graphics.HCENTER | Graphics.VCENTER);

	}

	private void drawScreenScore(Graphics g) {
		ani.getFrame(39).paintFrame(g);
		// Shows the score to be entered, then the name typed so far in menuFinish[3], which is
		// also the tap area for deleting a letter.
		g.drawString("hi-score:" + ((TDMapMananer) game.mm).score, menuFinish[2].centerX(), menuFinish[2].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		ani.getFrame(40).paintFrame(g);
		g.drawString(name, menuFinish[3].centerX(), menuFinish[3].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {
				// Key cells are 36 pixels square, starting at the top-left of menuFinish[1];
				// adding 18 puts each glyph at its cell's centre.
				ani.getFrame(41).paintFrame(g, menuFinish[1].x + i * 36 + 18, menuFinish[1].y + j * 36 + 18);
				g.drawChar(keyBoard[j * 13 + i], menuFinish[1].x + i * 36 + 18, menuFinish[1].y + j * 36 + 18, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		g.drawString("點擊文本區刪除輸入的文字", Global.halfScrW, Global.scrHeight, Graphics.BOTTOM | Graphics.HCENTER);
	}

	private void drawScreenAbout(Graphics g) {
		ani.getFrame(39).paintFrame(g);
		g.drawString("異形入侵2 Android版本 v1.0", menuFinish[3].centerX(), menuFinish[3].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < about.length; i++) {
			g.drawString(about[i], menuFinish[1].centerX(), menuFinish[1].y + chrAniHeight * i, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * listType 0 draws the local ranking and any other value draws the award list. Both are
	 * clipped to menuFinish[1] and scrolled by listStart.
	 */
	private void drawScreenGlolist(Graphics g) {
		ani.getFrame(39).paintFrame(g);
		if (listType == 0) {
			g.drawString("獎牌室", Global.scrWidth, 0, Graphics.RIGHT | Graphics.TOP);
			g.drawString("排行100", menuFinish[2].centerX(), menuFinish[2].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			g.setClip(menuFinish[1].x, menuFinish[1].y, menuFinish[1].width, menuFinish[1].height);
			// Rows that fit, plus one for a partly visible row. For example, a height of 180 with
			// 18-pixel rows gives 11 rows drawn from row listStart / 18.
			int ySum = menuFinish[1].height / chrAniHeight + 1;
			TDMapMananer td = (TDMapMananer) game.mm;
			String[] name = td.localName;
			int[] score = td.localScore;
			int start = listStart / chrAniHeight;
			start = start < 0 ? 0 : start;
			for (int i = start; i < start + ySum && i < score.length; i++) {
				// A null entry in localName is shown with a placeholder name.
				g.drawString((i + 1) + "." + (name[i] == null ? "無名氏" : name[i]), menuFinish[1].x, menuFinish[1].y + (i - start) * chrAniHeight,
						Graphics.TOP | Graphics.LEFT);
				g.drawString("" + score[i], menuFinish[1].right(), menuFinish[1].y + (i - start) * chrAniHeight, Graphics.TOP | Graphics.RIGHT);
			}
			g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		} else {
			g.drawString("排行榜", 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawString("成就", menuFinish[2].centerX(), menuFinish[2].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			g.setClip(menuFinish[1].x, menuFinish[1].y, menuFinish[1].width, menuFinish[1].height);
			// Award rows are twice the text height; awardNames holds two strings per award, at i *
			// 2 and i * 2 + 1.
			int charHeight = chrAniHeight * 2;
			int ySum = menuFinish[1].height / charHeight + 1;
			TDMapMananer mm = (TDMapMananer) game.mm;
			int start = listStart / charHeight;
			start = start < 0 ? 0 : start;
			g.setColor(0xffffff);
			for (int i = start; i < start + ySum && i < mm.awards.length; i++) {
				// An award not yet earned shows a fixed placeholder instead of its name, while the
				// text on the right is always drawn.
				if (mm.awards[i]) {
					g.drawString(mm.awardNames[i * 2], menuFinish[1].x, menuFinish[1].y + (i - start + 1) * charHeight, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					g.drawString("尚未完成", menuFinish[1].x, menuFinish[1].y + (i - start + 1) * charHeight, Graphics.BOTTOM | Graphics.LEFT);
				}
				g.drawString(mm.awardNames[i * 2 + 1], menuFinish[1].right(), menuFinish[1].y + (i - start + 1) * charHeight, Graphics.BOTTOM | Graphics.RIGHT);
			}
			g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		}
	}

	private void drawMenuNewConfirm(Graphics g) {
		drawMainMenu(g);
		ani.getFrame(15).paintFrame(g);
		ani.getFrame(18).paintFrame(g);
	}

	/**
	 * Plays sprite action 7 once. When it ends, the screen switches to the main menu without a
	 * fade, and a SHOW_LOGIN message is posted to the activity's handler.
	 */
	private void drawCg(Graphics g) {
		ani.paint(g);
		ani.playAction(7, 1);
		if (ani.isEnd()) {
			state = MENU_NEW;
			// 只有在CG完成后才可以执行mainMenu的pointRelease事件
			Me2DroidActivity.getInstance().myHandler.sendEmptyMessage(Me2DroidActivity.SHOW_LOGIN);

		}
	}

	private void drawScreenExit(Graphics g) {
		drawMainMenu(g);
		ani.getFrame(15).paintFrame(g);
		ani.getFrame(20).paintFrame(g);
	}

	private void drawGameFinish(Graphics g) {
		ani.getFrame(4).paintFrame(g);
	}

	private void drawMissionSelect(Graphics g) {

		// Two copies of the sky are drawn skyWidth apart, so the strip wraps around as skyOffset
		// returns to 0.
		skyOffset = ++skyOffset % skyWidth;
		ani.getFrame(7).paintFrame(g, Global.halfScrW - skyOffset, Global.halfScrH);
		ani.getFrame(7).paintFrame(g, Global.halfScrW + skyWidth - skyOffset, Global.halfScrH);
		// 松开后自动回弹或翻到相邻关卡
		if (!Global.pointerPressed && bgOffsetX != 0) {
			missionCanDrag = false;
			if (Math.abs(bgOffsetX) < Global.halfScrW / 2) {
				if (bgOffsetX < 0) {
					bgOffsetX += 20;
					if (bgOffsetX >= 0) {
						bgOffsetX = 0;
						missionCanDrag = true;
					}
				} else if (bgOffsetX > 0) {
					bgOffsetX -= 20;
					if (bgOffsetX <= 0) {
						bgOffsetX = 0;
						missionCanDrag = true;
					}
				}
			} else {
				if (bgOffsetX < 0) {
					bgOffsetX -= 20;
					if (bgOffsetX < -Global.scrWidth) {
						bgOffsetX = 0;
						// A drag to the left shows the next mission, wrapping around; drawNum = 0
						// makes the new description type out again from the start.
						selctedMission = ++selctedMission % maxMission;
						drawNum = 0;
						missionCanDrag = true;
					}
				} else if (bgOffsetX > 0) {
					bgOffsetX += 20;
					if (bgOffsetX > Global.scrWidth) {
						bgOffsetX = 0;
						// A drag to the right shows the previous mission; adding maxMission keeps
						// the modulo positive, so with 8 missions, mission 0 goes to (0 + 8 - 1) %
						// 8 = 7.
						selctedMission = (selctedMission + maxMission - 1) % maxMission;
						drawNum = 0;
						missionCanDrag = true;
					}
				}
			}
		}
		// Frame 8 + n is the page for mission n; the neighbouring page follows the drag one screen
		// width away.
		ani.getFrame(8 + selctedMission).paintFrame(g, Global.halfScrW + bgOffsetX, Global.halfScrH);
		drawMsg(g, menuMission[2].x + bgOffsetX, menuMission[2].centerY(), menuMission[2].width, menuMission[2].height);
		if (bgOffsetX > 0) {
			if (selctedMission == 0) {
				// Page to the left: the previous mission, with mission 0 wrapping to frame 7 +
				// maxMission, the last page.
				ani.getFrame(7 + maxMission).paintFrame(g, Global.halfScrW - Global.scrWidth + bgOffsetX, Global.halfScrH);
			} else {
				ani.getFrame(7 + selctedMission).paintFrame(g, Global.halfScrW - Global.scrWidth + bgOffsetX, Global.halfScrH);
			}
		} else if (bgOffsetX < 0) {
			if (selctedMission == maxMission - 1) {
				// Page to the right: the next mission, with the last mission wrapping to frame 8.
				ani.getFrame(8).paintFrame(g, Global.halfScrW + Global.scrWidth + bgOffsetX, Global.halfScrH);
			} else {
				ani.getFrame(9 + selctedMission).paintFrame(g, Global.halfScrW + Global.scrWidth + bgOffsetX, Global.halfScrH);
			}
		}
		ani.getFrame(21 + selctedMission).paintFrame(g);
		ani.getFrame(6).paintFrame(g);
		// Only a page at rest shows the lock overlay for a level that is not yet open.
		if (!(((TDMapMananer) game.mm).levelOpen[selctedMission]) && bgOffsetX == 0) {
			ani.getFrame(15).paintFrame(g);
			g.drawString("完成第" + selctedMission + "關解鎖", menuMission[3].centerX(), menuMission[3].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Static count of characters revealed so far; each drawMsg call increases it by one, so the
	 * text appears one letter per frame.
	 */
	public static int drawNum;

	// 逐字显示关卡说明，每帧多显示一个字
	protected void drawMsg(Graphics g, int x, int y, int width, int height) {
		drawNum++;
		g.setColor(-1);
		int offx = x;
		int offy = y;
		int drawedSum = 0;
		// Draws at most maxLine lines starting at startLine, one fixed-width cell per character.
		// It returns once drawedSum reaches drawNum, so only the first drawNum characters appear.
		for (int i = startLine; i < infos[selctedMission].length && i < startLine + maxLine; i++) {
			for (int j = 0; j < infos[selctedMission][i].length(); j++) {
				char c = infos[selctedMission][i].charAt(j);
				g.drawChar(c, offx, offy, Graphics.TOP | Graphics.LEFT);
				offx += chrAniWidth;
				drawedSum++;
				if (drawedSum == drawNum) {
					return;
				}
			}
			offx = x;
			offy += chrAniHeight;
		}
	}

	private void drawHelp(Graphics g) {
		ani.getFrame(36).paintFrame(g);
	}

	private void drawGameover(Graphics g) {
		ani.getFrame(5).paintFrame(g);
	}

	/**
	 * Loads the logos lazily on first paint. loadLogo may already have moved state to CG, in which
	 * case nothing is drawn.
	 */
	private void drawLogo(Graphics g) {
		if (logo == null)
			loadLogo();
		if (state != LOGO)
			return;

		g.setColor(-1);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.drawImage(logo[currLogo], Global.scrWidth >> 1, Global.scrHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		// Each logo is shown on a white background for logoLimit + 1 frames. The image before the
		// next is dropped to free memory, and after the last one the screen moves to the intro and
		// plays a UI sound.
		if (logoCounter < logoLimit)
			logoCounter++;
		else {
			logoCounter = 0;
			if (currLogo < logoSum - 1) {
				logo[currLogo] = null;
				currLogo++;
			} else {
				logo = null;
				state = CG;
				if (Global.enableSound) {
					MManager.createPlayer("/rpg/sound/uisnd.ogg");
				}
			}
		}
	}

	private void drawMainMenu(Graphics g) {
		// Loops action 0 as the animated menu background. Frame 37 or 38 shows whether sound is
		// on.
		ani.playAction(0, -1);
		ani.paint(g);
		if (Global.enableSound) {
			ani.getFrame(37).paintFrame(g);
		} else {
			ani.getFrame(38).paintFrame(g);
		}
	}

	/**
	 * Starts a fade-out toward the given screen; the actual switch happens in paint when initStep
	 * climbs back to 0.
	 */
	public void setState(int state) {
		this.dstState = state;
		initStep = -5;
	}

	public void setDstState() {
		this.state = dstState;
		initStep = 5;
	}

	public void load(DataInputStream din) throws IOException {
	}

	public void save(DataBase dataBase) {
	}

	/********************************** 按键区域 *****************************************/

	public void pointerPressed(int x, int y) {// 目前按下事件不做处理
		// Presses are not handled; hit tests in pointerReleased use the saved press position in
		// Global.pressX and Global.pressY.
		if (initFinish && ani != null && initStep != 0) {
		}
	}

	public void pointerDragged(int x, int y) {
		if (!initFinish || ani == null || initStep != 0) {
			return;// 读取图片前不进入程序，防止报错
		}
		switch (state) {
		case MISSION_SELECT:
			if (missionCanDrag) {
				// The page follows the finger by its total movement since the press, but only
				// while no release animation is running.
				bgOffsetX = Global.currX - Global.pressX;
			}
			break;
		case SCREEN_GLO_LIST:
			// Scrolls by the finger's movement since the last event. The limit is 90 text rows for
			// the ranking and 32 text-row heights (16 double-height rows) for awards.
			listStart += Global.lastY - Global.currY;
			if (listStart < 0) {
				listStart = 0;
			} else if (listType == 0) {
				if (listStart > chrAniHeight * 90) {
					listStart = chrAniHeight * 90;
				}
			} else if (listStart > chrAniHeight * 32) {
				listStart = chrAniHeight * 32;
			}
			break;
		}
	}

	public void pointerReleased(int x, int y) {
		if (!initFinish || ani == null) {
			return;
		}

		try {
			// Taps during a fade are ignored, so a second setState cannot interrupt the one in
			// progress.
			if (initStep != 0) {
				return;
			}
			switch (state) {

			/********************************** 主菜单 *****************************************/
			case MENU_NEW:// 主菜单
				if (Tool.inside(Global.pressX, Global.pressY, menuNew[0])) {// 继续
					// Continue loads save slot 0 only if it exists; otherwise ScFuncLib.shock is
					// called with (10, 2).
					if (Global.rmsExists[0]) {
						game.save.loadGame(0);
						playBtn();
					} else {
						ScFuncLib.shock(10, 2);
					}
				} else if (Tool.inside(Global.pressX, Global.pressY, menuNew[1])) {// 新遊戲
					setState(MISSION_SELECT);
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuNew[2])) {// 幫助
					setState(SCREEN_HELP);
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuNew[3])) {// 獎牌室
					setState(SCREEN_GLO_LIST);
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuNew[4])) {// 音效
					// The sound toggle starts or stops the music at once and saves user settings
					// so the choice persists.
					Global.enableSound = !Global.enableSound;
					if (Global.enableSound) {
						playBGM();
					} else {
						stopBGM();
					}
					((TDMapMananer) game.mm).saveUserRMS();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuNew[5])) {// 退出
					state = SCREEN_EXIT;
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuNew[6])) {// 关于
					setState(SCREEN_ABOUT);
					playBtn();
				}
				break;
			case MENU_NEW_CONFIRM:
				if (Tool.inside(Global.pressX, Global.pressY, newSelect[0])) {// 确定
					setState(MISSION_SELECT);
					selctedMission = 0;
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, newSelect[1])) {// 取消
					setState(MENU_NEW);
					playBtn();
				}
				break;
			case MISSION_SELECT:// 关卡选择
				// A tap counts only if the finger moved less than 24 pixels sideways, so ending a
				// page drag does not also press a button.
				if (Math.abs(Global.pressX - x) < 24) {
					if (Tool.inside(Global.pressX, Global.pressY, menuMission[0])) {// 返回按钮
						setState(MENU_NEW);
						playBtn();
					} else if (Tool.inside(Global.pressX, Global.pressY, menuMission[1])) {
						// A locked level goes through the same shock call instead of opening the
						// difficulty dialog.
						if (((TDMapMananer) game.mm).levelOpen[selctedMission]) {
							state = SCREEN_DD_SELECT;
							playBtn();
						} else {
							ScFuncLib.shock(10, 2);
						}
					}
				}
				break;

			/********************************** 帮助界面 *****************************************/
			case SCREEN_HELP:
				if (Tool.inside(Global.pressX, Global.pressY, menuFinish[0])) {// 确定
					setState(MENU_NEW);
					playBtn();
				}
				break;
			case SCREEN_SCORE:
				if (Tool.inside(Global.pressX, Global.pressY, menuFinish[0])) {// 继续
					// An empty name is replaced by a fixed default before the score is stored.
					if (name.equals("")) {
						name = "anymous";
					}
					int location = ((TDMapMananer) game.mm).storeScore(name);
					// Scrolls the ranking to the stored position, 10 pixels above it and clamped
					// at 0; for example, position 5 with 18-pixel rows gives 18 * 5 - 10 = 80.
					listStart = chrAniHeight * location - 10;
					listStart = listStart < 0 ? 0 : listStart;
					setState(SCREEN_GLO_LIST);
					listType = 0;
					((TDMapMananer) game.mm).saveUserRMS();
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuFinish[3])) {// 删除最后一个字
					if (name.length() > 0) {
						name = name.substring(0, name.length() - 1);
					}
				} else if (Tool.inside(x, y, menuFinish[1])) {// 键盘
					if (name.length() < 8) {
						// Keyboard taps use the release point: column = dx / 36 and row = dy / 36.
						// For example, dx 80 and dy 40 give index 2 + 1 * 13 = 15, which is 'p'.
						// Names are capped at 8 characters.
						int index = (x - menuFinish[1].x) / 36 + (y - menuFinish[1].y) / 36 * 13;
						name += keyBoard[index];
					}
				}
				break;
			case SCREEN_GLO_LIST:// 排行／成就
				if (Tool.inside(Global.pressX, Global.pressY, menuFinish[0])) {// 回主菜单
					setState(MENU_NEW);
					playBtn();
				} else if (Tool.inside(Global.pressX, Global.pressY, menuFinish[4])) {
					listType = 0;
					listStart = 0;
				} else if (Tool.inside(Global.pressX, Global.pressY, menuFinish[5])) {
					listType = 1;
					listStart = 0;
				}
				break;
			case SCREEN_ABOUT:
				if (Tool.inside(Global.pressX, Global.pressY, menuFinish[0])) {// 回主菜单
					setState(MENU_NEW);
					playBtn();
				}
				break;
			/********************************** 結束界面 **************************************/
			case SCREEN_GAMEFINISH:
				if (Tool.inside(Global.pressX, Global.pressY, menuFinish[0])) {// 继续
					((TDMapMananer) game.mm).checkLevelArawd();
					if (((TDMapMananer) game.mm).inScoreList()) {// game over award
						setState(SCREEN_SCORE);
						playBtn();
					} else {
						setState(MENU_NEW);
						playBtn();
					}
				}
				break;
			case SCREEN_GAMEOVER:
				if (Tool.inside(Global.pressX, Global.pressY, menuFinish[0])) {// 继续
					if (((TDMapMananer) game.mm).inScoreList()) {// game over award
						setState(SCREEN_SCORE);
						playBtn();
					} else {
						setState(MENU_NEW);
						playBtn();
					}
				}
				break;

			/********************************* 退出确认 *******************************************/
			case SCREEN_EXIT:
				// User settings are saved before the application quits.
				if (Tool.inside(Global.pressX, Global.pressY, exitRect[0])) {// 确认退出
					((TDMapMananer) game.mm).saveUserRMS();
					TDLet.quitApp();
				} else if (Tool.inside(Global.pressX, Global.pressY, exitRect[1])) {// 返回
					state = MENU_NEW;
				}
				break;
			case SCREEN_DD_SELECT:
				for (int i = 0; i < 5; i++) {
					// The difficulty is stored on the map manager as dd before startGame. The
					// return is needed because startGame has already cleared this cover's fields.
					if (Tool.inside(x, y, menuDiff[i])) {
						((TDMapMananer) game.mm).dd = i;
						startGame(selctedMission);
						return;
					}
				}
				if (Tool.inside(x, y, menuDiff[5])) {
					state = MISSION_SELECT;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/************************************ 播放音效 **************************************************************/
	public void playBtn() {
		if (Global.enableSound) {
			MManager.createPlayer("/rpg/sound/mainui.ogg");
		}
	}

	/************************************ bgm *************************************************************/

	public void stopBGM() {
		// Stops and closes the music player, and nulls it so a later call does nothing.
		try {
			if (bgm != null) {
				bgm.stop();
				bgm.close();
				bgm = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playBGM() {
		try {
			// Any playing music is stopped first so only one background track runs.
			stopBGM();
			bgm = MManager.createPlayer("/rpg/sound/bgm0.ogg", -1);
			bgm.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
