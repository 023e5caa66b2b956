package framework.util;

import framework.animation.normal.CollisionArea;

import java.util.Random;
import java.util.Vector;

public class Tool {
	private static Random random = new Random();

	/** The pieces of s between the separators; an empty piece stays. */
	public static String[] split(String s, String sep) {
		Vector v = new Vector();
		int start = 0, at;
		while ((at = s.indexOf(sep, start)) >= 0) {
			v.addElement(s.substring(start, at));
			start = at + sep.length();
		}
		v.addElement(s.substring(start));
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	public static boolean inside(int x, int y, CollisionArea a) {
		return x >= a.x && x < a.x + a.width && y >= a.y && y < a.y + a.height;
	}

	/** The text cut into lines of as many charWidth wide characters as fit in width. */
	public static String[] cutString(int charWidth, String text, int width) {
		int n = Math.max(1, width / charWidth);
		String[] r = new String[(text.length() + n - 1) / n];
		for (int i = 0; i < r.length; i++) {
			r[i] = text.substring(i * n, Math.min(text.length(), i * n + n));
		}
		return r;
	}

	/** From min up to, not including, max. */
	public static int getRandomIn(int min, int max) {
		return min + (random.nextInt() & 0x7fffffff) % (max - min);
	}
}
