/*
 * Runs one tower-defence session on top of the tile map manager. It owns the play state machine,
 * the build, upgrade, pause and wave menus, the placed towers and the shared lists of shots and
 * effects. Touch input in pointerPressed, pointerReleased and pointerDragged moves between states
 * and edits the map's pass grid. logic advances the enemy handler and the effects, and paint draws
 * the map plus the overlay of the current state. Tower placement goes through addTower, which
 * writes pass values to the grid and, for blocks, asks the enemy handler to test and rebuild the
 * path. Player records are read and written as one record in a fixed order, a running game is
 * stored and restored by save and load, and init must finish before input or painting do anything.
 */
package framework.struct.td;

import android.os.Message;
import android.widget.Toast;

import framework.Global;
import framework.animation.normal.CollisionArea;
import framework.animation.normal.Playerr;
import framework.map.MapManager;
import framework.map.event.Event;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.storage.DataBase;
import framework.struct.td.bean.Level;
import framework.struct.td.bean.LevelData;
import framework.struct.td.bean.Tower;
import framework.struct.td.bullet.BaseBullet;
import framework.struct.td.bullet.Explo;
import framework.struct.td.bullet.LaserPower;
import framework.struct.td.enemy.BaseEnemy;
import framework.struct.td.tower.AirLaserTower;
import framework.struct.td.tower.BaseTower;
import framework.struct.td.tower.BigCannonTower;
import framework.struct.td.tower.BigLaserTower;
import framework.struct.td.tower.BlockTower;
import framework.struct.td.tower.CannonTower;
import framework.struct.td.tower.LaserTower;
import framework.struct.td.tower.MachineGunTower;
import framework.struct.td.tower.MissileTower;
import framework.struct.td.tower.RadarTower;
import framework.struct.td.tower.SlowDownTower;
import framework.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.brirolix.xenotactictw.Me2DroidActivity;

public class TDMapMananer extends MapManager
{
	/**
	 * States numbered 3 to 7 extend the inherited state field; the literal 0 used throughout the
	 * switch cases is the normal play state.
	 */
	public static final int PREPARE = 3;
	public static final int PAUSE = 4;
	public static final int BUILD_TOWER = 5;
	public static final int UPDATE_TOWER = 6;
	public static final int PRE_WAVE = 7;
	
	/**
	 * One preview tower per id 0 to 9, built in init and only positioned and drawn while a build
	 * spot is chosen; they are never added to the map.
	 */
	private BaseTower tower[];
	/**
	 * Values of selectType: TOWER offers the full build list on a cell of pass type 2, and BLOCK
	 * offers only the block (id 9) on a cell of type 0.
	 */
	private static final int TOWER = 0;
	private static final int BLOCK = 1;
	private EnemyHandler handler;
	
	/**
	 * Static lists of live shots and effects; logicBullets steps them and drops dead entries,
	 * drawBullets paints them, and setLevel, clear and save empty them.
	 */
	public static Vector bullets = new Vector();
	public static Vector lasers = new Vector();
	public static Vector explo = new Vector();
	public static Vector laserPower = new Vector();
	/**
	 * When set, logic runs four simulation steps per frame; setLevel and every call to subLife
	 * switch it off.
	 */
	public static boolean speedUp;
	
	/**
	 * Each menu is a separate player of the same UI sprite so each can run its own action; menu
	 * also supplies the touch areas and shared frames such as the life gauge.
	 */
	private Playerr prepareMenu;
	private Playerr menu;
	private Playerr waveMenu;
	private Playerr buildMenu;
	private Playerr moneyMenu;
	private Playerr updateMenu;
	private Playerr pauseMenu;
	private Playerr locSelect;
	private Playerr locSelectErr;
	private Playerr buildTowerSelect;
	
	/**
	 * Touch areas taken from frames of the UI animation and centred on the screen in init; indexes
	 * pick buttons, for example buildArea[10] cancels and buildArea[11] confirms a build.
	 */
	private CollisionArea buildArea[];
	private CollisionArea updateArea[];
	private CollisionArea menuArea[];
	private CollisionArea pauseArea[];
	private CollisionArea prepareArea[];

	/**
	 * Tower id highlighted in the build menu, 0 to 9; drawTowerBuild also tests it for -1.
	 */
	private int buildTowerId;
	private int selectType;
	
	/**
	 * Placed tower whose upgrade menu is open, set when a tap finds a non-block tower on the
	 * tapped cell.
	 */
	private BaseTower updateTower;
	
	/**
	 * Per-level values reset by setLevel and written by save as shorts, so they must fit in 16
	 * bits to load back unchanged.
	 */
	public int money;
	public int score;
	public int level;
	public int life;
	public TDSimpleGame game;
	
	/**
	 * Character count for the typewriter text in drawMsg; reset to 0 whenever the selection
	 * changes so the description is typed again.
	 */
	public int drawNum;
	/**
	 * Index used with LevelData.ddStr and the block count table in changeRandomMap; values 3 and 4
	 * unlock awards 11 and 12 in checkLevelArawd.
	 */
	public int dd;
	
	/**
	 * High-score table of 100 entries kept in descending order by storeScore, with names beside
	 * them; levelOpen has 8 slots, but only the first 7 go through the user record.
	 */
	public int []localScore=new int[100];
	public String []localName=new String[100];
	public boolean[]levelOpen=new boolean[8];
	
	/**
	 * Guards logic, input and paint until init has built every menu and area.
	 */
	private boolean initFinish=false;
	
	/**
	 * Selected map cell, or -1 for none; set by taps and reset to -1 after a build or a cancel.
	 */
	private int tileX = -1;
	private int tileY = -1;
	
	/**
	 * One flag per award; awardNames holds a title and a description for each, so award i has its
	 * title at index 2*i and its text at 2*i+1, 22 pairs in all.
	 */
	public static boolean[]awards=new boolean[22];
	public static String[]awardNames={
		"新手" ,	"防御20拨不漏过任何敌人",
		"入门" , 	"防御30拨不漏过任何敌人",
		"专家" ,   "防御50拨不漏过任何敌人",
		"大师" ,   "防御80拨不漏过任何敌人",
		"天才"  ,	"防御100拨不漏过任何敌人",
		
		"完成关卡1",   "完成关卡1",
		"完成关卡2",   "完成关卡2",
		"完成关卡3",   "完成关卡3",
		"完成关卡4",   "完成关卡4",
		"完成关卡5",   "完成关卡5",
		"完成关卡6",   "完成关卡6",
		"战争之王", 	"完成一次“困难”级别的游戏",
		"战神",    "完成一次“地狱模式”级别的游戏",
		
		"小有所成",  	"在游戏中存500钱",
		"大储蓄者",  	"在游戏中存1000钱",
		"疯狂储蓄者", 	"在游戏中存5000钱",
		"守财奴",  	"在游戏中存10000钱",
		
		"少尉",  	"摧毁500艘敌军飞船",
		"上尉", 	 	"摧毁1000艘敌军飞船",
		"少校",  	"摧毁5000艘敌军飞船",
		"上校",  	"摧毁10000艘敌军飞船",
		"将军",  	"摧毁100000艘敌军飞船",
	};
	
	/**
	 * Reads stored player data first, then sets every levelOpen flag to true, so all eight levels
	 * are open whatever the record held.
	 */
	public TDMapMananer( TDSimpleGame game )
	{
		super( game );
		this.game=game;
		loadUserRMS();
		for(int i=0;i<levelOpen.length;i++)
		{
			levelOpen[i]=true;	
		}
		levelOpen[0]=true;
		levelOpen[7]=true;
	}
	
	/**
	 * Collects the titles of earned awards in index order; with none earned it returns an empty
	 * array.
	 */
	public static String[]getAwardsStrs()
	{
		Vector vec=new Vector();
		for(int i=0;i<awards.length;i++)
		{
			if(awards[i])
			{	
				vec.add(awardNames[i*2]);
			}
		}
		String[]strs=new String[vec.size()];
		vec.copyInto(strs);
		return strs;
	}
	
	/**
	 * Empty hook; every award check calls it just before setting the award flag.
	 */
	public void showAward(int id)
	{
	}
	
