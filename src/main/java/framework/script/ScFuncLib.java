package framework.script;

import framework.SimpleGame;
import framework.map.MapManager;
import framework.map.perspective.PMap;

import java.io.IOException;

/**
 * What the game's scripts call.
 */
public class ScFuncLib {

	/** Shakes the screen by up to amount pixels, dying away over times shakes. */
	public static void shock(int amount, int times) {
		SimpleGame.instance.shock(amount, times);
	}

	/**
	 * Loads mapName into game.mm.map at once, the view on tile x, y (-1, -1: the map's own start),
	 * and makes mm the current subsystem; its init keeps what is put into the map meanwhile.
	 */
	public static void loadMap(SimpleGame game, String mapName, int x, int y) {
		MapManager mm = game.mm;
		try {
			PMap map = new PMap(mapName);
			if (x != -1) {
				mm.startX = x;
				mm.startY = y;
			}
			map.setFocus(mm.startX != -1 ? mm.startX : map.startX, mm.startY != -1 ? mm.startY : map.startY);
			mm.map = map;
		} catch (IOException e) {
			e.printStackTrace();
		}
		game.setCurrSys(mm, -1, true, true, true);
	}
}
