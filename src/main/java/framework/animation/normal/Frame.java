package framework.animation.normal;

import framework.Global;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One picture of a sprite: images placed around the frame's origin, and the areas, also placed
 * around the origin.
 */
public class Frame {
	public AnimationGroup ag;
	/** Per part: the image's index in ag.imgSource and its top-left from the origin. */
	public int[] img, px, py;
	public CollisionArea[] collides;

	/** Drawn with its origin at the screen centre. */
	public void paintFrame(Graphics g) {
		paintFrame(g, Global.halfScrW, Global.halfScrH);
	}

	public void paintFrame(Graphics g, int x, int y) {
		for (int i = 0; i < img.length; i++) {
			Image m = ag.imgSource[img[i]];
			if (m != null) {
				g.drawImage(m, x + px[i], y + py[i], Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/** The areas moved by ox, oy: screen places when the frame is drawn at ox, oy. */
	public CollisionArea[] getReformedCollisionAreas(int ox, int oy) {
		CollisionArea[] r = new CollisionArea[collides.length];
		for (int i = 0; i < r.length; i++) {
			CollisionArea c = collides[i];
			r[i] = new CollisionArea(c.x + ox, c.y + oy, c.width, c.height);
		}
		return r;
	}
}
