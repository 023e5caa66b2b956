package framework.map.perspective;

import framework.Global;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.brirolix.xenotactictw.Me2DroidActivity;

/**
 * A tile map seen from above. pass[y][x] holds each tile's pass code: 0 open ground, 2 build
 * ground, 1 3 4 5 tower cells (written by the game), WALL, ENTRY and EXIT from the map file.
 * 
 * Map file (/rpg/map/name, text): "width height startX startY", then one line of width digits
 * per row.
 */
public class PMap
{
	public static int tileWH = 32;
	public static final int WALL = 6;
	public static final int ENTRY = 7;
	public static final int EXIT = 8;
	
	public int tileXSum;
	public int tileYSum;
	public int pass[][];
	public int viewX;
	public int viewY;
	/**
	 * The tile the view starts on, and the entry and exit tiles.
	 */
	public int startX, startY;
	public int entryX, entryY, exitX, exitY;
	
	public RoleList roleList = new RoleList();
	public Vector evtList = new Vector();
	
	/**
	 * One image per pass code, shared by all maps.
	 */
	private static Image tiles[];
	
	public PMap(String name) throws IOException
	{
		InputStream in = Me2DroidActivity.getInputStream("/rpg/map/" + name);
		StringBuffer sb = new StringBuffer();
		int c;
		while((c = in.read()) != -1)
		{
			sb.append((char)c);
		}
		in.close();
		String text = sb.toString();
		int head[] = new int[4];
		int i = 0;
		int pos = 0;
		for(; i < head.length; i++)
		{
			while(pos < text.length() && text.charAt(pos) <= ' ')pos++;
			int start = pos;
			while(pos < text.length() && text.charAt(pos) > ' ')pos++;
			if(start == pos)
			{
				throw new IOException("bad map " + name);
			}
			head[i] = Integer.parseInt(text.substring(start, pos));
		}
		tileXSum = head[0];
		tileYSum = head[1];
		startX = head[2];
		startY = head[3];
		pass = new int[tileYSum][tileXSum];
		for(int y = 0; y < tileYSum; y++)
		{
			for(int x = 0; x < tileXSum; x++)
			{
				while(pos < text.length() && text.charAt(pos) <= ' ')pos++;
				if(pos >= text.length())
				{
					throw new IOException("short map " + name);
				}
				pass[y][x] = text.charAt(pos++) - '0';
				if(pass[y][x] == ENTRY)
				{
					entryX = x;
					entryY = y;
				}
				else if(pass[y][x] == EXIT)
				{
					exitX = x;
					exitY = y;
				}
			}
		}
	}
	
	public void addRole(Role role)
	{
		roleList.add(role);
	}
	
	/**
	 * The first standing role on the tile, or null.
	 */
	public Role getRole(int tx, int ty)
	{
		for(Role r = roleList.start; r != null; r = r.next)
		{
			if(r.xTile == tx && r.yTile == ty && r.isStand())
			{
				return r;
			}
		}
		return null;
	}
	
	public boolean isPassType(int tx, int ty, int type)
	{
		return tx >= 0 && ty >= 0 && tx < tileXSum && ty < tileYSum && pass[ty][tx] == type;
	}
	
	public boolean canPass(Role role, int tx, int ty, int type)
	{
		return isPassType(tx, ty, type);
	}
	
	/**
	 * Moves the view, kept inside the map.
	 */
	public void setMapOffset(int vx, int vy)
	{
		int maxX = tileXSum * tileWH - Global.scrWidth;
		int maxY = tileYSum * tileWH - Global.scrHeight;
		viewX = Math.max(0, Math.min(vx, maxX));
		viewY = Math.max(0, Math.min(vy, maxY));
	}
	
	/**
	 * The hero (Global.walkHero, the hidden camera) follows the view: it stands at the view's centre,
	 * so the view stays where it was dragged or set.
	 */
	public void setFocusByRole()
	{
		Role hero = Global.walkHero;
		if(hero != null)
		{
			hero.setLocation(viewX + Global.halfScrW, viewY + Global.halfScrH);
		}
	}
	
	/**
	 * Centres the view on a tile.
	 */
	public void setFocus(int tx, int ty)
	{
		setMapOffset(tx * tileWH + tileWH / 2 - Global.halfScrW, ty * tileWH + tileWH / 2 - Global.halfScrH);
	}
	
	/**
	 * These maps hold no jumps to other maps.
	 */
	public void checkJump(int x, int y)
	{
	}
	
	/**
	 * The tiles in view, then the roles.
	 */
	public void paint(Graphics g)
	{
		if(tiles == null)
		{
			tiles = new Image[9];
			for(int i = 0; i < tiles.length; i++)
			{
				// Tower cells show the build ground under the tower.
				int img = (i == 1 || i == 3 || i == 4 || i == 5) ? 2 : i;
				try
				{
					tiles[i] = Image.createImage("/rpg/img/map/tile" + img + ".png");
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		int x0 = viewX / tileWH;
		int y0 = viewY / tileWH;
		for(int ty = y0; ty < tileYSum && ty * tileWH - viewY < Global.scrHeight; ty++)
		{
			for(int tx = x0; tx < tileXSum && tx * tileWH - viewX < Global.scrWidth; tx++)
			{
				int code = pass[ty][tx];
				if(code >= 0 && code < tiles.length && tiles[code] != null)
				{
					g.drawImage(tiles[code], tx * tileWH - viewX, ty * tileWH - viewY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		for(Role r = roleList.start; r != null; r = r.next)
		{
			r.paint(g, viewX, viewY);
		}
	}
}