	/**
	 * Grants at most one tier per call, the highest wave threshold reached, and only while life is
	 * still at its starting 20. Example: wave 29 with life 20 fails the 99, 79 and 49 tests and
	 * sets award 1.
	 */
	public void checkWaveAward(int wave)
	{
		if(wave>=99&&life==20)
		{	
			showAward(4);awards[4]=true;
		}
		else if(wave>=79&&life==20)
		{	
			showAward(3);awards[3]=true;
		}
		else if(wave>=49&&life==20)
		{	
			showAward(2);awards[2]=true;
		}
		else if(wave>=29&&life==20)
		{	
			showAward(1);awards[1]=true;
		}
		else if(wave>=19&&life==20)
		{	
			showAward(0);awards[0]=true;
		}
		
	}
	/**
	 * Sets the level award for levels 0 to 5 (awards 5 to 10) and, independently, award 11 or 12
	 * when dd is 3 or 4; levels 6 and 7 give no level award.
	 */
	public void checkLevelArawd()
	{
		if(level==0){	showAward(5);awards[5]=true;}
		else if(level==1)
		{	
			showAward(6);awards[6]=true;
		}
		else if(level==2)
		{	
			showAward(7);awards[7]=true;
		}
		else if(level==3)
		{	
			showAward(8);awards[8]=true;
		}
		else if(level==4)
		{	
			showAward(9);awards[9]=true;
		}
		else if(level==5)
		{	
			showAward(10);awards[10]=true;
		}
		if(dd==3)
		{	
			showAward(11);awards[11]=true;
		}
		else if(dd==4){	showAward(12);awards[12]=true;}
	}
	/**
	 * Count of addMoney calls, saved with the player record; each call counts as one kill.
	 */
	public int allKilled;
	/**
	 * Adds the reward and counts one kill, then sets at most one money award and one kill award,
	 * taking the highest threshold reached. Example: money rising from 480 to 520 sets award 13;
	 * at 1000 or more, award 14 is set instead.
	 */
	public void addMoney(int addedMoney)
	{
		money+= addedMoney;
		allKilled++;
		if(money>=10000)
		{	
			showAward(16);awards[16]=true;
		}
		else if(money>=5000)
		{	
			showAward(15);awards[15]=true;
		}
		else if(money>=1000)
		{	
			showAward(14);awards[14]=true;
		}
		else if(money>=500)
		{	
			showAward(13);awards[13]=true;
		}
		if(allKilled>=100000)
		{	
			showAward(21);awards[21]=true;
		}
		else if(allKilled>=10000)
		{	
			showAward(20);awards[20]=true;
		}
		else if(allKilled>=5000)
		{	
			showAward(19);awards[19]=true;
		}
		else if(allKilled>=1000)
		{	
			showAward(18);awards[18]=true;
		}
		else if(allKilled>=500)
		{	
			showAward(17);awards[17]=true;
		}
		
	}
	
