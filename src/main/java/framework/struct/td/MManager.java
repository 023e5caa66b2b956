package framework.struct.td;

import javax.microedition.media.Player;

import org.brirolix.impl.AndroidPlayer;

/**
 * Makes the game's sound players. A sound that fails is left out: it never stops the game.
 */
public class MManager {

	/** Plays the sound once and returns its player (null if it failed). */
	public static Player createPlayer(String path) {
		Player p = createPlayer(path, 1);
		try {
			if (p != null) {
				p.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	/** An unstarted player of the sound, loops times (-1 for ever); null if it failed. */
	public static Player createPlayer(String path, int loops) {
		try {
			Player p = new AndroidPlayer(path);
			p.setLoopCount(loops);
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
