package framework.struct.td;

import framework.Global;
import framework.SimpleGame;
import framework.storage.DataBase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The game: the cover first, then the map it starts.
 */
public class TDSimpleGame extends SimpleGame {
	public TDCover cover;
	public Save save;
	public static AniFont aniFont = new AniFont();
	public static ImgFont imgFont = new ImgFont();

	public TDSimpleGame() {
		save = new Save();
		for (int i = 0; i < Global.rmsExists.length; i++) {
			try {
				new DataBase("save" + i).getRec();
				Global.rmsExists[i] = true;
			} catch (Exception e) {
				Global.rmsExists[i] = false;
			}
		}
		cover = new TDCover(this);
		// Reads the user record, the sound choice with it, before the cover starts its music.
		mm = new TDMapMananer(this);
		currSubSys = cover;
		cover.init();
	}

	/** Sound was turned on in play: a click says so. */
	public void playSound() {
		MManager.createPlayer("/rpg/sound/btn.ogg");
	}

	/** The saved games: slot i is the record "save" + i. */
	public class Save {

		public void saveGame(int slot) {
			DataBase dataBase = new DataBase("save" + slot);
			mm.save(dataBase);
			dataBase.storeRec();
			Global.rmsExists[slot] = true;
			// The run's kills and awards go into the player's record with it.
			((TDMapMananer) mm).saveUserRMS();
		}

		public void loadGame(int slot) {
			try {
				mm.load(new DataInputStream(new ByteArrayInputStream(new DataBase("save" + slot).getRec())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