	/**
	 * True when score beats at least one stored entry; since the table is kept descending, this is
	 * the same as beating the last one.
	 */
	public boolean inScoreList()
	{
		for(int i=0;i<localScore.length;i++)
		{
			if(localScore[i]<score)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Inserts at the first entry lower than score, shifting later entries down and dropping the
	 * last. Example: with a table of 500, 300, 100 and a score of 350, start is 1, so 300 and 100
	 * move down and 350 lands in slot 1. The stored name adds the one-based level, the ddStr label
	 * and the one-based reported wave, and the slot used is returned.
	 */
	public int storeScore(String name)
	{
		int start=0;
		for(int i=0;i<localScore.length;i++)
		{
			if(localScore[i]<score)
			{
				start=i;
				break;
			}
			
		}
		for(int i=localScore.length-1;i>start;i--)
		{
			localScore[i]=localScore[i-1];
			localName[i]=localName[i-1];
		}
		localScore[start]=score;
		localName[start]=(name+".Lv:"+(level+1)+"["+LevelData.ddStr[dd]+"].wave:"+(EnemyHandler.reportWave+1));
		return start;
	}
	/**
	 * Writes the player record: 7 level flags, 100 scores, 100 names, 22 awards, the kill count
	 * and the sound flag. loadUserRMS reads in exactly this order, so both must change together.
	 */
	public void saveUserRMS()
	{
		DataBase dataBase=new DataBase("td");
		int i;
		for(i=0;i<7;i++)
		{
			dataBase.putBool(levelOpen[i]);
		}
		for(i =0;i<localScore.length;i++)
		{
			dataBase.putInt(localScore[i]);
		}
		for(i =0;i<localName.length;i++)
		{
			// Empty slots get a placeholder name, because writing a null through UTF would fail.
			dataBase.putUTF((localName[i]==null?"anymous lv1":localName[i]));
		}
		for(i =0;i<awards.length;i++)
		{
			dataBase.putBool(awards[i]);
		}
		dataBase.putInt(allKilled);
		dataBase.putBool(Global.enableSound);
		dataBase.storeRec();
	}
	/**
	 * Reads fields in the order saveUserRMS wrote them. Any failure, such as a missing or short
	 * record, is printed and leaves the fields read so far changed and the rest at their defaults.
	 */
	public void loadUserRMS()
	{
		try
		{
			DataBase dataBase=new DataBase("td");
			DataInputStream din=new DataInputStream(new ByteArrayInputStream( dataBase.getRec() ));
			int i;
			for(i=0;i<7;i++)
			{
				levelOpen[i]=din.readBoolean();
			}
			for(i =0;i<localScore.length;i++)
			{
				localScore[i]=din.readInt();
			}
			for(i =0;i<localName.length;i++)
			{
				localName[i]=din.readUTF();
			}
			for(i =0;i<awards.length;i++)
			{
				awards[i]=din.readBoolean();
			}
			allKilled=din.readInt();
			Global.enableSound=din.readBoolean();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Starts a level from scratch: 20 lives, 200 money, a new enemy handler, and the PREPARE state
	 * with its text counter reset. The shared effect lists are emptied, and the prepare animation
	 * restarted, only once init has created prepareMenu.
	 */
	public void setLevel(int level)
	{
		
		this.level = level;
		speedUp=false;
		life = 20;
		money = 200;
		score = 0;
		handler=new EnemyHandler(this , level);
		setState(PREPARE);
		if(prepareMenu!=null)
		{
			bullets.removeAllElements();
			lasers.removeAllElements();
			explo.removeAllElements();
			laserPower.removeAllElements();
			prepareMenu.setAction( 2 , 1 );
			
		}
		
	}
	
	
	/**
	 * Any leak turns speedUp off. At zero or below, control passes to the cover screen in its
	 * state SCREEN_GAMEOVER, and END_GAME goes to the activity handler.
	 */
	public void subLife(int sum)
	{
		speedUp=false;
		// Life is lowered only while it is positive, but the game-over branch below runs on every
		// call once life is at or below zero.
		if(life>0)
			life-=sum;
		if(life<=0)
		{
			((TDCover)game.cover).state = TDCover.SCREEN_GAMEOVER;
			game.setCurrSys(game.cover,-1,true,true,true);
			
			Message msg=new Message();
			msg.what=Me2DroidActivity.END_GAME;
			Me2DroidActivity.getInstance().myHandler.sendMessage(msg);
		}
	}
	/**
	 * Builds every menu animation from the same UI sprite, takes touch areas from fixed frames and
	 * creates the preview towers. initFinish stays false during the work, so frame callbacks do
	 * nothing until all fields exist.
	 */
	public void init()
	{
		initFinish=false;
		super.init();
		prepareMenu=new Playerr(prepareMenu, "/rpg/sprite/UI01");
		menu= new Playerr(menu,"/rpg/sprite/UI01");//控制鍵的animation
		waveMenu = new Playerr(waveMenu , "/rpg/sprite/UI01");
		buildMenu = new Playerr(buildMenu , "/rpg/sprite/UI01");
		moneyMenu = new Playerr(moneyMenu , "/rpg/sprite/UI01");
		updateMenu =new Playerr( updateMenu , "/rpg/sprite/UI01");
		pauseMenu = new Playerr(pauseMenu , "/rpg/sprite/UI01");
		locSelect = new Playerr(locSelect , "/rpg/sprite/UI01");
		locSelectErr = new Playerr(locSelectErr, "/rpg/sprite/UI01");
		buildTowerSelect = new Playerr(buildTowerSelect , "/rpg/sprite/UI01");
		
		
		// Areas are shifted by half the screen size, turning frame-relative offsets into screen
		// coordinates.
		buildArea=menu.getFrame(80).getReformedCollisionAreas( Global.halfScrW,Global.halfScrH);
		updateArea=menu.getFrame(71).getReformedCollisionAreas( Global.halfScrW,Global.halfScrH);
		menuArea = menu.getFrame(22).getReformedCollisionAreas( Global.halfScrW, Global.halfScrH );
		pauseArea = menu.getFrame(104).getReformedCollisionAreas( Global.halfScrW, Global.halfScrH);
		prepareArea = menu.getFrame(44).getReformedCollisionAreas( Global.halfScrW, Global.halfScrH );
		
		
		tower = new BaseTower[10];
		for(int i = 0 ; i < tower.length ; i++)
		{
			tower[i] = getTower(i);
			// Marks each preview tower's build animation as finished, so previews draw in their
			// built look.
			tower[i].build.setEnd( true );
		}
		prepareMenu.setAction( 2 , 1 );
		
		initFinish=true;
	}
	
	/**
	 * Releases and nulls what init and setLevel created, so a later init starts fresh; handler
	 * must not be null when this runs.
	 */
	public void clear()
	{
		
		super.clear();
		lasers.removeAllElements();
		laserPower.removeAllElements();
		int i;
		for(i= 0;i<bullets.size();i++)
		{
			// Bullets and explosions get clear() before their lists are emptied; lasers and laser
			// power are only removed from their lists.
			BaseBullet bullet = (BaseBullet) bullets.elementAt( i );
			bullet.clear();
		}
		bullets.removeAllElements();
		for(i= 0;i<explo.size();i++)
		{
			Explo exp = (Explo) explo.elementAt( i );
			exp.clear();
		}
		explo.removeAllElements();
		handler.clear();
		handler = null;
		if(prepareMenu!=null){
			prepareMenu.clear();
			prepareMenu=null;
		}
		if(menu!=null){
			menu.clear();
			menu=null;
		}
		if(waveMenu!=null){
			waveMenu.clear();
			waveMenu=null;
		}
		if(buildMenu!=null){
			buildMenu.clear();
			buildMenu=null;
		}
		if(moneyMenu!=null){
			moneyMenu.clear();
			moneyMenu=null;
		}
		if(updateMenu!=null){
			updateMenu.clear();
			updateMenu=null;
		}
		if(pauseMenu!=null){
			pauseMenu.clear();
			pauseMenu=null;
		}
		if(locSelect!=null){
			locSelect.clear();
			locSelect=null;
		}
		if(locSelectErr!=null){
			locSelectErr.clear();
			locSelectErr=null;
		}
		
		if(buildTowerSelect!=null){
			buildTowerSelect.clear();
			buildTowerSelect=null;
		}
		if(tower!=null){
			for(i= 0;i < tower.length ;i++)
			{
				tower[i].clear();
				tower[i] = null;
			}
			tower = null;
		}
		
		buildArea=null;
		updateArea=null;
		menuArea=null;
		pauseArea=null;
		buildTowerId=0;
	}
	
	/**
	 * The map needs a hero for focus and events; here it is an invisible Watcher with id 0, also
	 * stored as Global.walkHero.
	 */
	protected void initHero()
	{
		heroes=new Role[heroSum]; 
		heroes[0]=new Watcher(0 ,null,entity,map);
		heroes[0].setMoveStyle( 0 );
		heroes[0].setVisible( false );
		heroes[0].id = 0;
		
		Global.walkHero=heroes[0];
	}
	/**
	 * Only the play states advance the simulation, so the prepare, pause, build and upgrade
	 * screens freeze enemies and shots.
	 */
	public void logic()
	{
		if(!initFinish || menu ==null)
		{
			return ;
		}
		
		switch(state)
		{
			case PRE_WAVE:
			case 0:
				if(speedUp)
				{
					// Speed-up runs four full steps per frame rather than changing any speed
					// values.
					for(int i = 0 ; i < 4 ; i++)
					{
						caseNormal();
						logicBullets( );
					}
				}
				else
				{
					caseNormal();
					logicBullets( );
				}
				break;
			
		}
		
	}
	
	/**
	 * Keeps the view on the hero unless the focus is being moved, steps the roles, runs map events
	 * while no script is active, then steps the enemy handler.
	 */
	protected void caseNormal()
	{
		if(Global.focusMoveX==0&&Global.focusMoveY==0)
			map.setFocusByRole();
		roleMove();
		
		//碰撞事件
		if(Global.noneActiveScript)
		{
			for(int i=0;i<map.evtList.size();i++)
			{
				Event evt=(Event)map.evtList.elementAt(i);
				
				// Events are checked only while the main hero stands still, and the first event
				// that fires ends the scan for this frame.
				if(getMainHero().isStand())
				{
					boolean happen=evt.checkEvent(this);
					if(happen)break;
				}
			}
			
			Role hero=Global.walkHero;
			if(hero.notifyChangedTile)
			{
				map.checkJump(hero.x,hero.y);
			}
		}
		if(handler!=null)handler.logic( );
		
	}
	/**
	 * A press only records a selection; actions happen on release. In play states it remembers a
	 * tapped cell of pass type 2. In the build menu it highlights the pressed button if that tower
	 * is affordable, and in BLOCK mode only the block button reacts.
	 */
	public void pointerPressed(int x, int y)
	{
		if(!initFinish || menu ==null)
		{
			return ;
		}
		
	
		int selectTileX;
		int selectTileY;
		switch(state)
		{
			case PRE_WAVE:
			case 0:
				// View offset plus touch position, divided by the tile size, gives the map cell;
				// for example viewX 64, x 40 and tileWH 32 give column 3.
				selectTileX = (map.viewX + x) / PMap.tileWH;
				selectTileY = (map.viewY + y) / PMap.tileWH;
				if(map.isPassType( selectTileX,selectTileY , 2))
				{
					this.tileX = selectTileX;
					this.tileY = selectTileY;
				}
							
				break;
			case BUILD_TOWER:
				if(selectType == BLOCK)
				{
					if(Tool.inside( x , y , buildArea[9] ))
					{
						if(money >= Tower.datas[9].buildMoney  )
						{
							buildTowerId = 9;
							drawNum = 0;
							if(Global.enableSound)
								MManager.createPlayer("/rpg/sound/btn.ogg");
						}
					}
				}
				else if(selectType == TOWER)
				{
					// The loop covers ids 0 to 9, so the block can also be picked in TOWER mode;
					// the first affordable match wins.
					for(int i = 0 ;i < 10 ;i++)
					{
						if(Tool.inside( x , y , buildArea[i] ))
						{
							if(money >=Tower.datas[i].buildMoney )
							{
								buildTowerId = i;
								drawNum = 0;
								if(Global.enableSound)
									MManager.createPlayer("/rpg/sound/btn.ogg");
								break;
							}
						}
					}
				}
			
				break;
		}
		
	}
	
	
	/**
	 * A release counts as a tap only if it ends less than one tile from where the press started on
	 * both axes; longer moves are drags and are ignored here.
	 */
	public void pointerReleased(int x, int y)
	{
		if(!initFinish || menu ==null)
		{
			return ;
		}
		

		if(Math.abs( Global.pressX-x)<PMap.tileWH&& Math.abs( Global.pressY-y )<PMap.tileWH)
			released:
			switch(state)
			{
				case PRE_WAVE:
				case 0:
					// Buttons are tested with the press position, so a press must start on a
					// button to trigger it.
					if(Tool.inside( Global.pressX , Global.pressY ,menuArea[2]))
					{
						state = PAUSE;
						
						pauseMenu.setAction( 15 , 1 );
						
					}
					else if(Tool.inside( Global.pressX , Global.pressY ,menuArea[3]))
					{
						speedUp=!speedUp;
					}
					else if(Tool.inside( Global.pressX , Global.pressY ,menuArea[4]))
					{
						Global.enableSound=!Global.enableSound;
						if(Global.enableSound)
							game.playSound();
					}
					else
					{
						// addTower marks the four cells of a 2x2 tower 1, 3, 4 and 5 from top-left
						// to bottom-right. A tap on a 3, 4 or 5 cell is therefore moved left, up
						// or both to reach the anchor cell that the tower's xTile and yTile hold.
						int selectTileX = (map.viewX + x) / PMap.tileWH;
						int selectTileY = (map.viewY + y) / PMap.tileWH;
						if(map.canPass( getMainHero() , selectTileX , selectTileY , 3))
						{
							selectTileX--;
						}
						else if(map.canPass( getMainHero() , selectTileX , selectTileY , 4))
						{
							selectTileY--;
						}
						else if(map.canPass( getMainHero() , selectTileX , selectTileY , 5))
						{
							selectTileX--;
							selectTileY--;
						}
						Role item = null;
						// Blocks are excluded, so tapping a block leads on to the build menu
						// rather than the upgrade menu.
						for(Role link = map.roleList.start;link != null;link = link.next)
						{
							if(link.xTile == selectTileX && link.yTile == selectTileY
									 && link instanceof BaseTower&&
									 !(link instanceof BlockTower))
							{
								item = link ;
								break;
							}
						}
						if(item != null)
						{
							updateTower = (BaseTower)item;
							this.tileX = selectTileX;
							this.tileY = selectTileY;
							updateMenu.setAction( 7 , 1);
							drawNum = 0;
							state = UPDATE_TOWER;
							// Leaving the switch here skips the build checks below.
							break;
						}
						// Type 0 ground offers only a block (id 9, selectType BLOCK). Type 2
						// ground offers the full list (selectType TOWER). Placing a block turns
						// its cell into 2, and removing one turns it back into 0.
						if(map.canPass( getMainHero() , selectTileX , selectTileY , 0) )
						{
							this.tileX = selectTileX;
							this.tileY = selectTileY;
							buildMenu.setAction( 9 , 1);
							drawNum = 0;
							buildTowerId = 9;
							selectType = BLOCK;
							state = BUILD_TOWER;
							break;
						}
						else if(map.canPass( getMainHero() , selectTileX , selectTileY , 2) )
						{
							this.tileX = selectTileX;
							this.tileY = selectTileY;
							buildMenu.setAction( 9 , 1);
							drawNum = 0;
							selectType = TOWER;
							state = BUILD_TOWER;
						}
					}
					break;
				case PREPARE:
					// Action 3 is the looping text stage of the prepare screen; a tap there plays
					// action 0, and drawPrepare turns the end of that action into state 0.
					if(prepareMenu.currActionId == 3)
					{
						prepareMenu.setAction( 0, 1 );
						if(Global.enableSound)
							MManager.createPlayer("/rpg/sound/prepareend.ogg");
					}

					break;
				case PAUSE :
					if(Tool.inside( Global.pressX , Global.pressY ,pauseArea[0]))
					{
						state = 0;
					}
					else if(Tool.inside( Global.pressX , Global.pressY ,pauseArea[1]))
					{
						restart( );
					}
					else if(Tool.inside( Global.pressX , Global.pressY ,pauseArea[2]))
					{
						// Level 7 is the one changeRandomMap fills with random blocks; saving is
						// refused there with a toast, and the game stays paused.
						if(level==7)
						{
							Toast.makeText(Me2DroidActivity.getInstance(), "Can't save in random training.", 
									Toast.LENGTH_LONG).show();
						}
						else
						{
							// Saves to slot 0 and resumes play.
							game.save.saveGame( 0 );
							state = 0;
						}
					}
					else if(Tool.inside( Global.pressX , Global.pressY ,pauseArea[3]))
					{
						((TDCover)game.cover).state = TDCover.MENU_NEW;
						game.setCurrSys(game.cover,-1,true,true,true);
						System.gc();
					}
				
					break;
				case BUILD_TOWER:
					// Cancel clears the selection and plays the closing action 11, which
					// drawNormalExtra keeps drawing until it ends.
					if(Tool.inside( Global.pressX , Global.pressY , buildArea[10] ))
					{
						this.tileX = this.tileY = -1;
						
						state = 0;
						
						buildMenu.setAction( 11 , 1 );
					}
					else if(Tool.inside( Global.pressX , Global.pressY , buildArea[11] ))
					{
						if(buildTowerId != -1)
						{
							// Levels are zero-based: ids 7 and 8 are barred below level 2, and id
							// 8 below level 4. At level 2, id 7 builds but id 8 does not, and
							// drawTowerBuild marks the cell red by the same test.
							if( ( level < 2 && ( buildTowerId == 7 || buildTowerId == 8 ) ) 
									||  ( level < 4 && ( buildTowerId == 8 ) )  )
							{
								drawNum = 0;
								break;
							}
							// A 2x2 tower needs all four cells of pass type 2; failing any check
							// leaves the switch with the menu still open.
							if(Tower.datas[buildTowerId].area == 2)
							{
								if(!map.canPass( getMainHero() , tileX , tileY , 2))break;
								if(!map.canPass( getMainHero() , tileX + 1 , tileY , 2))break;
								if(!map.canPass( getMainHero() , tileX  , tileY + 1, 2))break;
								if(!map.canPass( getMainHero() , tileX + 1 , tileY + 1, 2))break;
							}
							else
							{
								if(buildTowerId == 9)
								{
									
									// Choosing the block on a type 2 cell removes a non-hard block
									// there and reopens the cell as 0 instead of building; hard
									// blocks from changeRandomMap stay. Either way a new path is
									// requested and the menu closes.
									if(selectType == TOWER)
									{
										Role block = map.getRole( tileX , tileY );
										if(block != null )
										{
											if(!((BlockTower)block).hard)
											{
												map.roleList.remove( block );
												map.pass[tileY][tileX] = 0;
												
											}
										}
										handler.requestNewPath( );
										this.tileX = this.tileY = -1;
										
										state = 0;
										
										buildMenu.setAction( 11 , 1 );
										
										break;
										
									}
								}
							}
								
								
									// Money is checked again because it may have changed since the
									// selection; without enough, the menu just closes.
									if(money >= Tower.datas[buildTowerId].buildMoney)
									{
	
										addTower( buildTowerId , tileX , tileY , true , true);
										if(Global.enableSound)
											MManager.createPlayer("/rpg/sound/build.ogg");
										this.tileX = this.tileY = -1;
										
									}
									
									state = 0;
									
									buildMenu.setAction( 11 , 1 );
						}
					}
					else
					{
						// A release over an affordable tower button (ids 0 to 8) leaves the
						// switch, since the press already selected that tower.
						for(int i = 0 ;i < 9 ;i++)
						{
							if(Tool.inside( x , y , buildArea[i] ))
							{
								if(money >=Tower.datas[i].buildMoney )
								{
									break released;
								}
							}
						}
						// A tap elsewhere on the map, away from the block button, moves the
						// selection to that cell: a tower there opens the upgrade menu, otherwise
						// BLOCK or TOWER mode is chosen by the cell's pass type.
						if(!Tool.inside( x , y , buildArea[9] ))
						{
							int selectTileX = (map.viewX + x) / PMap.tileWH;
							int selectTileY = (map.viewY + y) / PMap.tileWH;
							if(map.canPass( getMainHero() , selectTileX , selectTileY , 3))
							{
								selectTileX--;
							}
							else if(map.canPass( getMainHero() , selectTileX , selectTileY , 4))
							{
								selectTileY--;
							}
							else if(map.canPass( getMainHero() , selectTileX , selectTileY , 5))
							{
								selectTileX--;
								selectTileY--;
							}
							Role item = null;
							for(Role link = map.roleList.start;link != null;link = link.next)
							{
								if(link.xTile == selectTileX && link.yTile == selectTileY
										 && link instanceof BaseTower &&
										 !(link instanceof BlockTower) )
								{
									item = link ;
									break;
								}
							}
							if(item != null)
							{
								updateTower = (BaseTower)item;
								this.tileX = selectTileX;
								this.tileY = selectTileY;
								updateMenu.setAction( 7 , 1);
								drawNum = 0;
								state = UPDATE_TOWER;
							}else
							{
								if(map.canPass( getMainHero() , selectTileX , selectTileY , 0) )
								{
									this.tileX = selectTileX;
									this.tileY = selectTileY;
									drawNum = 0;
									buildTowerId = 9;
									selectType = BLOCK;
									state = BUILD_TOWER;
									break;
								}
								else if(map.canPass( getMainHero() , selectTileX , selectTileY , 2) )
								{
									this.tileX = selectTileX;
									this.tileY = selectTileY;
									drawNum = 0;
									
									// Moving from a block cell to a tower cell swaps the block
									// selection for id 0, so the tower list starts on a normal
									// tower.
									if(buildTowerId == 9)
									{
										buildTowerId = 0;
									}
									selectType = TOWER;
									state = BUILD_TOWER;
								}
							}
						}
					}
					break;
				case UPDATE_TOWER:
					// Attack and speed upgrades are refused for id 6. Each stat tops out at level
					// 3 and costs money0, money1 or money2 at the current level, and any press on
					// these buttons closes the menu whether or not it was paid.
					if(Tool.inside( Global.pressX , Global.pressY , updateArea[7]) && updateTower.towerId != 6)//not radar
					{
						if(updateTower.attLv < 3 && money >= updateTower.bean.money0[updateTower.attLv] )
						{
							money -= updateTower.bean.money0[updateTower.attLv];
							updateTower.setAttLevel( updateTower.attLv + 1);
							updateTower.build.playAction( 1 , 1);
							if(Global.enableSound)
								MManager.createPlayer("/rpg/sound/update.ogg");
						}
						state = 0;
					}
					else if(Tool.inside( Global.pressX , Global.pressY , updateArea[8]) && updateTower.towerId != 6)//not radar
					{
						if(updateTower.speedLv< 3 && money >= updateTower.bean.money1[updateTower.speedLv] )
						{
							money -= updateTower.bean.money1[updateTower.speedLv];
							updateTower.setSpeedLevel( updateTower.speedLv + 1);
							updateTower.build.playAction( 1 , 1);
							if(Global.enableSound)
								MManager.createPlayer("/rpg/sound/update.ogg");
						}
						state = 0;
					}
					else if(Tool.inside( Global.pressX , Global.pressY , updateArea[9]))
					{
						if(updateTower.rangeLv < 3 && money >= updateTower.bean.money2[updateTower.rangeLv] )
						{
							money -= updateTower.bean.money2[updateTower.rangeLv];
							updateTower.setRangeLevel( updateTower.rangeLv + 1);
							updateTower.build.playAction( 1 , 1);
							if(Global.enableSound)
								MManager.createPlayer("/rpg/sound/update.ogg");
						}
						state = 0;
					}
					else if(Tool.inside( Global.pressX , Global.pressY , updateArea[10]))
					{
						state = 0;
					}
					else if(Tool.inside( Global.pressX , Global.pressY , updateArea[11]))
					{
						// sellTower frees only the anchor cell, so a 2x2 tower also needs its
						// other three cells set back to 2.
						sellTower( updateTower , tileX , tileY);
							
						if(updateTower.bean.area == 2)
						{
							map.pass[tileY][tileX] = 2;
							map.pass[tileY][tileX + 1] = 2;
							map.pass[tileY + 1][tileX] = 2;
							map.pass[tileY + 1][tileX + 1] = 2;
						}
						state = 0;
					}
					break;
			}
		
	}
	
	/**
	 * setLevel must come first, because it replaces the handler that block placement in
	 * changeRandomMap uses for its path test.
	 */
	public void restart( )
	{
		setLevel(level);
		initDefaultStart();
		
		ScFuncLib.loadMap(game , Level.datas[this.level].mapName , -1 , -1);
		changeRandomMap(  );
		
	}
	/**
	 * dd picks how many hard blocks to scatter, from 100 at dd 0 down to 20 at dd 4. Each goes
	 * through the path test at no cost, so a block that would cut off the path is not added to the
	 * map.
	 */
	public void changeRandomMap(  )
	{
		int [] sum={100,80,60,40,20};
		
		if(level!=7)return;
		PMap map = game.mm.map;
		for(int i = 0 ;i < sum[dd] ;i++)
		{
			BlockTower block	 = (BlockTower) ((TDMapMananer)game.mm).addTower( 9 , Tool.getRandomIn( 1 , map.tileXSum - 1) , Tool.getRandomIn( 1 ,map.tileYSum - 1) , false,true);
			block.setHard( true );
		}
	}

	/**
	 * Hard blocks cannot be sold. Otherwise the refund is half the build price plus half the
	 * upgrade price at each non-zero stat level; for example, buildMoney 100 plus money0[2] of 60
	 * at attLv 2 gives back 80.
	 */
	private void sellTower(BaseTower tower, int tileX, int tileY) 
	{
		if(tower.towerId != 9 || ! ( (BlockTower)tower).hard )
		{
			map.roleList.remove( tower );
			map.pass[tileY][tileX] = 2;
			
			money += tower.bean.buildMoney / 2;
			if(tower.attLv > 0)
				money += tower.bean.money0[tower.attLv] / 2;
			if(tower.speedLv > 0)
				money += tower.bean.money1[tower.speedLv] / 2;
			if(tower.rangeLv > 0)
				money += tower.bean.money2[tower.rangeLv] / 2;
		}
	}

	/**
	 * Creates a tower of the given id and places it; the tower is returned even when a block fails
	 * the path test and is not added.
	 */
	public BaseTower addTower(int index , int tileX , int tileY , boolean useMoney ,boolean testPath )
	{
		BaseTower tower = getTower( index );
		addTower(tower , tileX ,tileY , useMoney,testPath );
		return tower;
	}
	
	/**
	 * Writes the tower's cells into map.pass, positions it, charges its price when useMoney is set
	 * and adds it to the map roles.
	 */
	private void addTower(BaseTower tower , int tileX , int tileY , boolean useMoney , boolean testPath)
	{
		if(tower.bean.area == 2)
		{
			// A 2x2 tower is centred on the shared corner of its four cells; with tileWH 32 and
			// tile (2, 3) it sits at (79, 111).
			tower.setLocation( PMap.tileWH*tileX + PMap.tileWH / 2 - 1 , PMap.tileWH*tileY + PMap.tileWH / 2 - 1);
			map.pass[tileY][tileX] = 1;
			map.pass[tileY][tileX + 1] = 3;
			map.pass[tileY + 1][tileX] = 4;
			map.pass[tileY + 1][tileX + 1] = 5;
			
		}
		else
		{
			if(tower.towerId == 9)
			{
				if(testPath)
				{
					// The cell is marked 2 before the path test so the handler sees the new block;
					// if no path remains, the cell goes back to 0 and nothing is charged or added.
					tower.setLocation( PMap.tileWH*tileX , PMap.tileWH*tileY);
					map.pass[tileY][tileX] = 2;
					if(!handler.testPath( ))
					{
						map.pass[tileY][tileX] = 0;
						return;
					}
					else
					{
						handler.requestNewPath( );
					}
				}
				else
				{
					// Without the path test the block is marked and added as it is, as when load
					// restores a saved block.
					map.pass[tileY][tileX] = 2;
				}
					
			}
			else
			{
				// Single-cell towers mark their cell 1 and sit at the cell's top-left corner.
				map.pass[tileY][tileX] = 1;
				tower.setLocation( PMap.tileWH*tileX , PMap.tileWH*tileY);
			}
		}
		
		if(useMoney)
			money -= Tower.datas[tower.towerId].buildMoney;
		
		map.addRole( tower );
	}
	
	/**
	 * Maps ids 0 to 9 to tower classes; any other id returns null.
	 */
	private BaseTower getTower(int index)
	{
		BaseTower tower = null;
		switch (index) {
			case 0:
				tower = new MachineGunTower( index , null,entity,map );
				break;
			case 1:
				tower = new MissileTower( index , null,entity,map );
				break;
			case 2:
				tower = new LaserTower( index , null ,entity,map);
				break;
			case 3:
				tower = new AirLaserTower( index , null ,entity,map);
				break;
			case 4:
				tower = new SlowDownTower( index, null ,entity,map);
				break;
			case 5:
				tower = new CannonTower( index , null ,entity,map);
				break;
				
			case 6:
				tower = new RadarTower( index , null ,entity,map);
				break;
			case 7:
				tower = new BigLaserTower( index , null ,entity,map);
				break;
			case 8:
				tower = new BigCannonTower( index , null  ,entity,map);
				break;
			case 9:
				tower = new BlockTower( index , null  ,entity,map);
				break;
				
		}
		return tower;
	}

	
	/**
	 * Dragging pans the map in play states unless the press began on the pause, speed or sound
	 * button; in the build menu it moves the highlight to an affordable button under the finger.
	 */
	public void pointerDragged(int x, int y)
	{
		if(!initFinish || menu ==null)
		{
			return ;
		}
		
		switch(state)
		{
			case PRE_WAVE:
			case 0:
				if( !Tool.inside( Global.pressX , Global.pressY , menuArea[2] ) &&
					!Tool.inside( Global.pressX , Global.pressY , menuArea[3] ) &&
					!Tool.inside( Global.pressX , Global.pressY , menuArea[4] ))
				{
					// Global.lastX and lastY hold the previous pointer position, so the view moves
					// against the finger by the distance since the last event.
					map.setMapOffset(map.viewX+(Global.lastX-x) ,
								 	 map.viewY+(Global.lastY-y) );
						
				}
				break;
			case BUILD_TOWER:
				if(selectType == BLOCK)
				{
					if(Tool.inside( x , y , buildArea[9] ))
					{
						if(money >=Tower.datas[9].buildMoney )
						{
							buildTowerId = 9;
							drawNum = 0;
						}
					}
				}
				else if(selectType == TOWER)
				{
					for(int i = 0 ;i < 10 ;i++)
					{
						if(Tool.inside( x , y , buildArea[i] ))
						{
							if(money >=Tower.datas[i].buildMoney )
							{
								buildTowerId = i;
								drawNum = 0;
								break;
							}
						}
					}
				}
				break;
			
		}
		
	}
	
	/**
	 * Every state draws the map and shots first; all but PREPARE add the status bar, and each adds
	 * its own overlay last.
	 */
	public void paint(Graphics g)
	{
		if(!initFinish || menu ==null)
		{
			return ;
		}
		
		switch(state)
		{
			case 0:
				drawNormal(g);
				drawNormalMenu(g);
				drawNormalExtra(g);
				break;
			case PREPARE:
				drawNormal(g);
				drawPrepare(g);
				break;
			case PAUSE:
				drawNormal(g);
				drawNormalMenu(g);
				drawPauseMenu(g);
				break;
			case BUILD_TOWER : 
				drawNormal(g);
				drawNormalMenu(g);
				drawTowerBuild(g);
				break;
			case UPDATE_TOWER:
				drawNormal(g);
				drawNormalMenu(g);
				drawUpdateTower(g);
				break;
			case PRE_WAVE:
				drawNormal(g);
				drawNormalMenu(g);
				drawWaveMenu(g);
				break;
		}
		
	}
	
	/**
	 * Action 2 opens the wave banner, action 3 loops while the wave info is typed, and the end of
	 * action 0 returns to state 0.
	 */
	private void drawWaveMenu(Graphics g)
	{
		waveMenu.paint( g );
		if(life > 0)
		{
			CollisionArea c = waveMenu.getCurrFrame( ).collides[0];
			// The life gauge frame is 23 plus the lives lost: 20 lives show frame 23, and 1 life
			// shows frame 42.
			waveMenu.getFrame( 20 - life + 23 ).paintFrame( g , c.x + Global.halfScrW, c.y + Global.halfScrH);
		}
		
		waveMenu.playAction( );
		if(waveMenu.isEnd( ))
		{
			if(waveMenu.currActionId == 2)
			{
				waveMenu.setAction( 3, -1 );
			}
			else if(waveMenu.currActionId == 0)
			{
				setState(0);
				
			}
		}
		if(waveMenu.currActionId == 3)
		{
			g.drawString( "第" + (EnemyHandler.reportWave + 1) + "撥， 類型："  + 
					(handler.nextTypeWalk?"地面":"") +
					(handler.nextTypeWalk&&handler.nextTypeFly?",":"")+(handler.nextTypeFly?"飛行":""), 
					buildArea[12].x , buildArea[12].y , Graphics.TOP | Graphics.LEFT );
			if(TDSimpleGame.aniFont.drawMsg(g, 
					 handler.nextSum +
					" 個單位, 一共$"+ EnemyHandler.reportMoney + "                                                  " , 
			 buildArea[13].x,
			 buildArea[13].y+TDSimpleGame.aniFont.chrAniHeight, buildArea[13].width, buildArea[13].height))
			{
				// Once drawMsg reports the message complete, the closing action starts with its
				// sound.
				waveMenu.setAction( 0 , 1 );
				if(Global.enableSound)
					MManager.createPlayer("/rpg/sound/prepareend.ogg");
			}
		}
		
	}
	
	/**
	 * After the opening action, the menu loops action 16, and only then are the labels drawn.
	 */
	private void drawPauseMenu(Graphics g)
	{
		pauseMenu.paint( g );
		pauseMenu.playAction( );
		if(pauseMenu.isEnd( ))
		{
			
			pauseMenu.setAction( 16 , -1 );
		}
		if(pauseMenu.currActionId == 16)
		{
			g.setColor( 0xffffff );
			g.drawString( "繼續遊戲" ,pauseArea[0].centerX( ), pauseArea[0].y, Graphics.HCENTER | Graphics.TOP);
			g.drawString( "重新開始" ,pauseArea[1].centerX( ), pauseArea[1].y, Graphics.HCENTER | Graphics.TOP);
			g.drawString( "保存遊戲" ,pauseArea[2].centerX( ), pauseArea[2].y, Graphics.HCENTER | Graphics.TOP);
			g.drawString( "回主菜單" ,pauseArea[3].centerX( ), pauseArea[3].y, Graphics.HCENTER | Graphics.TOP);
		}
	
	}
	/**
	 * Shots are drawn after, and so over, the map and roles.
	 */
	protected void drawNormal(Graphics g)
	{
		
		super.drawNormal(g);
		drawBullets( g );
	}
	/**
	 * After the build menu closes, keeps drawing its closing action 11 with the life gauge until
	 * that action ends.
	 */
	private void drawNormalExtra(Graphics g)
	{
		if(!buildMenu.isEnd( )  )
		if(buildMenu.currActionId == 11 )
		{
			buildMenu.paint( g );
			if(life > 0)
			{
				CollisionArea c = buildMenu.getCurrFrame( ).collides[0];
				menu.getFrame( 20 - life + 23 ).paintFrame( g , c.x + Global.halfScrW, c.y + Global.halfScrH);
			}
			buildMenu.playAction( );
		}
	}
	/**
	 * Marks the selected cell (all four cells for a 2x2 tower), draws the tower with its range,
	 * then the menu with icons, level numbers, comparison bars and upgrade prices.
	 */
	private void drawUpdateTower(Graphics g)
	{
		if(tileX != -1&&tileY != -1)
		{
			locSelect.playAction( 6 , -1); 
			locSelect.paint( g, tileX*PMap.tileWH  + PMap.tileWH / 2 - map.viewX, tileY*PMap.tileWH  + PMap.tileWH / 2 - map.viewY);
			if(updateTower.bean.area == 2)
			{
				locSelect.paint( g, (tileX+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewX, tileY*PMap.tileWH  + PMap.tileWH / 2 - map.viewY);
				locSelect.paint( g, tileX*PMap.tileWH  + PMap.tileWH / 2 - map.viewX, (tileY+1)*PMap.tileWH + PMap.tileWH / 2- map.viewY);
				locSelect.paint( g, (tileX+1)*PMap.tileWH  + PMap.tileWH / 2 - map.viewX, (tileY+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewY);
			}
		}
		
		if(updateTower != null)
		{
			updateTower.drawArea( g , map.viewX , map.viewY);
			updateTower.drawBody( g , map.viewX , map.viewY);
		}
		menu.getFrame( 43 ).paintFrame( g );
		
		updateMenu.playAction( );
		if(updateMenu.isEnd( ))
		{
			updateMenu.setAction( 8 , -1 );
		}
		
		updateMenu.paint( g );
		updateMenu.getFrame( 71 ).paintFrame( g );
		
		if(updateTower != null)
		{
			updateTower.anim.getFrame( 0 ).paintFrame( g , updateArea[0].centerX( ), updateArea[0].centerY( ) );
			updateTower.anim.getFrame( 1 ).paintFrame( g , updateArea[0].centerX( ), updateArea[0].centerY( ) );
			// Levels start at 0 and cap at 3, so the total runs from 1 to 10 and shows max at 10;
			// each stat alone shows max at 4.
			int totalLv = updateTower.attLv + updateTower.speedLv + updateTower.rangeLv + 1;
			
			TDSimpleGame.imgFont.drawString( g ,totalLv == 10?"max":(""+totalLv) , updateArea[0].right(), updateArea[0].y, Graphics.TOP | Graphics.RIGHT);
			
			updateTower.anim.getFrame( 0 ).paintFrame( g , updateArea[1].centerX( ), updateArea[1].centerY( ) );
			updateTower.anim.getFrame( 1 ).paintFrame( g , updateArea[1].centerX( ), updateArea[1].centerY( ) );
			int lv = updateTower.attLv + 1;
			TDSimpleGame.imgFont.drawString( g ,lv == 4 ?"max":(""+lv) , updateArea[1].right(), updateArea[1].y, Graphics.TOP | Graphics.RIGHT);
			
			updateTower.anim.getFrame( 0 ).paintFrame( g , updateArea[2].centerX( ), updateArea[2].centerY( ) );
			updateTower.anim.getFrame( 1 ).paintFrame( g , updateArea[2].centerX( ), updateArea[2].centerY( ) );
			lv = updateTower.speedLv + 1;
			TDSimpleGame.imgFont.drawString( g , lv == 4 ?"max":(""+lv) , updateArea[2].right(), updateArea[2].y, Graphics.TOP | Graphics.RIGHT);
			
			updateTower.anim.getFrame( 0 ).paintFrame( g , updateArea[3].centerX( ), updateArea[3].centerY( ) );
			updateTower.anim.getFrame( 1 ).paintFrame( g , updateArea[3].centerX( ), updateArea[3].centerY( ) );
			lv = updateTower.rangeLv + 1;
			TDSimpleGame.imgFont.drawString( g ,lv == 4?"max":(""+lv) , updateArea[3].right(), updateArea[3].y, Graphics.TOP | Graphics.RIGHT);
		}
		
		drawCompare( g );
		
		// "--" is shown when a stat is at level 3 or, for attack and speed, when the tower is id
		// 6.
		if(updateTower.attLv < 3 && updateTower.towerId != 6)
			TDSimpleGame.imgFont.drawString( g , "$" + updateTower.bean.money0[updateTower.attLv] , updateArea[18].x,updateArea[18].centerY( ) , Graphics.VCENTER | Graphics.LEFT);
		else 
			TDSimpleGame.imgFont.drawString( g , "--" , updateArea[18].x,updateArea[18].centerY( ) , Graphics.VCENTER | Graphics.LEFT);
		
		if(updateTower.speedLv < 3 && updateTower.towerId != 6)
			TDSimpleGame.imgFont.drawString( g , "$" + updateTower.bean.money1[updateTower.speedLv] , updateArea[19].x,updateArea[19].centerY( ) , Graphics.VCENTER | Graphics.LEFT);
		else 
			TDSimpleGame.imgFont.drawString( g , "--" , updateArea[19].x,updateArea[19].centerY( ) , Graphics.VCENTER | Graphics.LEFT);
		
		if(updateTower.rangeLv < 3)
			TDSimpleGame.imgFont.drawString( g , "$" + updateTower.bean.money2[updateTower.rangeLv] , updateArea[20].x,updateArea[20].centerY( ) , Graphics.VCENTER | Graphics.LEFT);
		else 
			TDSimpleGame.imgFont.drawString( g , "--" , updateArea[20].x,updateArea[20].centerY( ) , Graphics.VCENTER | Graphics.LEFT);
		
	}
	/**
	 * Draws the current and next-level bars for attack, speed and range by clipping a bar frame to
	 * a width. Attack width is (att+200)*width/1400, so att 500 on a 140-pixel bar gives 70. Speed
	 * width is 60*width/(delay+50), so delay 10 fills 140, and range width is (sight-64)*width/96,
	 * so sight 112 gives 70. At level 3 the next bar equals the current one.
	 */
	private void drawCompare(Graphics g)
	{
		
		Tower.TowerBean bean = updateTower.bean;
		int totalWidth = updateArea[12].width;
		int max = 1400;
		int clipWidth = (bean.att[updateTower.attLv] + 200) * totalWidth / max;
		int clipWidth2 = (bean.att[updateTower.attLv < 3? updateTower.attLv + 1:updateTower.attLv] + 200) * totalWidth / max;
		if(updateTower.towerId != 6)
		{
			g.setClip( updateArea[12].x , 0 , clipWidth , Global.scrHeight);
			menu.getFrame( 105 ).paintFrame( g ,updateArea[12].x , updateArea[12].y);
			g.setClip( updateArea[12].x , 0 , clipWidth2 , Global.scrHeight);
			menu.getFrame( 105 ).paintFrame( g ,updateArea[13].x , updateArea[13].y);
		}
		max = 60;
		clipWidth = max * totalWidth / (bean.delay[updateTower.speedLv] + 50);
		clipWidth2 = max * totalWidth / (bean.delay[updateTower.speedLv < 3? updateTower.speedLv + 1:updateTower.speedLv] + 50);
		g.setClip( updateArea[12].x , 0 , clipWidth , Global.scrHeight);
		menu.getFrame( 106 ).paintFrame( g ,updateArea[14].x , updateArea[14].y);
		g.setClip( updateArea[12].x , 0 , clipWidth2 , Global.scrHeight); 
		menu.getFrame( 106 ).paintFrame( g ,updateArea[15].x , updateArea[15].y);
		max = 96;
		clipWidth = (bean.sight[updateTower.rangeLv] - 64) * totalWidth / max;
		clipWidth2 = (bean.sight[updateTower.rangeLv < 3? updateTower.rangeLv + 1:updateTower.rangeLv] - 64)  * totalWidth / max;
		g.setClip( updateArea[12].x , 0 , clipWidth , Global.scrHeight);
		menu.getFrame( 107 ).paintFrame( g ,updateArea[16].x , updateArea[16].y);
		g.setClip( updateArea[12].x , 0 , clipWidth2 , Global.scrHeight);  
		menu.getFrame( 107 ).paintFrame( g ,updateArea[17].x , updateArea[17].y);
		
		// Restores the full-screen clip for the drawing that follows.
		g.setClip( 0 , 0 , Global.scrWidth , Global.scrHeight);
	}
	
	/**
	 * Scales each bar against the tower's level-3 value: attack and range as the value over the
	 * level-3 value, speed as the level-3 delay over the current delay.
	 */
	private void drawCompare_1(Graphics g)
	{
		{
			Tower.TowerBean bean = updateTower.bean;
			int totalWidth = updateArea[12].width;
			int clipWidth = bean.att[updateTower.attLv]*totalWidth / bean.att[3] ;
			int clipWidth2 = bean.att[updateTower.attLv < 3? updateTower.attLv + 1:updateTower.attLv]*totalWidth / bean.att[3] ;
			
			g.setClip( updateArea[12].x , 0 , clipWidth , Global.scrHeight);
			menu.getFrame( 105 ).paintFrame( g ,updateArea[12].x , updateArea[12].y);
			g.setClip( updateArea[12].x , 0 , clipWidth2 , Global.scrHeight);
			menu.getFrame( 105 ).paintFrame( g ,updateArea[13].x , updateArea[13].y);
			
		
			clipWidth = bean.delay[3] *totalWidth/ bean.delay[updateTower.speedLv];
			clipWidth2 = bean.delay[3]  * totalWidth/ bean.delay[updateTower.speedLv < 3? updateTower.speedLv + 1:updateTower.speedLv] ;
			g.setClip( updateArea[12].x , 0 , clipWidth , Global.scrHeight);
			menu.getFrame( 106 ).paintFrame( g ,updateArea[14].x , updateArea[14].y);
			g.setClip( updateArea[12].x , 0 , clipWidth2 , Global.scrHeight); 
			menu.getFrame( 106 ).paintFrame( g ,updateArea[15].x , updateArea[15].y);
			
			clipWidth = bean.sight[updateTower.rangeLv] * totalWidth/ bean.sight[3];
			clipWidth2 = bean.sight[updateTower.rangeLv < 3? updateTower.rangeLv + 1:updateTower.rangeLv] * totalWidth/ bean.sight[3];
			g.setClip( updateArea[12].x , 0 , clipWidth , Global.scrHeight);
			menu.getFrame( 107 ).paintFrame( g ,updateArea[16].x , updateArea[16].y);
			g.setClip( updateArea[12].x , 0 , clipWidth2 , Global.scrHeight); 
			menu.getFrame( 107 ).paintFrame( g ,updateArea[17].x , updateArea[17].y);
			
			g.setClip( 0 , 0 , Global.scrWidth , Global.scrHeight);
		}
		
	}
	
	/**
	 * Loops the status bar action, picks the sound and speed icons from their flags, draws the
	 * life gauge and writes the money at menuArea[1].
	 */
	protected void drawNormalMenu(Graphics g)
	{
		menu.playAction(1 , -1);
		menu.paint( g );
		if(Global.enableSound)
		{
			menu.getFrame( 93 ).paintFrame( g );
		}
		else
		{
			menu.getFrame( 94 ).paintFrame( g );
		}
		if(speedUp)
		{
			menu.getFrame( 96 ).paintFrame( g );
		}
		else
		{
			menu.getFrame( 97 ).paintFrame( g );
		}
		
		menu.getFrame( 95 ).paintFrame( g );
		if(life > 0)
		{
			CollisionArea c = menu.getCurrFrame( ).collides[0];
			menu.getFrame( 20 - life + 23 ).paintFrame( g , c.x + Global.halfScrW, c.y + Global.halfScrH);
		}
		
		TDSimpleGame.imgFont.drawString( g , "$" + money ,menuArea[1].centerX( ), menuArea[1].centerY( ), Graphics.HCENTER | Graphics.VCENTER );
		
	}
	/**
	 * Marks the chosen cell green or red, previews the highlighted tower there, runs the menu
	 * animation and greys out unusable buttons. It then writes the name plus either the
	 * description or an unlock message, and finally the prices.
	 */
	private void drawTowerBuild(Graphics g)
	{
		boolean cantbuild = false;
		if(tileX != -1&&tileY != -1)
		{
			locSelect.playAction( 6 , -1);
			locSelectErr.playAction( 13 , -1); 
			
			if((level < 2 && ( buildTowerId == 7 || buildTowerId == 8 ) ) 
					||  ( level < 4 && ( buildTowerId == 8 ) )  )
			{
				cantbuild=true;
			
			}
			if(cantbuild)
			{
				locSelectErr.paint( g, tileX*PMap.tileWH  + PMap.tileWH / 2 - map.viewX, tileY*PMap.tileWH  + PMap.tileWH / 2 - map.viewY); 
			}else
			{
				locSelect.paint( g, tileX*PMap.tileWH  + PMap.tileWH / 2 - map.viewX, tileY*PMap.tileWH  + PMap.tileWH / 2 - map.viewY);
			}
			// For a 2x2 tower each extra cell is marked red unless it has pass type 2 and the
			// tower is unlocked.
			if(buildTowerId != -1 && Tower.datas[buildTowerId].area == 2)
			{
				if(map.isPassType( tileX + 1 , tileY , 2) && !cantbuild)
					locSelect.paint( g, (tileX+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewX, tileY*PMap.tileWH + PMap.tileWH / 2 - map.viewY);
				else
					locSelectErr.paint( g, (tileX+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewX, tileY*PMap.tileWH + PMap.tileWH / 2- map.viewY);
				
				if(map.isPassType( tileX , tileY + 1, 2) && !cantbuild)
					locSelect.paint( g, tileX*PMap.tileWH + PMap.tileWH / 2 - map.viewX, (tileY+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewY);
				else
					locSelectErr.paint( g, tileX*PMap.tileWH + PMap.tileWH / 2 - map.viewX, (tileY+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewY);
				
				if(map.isPassType( tileX + 1 , tileY + 1, 2) && !cantbuild)
					locSelect.paint( g, (tileX+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewX, (tileY+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewY);
				else
					locSelectErr.paint( g, (tileX+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewX, (tileY+1)*PMap.tileWH + PMap.tileWH / 2 - map.viewY);
				
			}
		}
		if(buildTowerId != -1)
		if(buildMenu.currActionId == 10)
		{
			if(Tower.datas[buildTowerId].area == 2)
			{
				// 2x2 previews sit at the cell centre and single ones at the top-left corner,
				// within a pixel of where addTower places them.
				tower[buildTowerId].setLocation( tileX*PMap.tileWH + PMap.tileWH / 2 , tileY*PMap.tileWH + PMap.tileWH / 2 );
			}
			else
			{
				tower[buildTowerId].setLocation( tileX*PMap.tileWH , tileY*PMap.tileWH);
			}
			if(selectType == BLOCK)
			{
				tower[buildTowerId].drawBody( g , map.viewX , map.viewY);
			}
			else if(selectType == TOWER)
			{
				tower[buildTowerId].drawArea( g , map.viewX , map.viewY);
				tower[buildTowerId].drawBody( g , map.viewX , map.viewY);
			}
		}
		
		buildMenu.playAction( );
		if(buildMenu.isEnd( ))
		{
			buildMenu.setAction( 10 , -1 );
		}
		buildMenu.paint( g );
		if(life > 0)
		{
			CollisionArea c = buildMenu.getCurrFrame( ).collides[0];
			menu.getFrame( 20 - life + 23 ).paintFrame( g , c.x + Global.halfScrW, c.y + Global.halfScrH);
		}
		if(buildMenu.currActionId == 10)
		{
			if(selectType == BLOCK)
			{
				// In BLOCK mode all nine tower buttons are covered by the grey frame, and the
				// block button too when the block is unaffordable.
				for(int i = 0 ;i < 9 ;i++)
				{
					menu.getFrame( 81 ).paintFrame( g , buildArea[i].centerX( ), buildArea[i].centerY( ) + 8);
				}
				if(money < Tower.datas[9].buildMoney )
				{
					menu.getFrame( 81 ).paintFrame( g , buildArea[9].centerX( ), buildArea[9].centerY( ) + 8);
				}
			}
			else if(selectType == TOWER)
			{
				// In TOWER mode the block button shows the moneyMenu animation, and only
				// unaffordable towers are greyed.
				moneyMenu.playAction( 14 , -1 );
				moneyMenu.paint( g, buildArea[9].centerX( ), buildArea[9].centerY( ) + 8);
				for(int i = 0 ;i < 9 ;i++)
				{
					if(money < Tower.datas[i].buildMoney )
					{
						menu.getFrame( 81 ).paintFrame( g , buildArea[i].centerX( ), buildArea[i].centerY( ) + 8);
					}
				}
			}
		}
		
		if(buildTowerId != -1)
		if(buildMenu.currActionId == 10)
		{
			g.setColor( 0x0FFFFF00 );
			g.drawString( Tower.datas[buildTowerId].name ,buildArea[12].x , buildArea[12].y, Graphics.TOP | Graphics.LEFT);
		
			// Locked towers show an unlock message instead of their description, using the same
			// level rule as the confirm button.
			if((level < 2 && buildTowerId == 7 )  )
			{
				drawMsg( g , "第三關以後開啟" ,
						 buildArea[13].x,
						 buildArea[13].y,
						 buildArea[13].width, buildArea[13].height);
			}
			else
			if(	 ( level < 4 && ( buildTowerId == 8 ) ) )
			{
				drawMsg( g , "第五關以後開啟" ,
						 buildArea[13].x,
						 buildArea[13].y,
						 buildArea[13].width, buildArea[13].height);
			}
			else
			{
				drawMsg( g , Tower.datas[buildTowerId].descript ,
						buildArea[13].x,
						buildArea[13].y,
						buildArea[13].width, buildArea[13].height);
			}
				buildTowerSelect.playAction( 6 , -1 );
				buildTowerSelect.paint( g , buildArea[buildTowerId].centerX( ), buildArea[buildTowerId].centerY( ) + 8);
		}
		
		if(buildMenu.currActionId == 10)
		{
			for(int i = 0 ;i < 10;i++)
			{
				TDSimpleGame.imgFont.drawString( g , "$"+ Tower.datas[i].buildMoney , buildArea[i].centerX( ),buildArea[i].bottom( ) , Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
		
	}
	
	/**
	 * Splits the text into lines that fit the width, then draws one character per fontWidth step
	 * and stops after drawNum characters. Because each call adds one to drawNum, one more
	 * character appears per frame until the whole text shows.
	 */
	private void drawMsg(Graphics g, String text, int x, int y, int width, int height )
	{
		String[] infos=Tool.cutString(Global.fontWidth, text, width);
		
		drawNum++;
		
		g.setColor(0xFFFFFFFF);
		
		int offx=x;
		int offy=y;
		int drawedSum = 0;
		for(int i=0;i<infos.length;i++)
		{
			for(int j=0;j<infos[i].length();j++)
			{
				char c=infos[i].charAt(j);
				g.drawChar( c, offx, offy , Graphics.TOP | Graphics.LEFT);
				offx+=Global.fontWidth;
				drawedSum++;
				// typewriter effect: stop after drawNum characters
				if(drawedSum == drawNum)
					return;
				
			}
			offx=x;
			offy+=Global.fontHeight;
			
		}
	}
	private void drawPrepare(Graphics g)
	{
		// The start sound is tied to one exact frame of the opening action, so it plays only when
		// the animation passes that point.
		if(prepareMenu.currActionId == 2 && prepareMenu.currentFrameID == 0 && prepareMenu.currLast == 50)
			if(Global.enableSound)
				MManager.createPlayer("/rpg/sound/preparestart.ogg");
		prepareMenu.getFrame( 43 ).paintFrame( g );
		prepareMenu.getFrame( 44 ).paintFrame( g );
		prepareMenu.paint(g);
		
		if(life > 0)
		{
			CollisionArea c = prepareMenu.getCurrFrame( ).collides[0];
			prepareMenu.getFrame( 20 - life + 23 ).paintFrame( g , c.x + Global.halfScrW, c.y + Global.halfScrH);
		}
		prepareMenu.playAction( );
		// Action 2 opens and turns into the looping action 3; action 0, started by a tap in
		// pointerReleased, ends the prepare screen by going to state 0.
		if(prepareMenu.isEnd( ))
		{
			if(prepareMenu.currActionId == 0)
			{
				state = 0;
			}
			else
			if(prepareMenu.currActionId == 2)
			{
				prepareMenu.setAction( 3 , -1 );
			}
		}
		if(prepareMenu.currActionId == 3)
		{
			g.setColor( 0xffff00 );
			g.drawString( "第" + (EnemyHandler.reportWave + 1) + "撥，類型："  + 
					(handler.nextTypeWalk?"地面":"") +
					(handler.nextTypeWalk&&handler.nextTypeFly?",":"")+(handler.nextTypeFly?"飛行":""), 
					buildArea[12].x , buildArea[12].y , Graphics.TOP | Graphics.LEFT );
			TDSimpleGame.aniFont.drawMsg(g, 
					 handler.nextSum +
					" 個單位, 一共$"+ EnemyHandler.reportMoney + "                                                 " , 
			 buildArea[13].x,
			 buildArea[13].y+TDSimpleGame.aniFont.chrAniHeight, buildArea[13].width, buildArea[13].height);
					
		}
		g.setColor( 0xffffff );
		// The level description marks its line breaks with "|".
		String[] lines = Tool.split( Level.datas[this.level].descript , "|" );
		for(int i = 0 ; i < lines.length ; i++)
			g.drawString( lines[i] ,prepareArea[0].x , prepareArea[0].y + i * Global.fontHeight, Graphics.TOP | Graphics.LEFT);
		
		
	}
	/**
	 * Writes the game as shorts in the order load reads them; PRE_WAVE is stored as 0 so the wave
	 * banner is not reopened. Towers and enemies are each written as a count followed by their
	 * records, found by two passes over the role list.
	 */
	public void save(DataBase dataBase)
	{
		dataBase.putShort( level );
			dataBase.putShort( state == PRE_WAVE?0:state );
			dataBase.putShort( life );
			dataBase.putShort( money );
			dataBase.putShort( score );
			
			dataBase.putShort( map.viewX );
			dataBase.putShort( map.viewY );
			
			int roleSum = 0;
			for(Role role = map.roleList.start;role != null;role = role.next)
			{
				if(role instanceof BaseTower)
				{
					roleSum++;
				}
			}
			dataBase.putShort( roleSum );
			for(Role role = map.roleList.start;role != null;role = role.next)
			{
				if(role instanceof BaseTower)
				{
					BaseTower tower = (BaseTower) role;
					tower.save( dataBase );
				}
			}
			roleSum = 0;
			
			for( Role role = map.roleList.start;role!=null;role=role.next)
			{
				if(role instanceof BaseEnemy)
				{
					roleSum ++;
				}
			}
			dataBase.putShort( roleSum );
			for( Role role = map.roleList.start;role!=null;role=role.next)
			{
				if(role instanceof BaseEnemy)
				{
					
					BaseEnemy enemy = (BaseEnemy) role;
					enemy.save( dataBase );
				}
			}
			
			// Pending bullets are not stored; each one's execute is called and it is cleared
			// before the handler state is written.
			for(int i= 0;i<bullets.size();i++){
				((BaseBullet) bullets.elementAt( i )).execute( );
				((BaseBullet) bullets.elementAt( i )).clear( );
			}
			bullets.removeAllElements( );
			handler.save( dataBase );
	}

	/**
	 * Reads fields in save's order and loads the level's map before anything touches map. Each
	 * tower is rebuilt from its saved id and placed without cost or path test, and the state read
	 * is replaced by 0 at the end, so play always resumes in the normal state.
	 */
	public void load(DataInputStream din) throws IOException
	{
		level = din.readShort( );
		
		ScFuncLib.loadMap( game ,Level.datas[this.level].mapName , -1 , -1);
		
		state = din.readShort( );
		System.out.println( "state=" +state );
		life = din.readShort( );
		money = din.readShort( );
		score = din.readShort( );
		
		map.viewX = din.readShort( );
		map.viewY = din.readShort( );
		
		int roleSum= din.readShort( );
		int i;
		for(i= 0;i<roleSum;i++)
		{
			int id  = din.readShort( );
			System.out.println( "read tid="+id  );
			BaseTower tower = getTower( id );
			tower.load( din );
			// tower.load restores xTile and yTile, which addTower then uses as the cell.
			addTower(tower , tower.xTile, tower.yTile , false,false);
		}
		roleSum= din.readShort( );
		for(i= 0;i<roleSum;i++)
		{
			BaseEnemy enemy = new BaseEnemy( entity,map );
			enemy.load( din );
			map.roleList.add( enemy );
		}
		
		// The handler is created after towers and enemies exist and is restored from the rest of
		// the stream.
		handler=new EnemyHandler(this , level);
		handler.load( din );
		
		state = 0;
	}

	/**
	 * Entering PREPARE or PRE_WAVE resets the shared typewriter counter; PRE_WAVE also starts the
	 * wave banner, so it needs init to have run.
	 */
	public void setState(int state)
	{
		this.state = state;
		switch(state)
		{
			case TDMapMananer.PREPARE:
				TDSimpleGame.aniFont.drawNum = 0;
				break;
			case TDMapMananer.PRE_WAVE:
				TDSimpleGame.aniFont.drawNum = 0;
				waveMenu.setAction( 2 , 1);
				break;
		}
	}
	
	
	/**
	 * Each list is stepped in turn, and dead entries are cleared and removed; i is lowered after a
	 * removal so the element shifted into that slot is not skipped.
	 */
	protected void logicBullets( )
	{
		int i;
		for(i= 0;i<bullets.size();i++)
		{
			BaseBullet bullet = (BaseBullet) bullets.elementAt( i );
			if(bullet.dead)
			{
				bullet.clear( );
				bullets.removeElement( bullet );
				i--;
				continue;
			}
			bullet.logic( );
		}
		for(i= 0;i<lasers.size();i++)
		{
			BaseBullet bullet = (BaseBullet) lasers.elementAt( i );
			if(bullet.dead)
			{
				bullet.clear( );
				lasers.removeElement( bullet );
				i--;
				continue;
			}
			bullet.logic( );
		}
		for(i= 0;i<explo.size();i++)
		{
			Explo e = (Explo) explo.elementAt( i );
			if(e.dead)
			{
				e.clear( );
				explo.removeElement( e );
				i--;
				continue;
			}
			e.logic( );
		}
		for(i= 0;i<laserPower.size();i++)
		{
			LaserPower e = (LaserPower) laserPower.elementAt( i );
			if(e.dead)
			{
				e.clear( );
				laserPower.removeElement( e );
				i--;
				continue;
			}
			e.logic( );
		}
		
		
	}
	
	/**
	 * The draw order is bullets, lasers, explosions and then laser power, so later lists appear on
	 * top.
	 */
	protected void drawBullets(Graphics g)
	{
		int i;
		for(i= 0;i<bullets.size();i++)
		{
			BaseBullet bullet = (BaseBullet) bullets.elementAt( i );
			bullet.paint( g , map.viewX , map.viewY);
		}
		for(i= 0;i<lasers.size();i++)
		{
			BaseBullet bullet = (BaseBullet) lasers.elementAt( i );
			bullet.paint( g , map.viewX , map.viewY);
		}
		for(i= 0;i<explo.size();i++)
		{
			Explo e = (Explo) explo.elementAt( i );
			e.paint( g , map.viewX , map.viewY);
		}
		for(i= 0;i<laserPower.size();i++)
		{
			LaserPower e = (LaserPower) laserPower.elementAt( i );
			e.paint( g , map.viewX , map.viewY);
		}	
	}

}
