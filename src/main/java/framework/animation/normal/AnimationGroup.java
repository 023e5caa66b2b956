package framework.animation.normal;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.brirolix.xenotactictw.Me2DroidActivity;

/**
 * The data of one sprite file (tools/sprite.py writes them): its images, frames and actions.
 * Each file is read once and shared by every Playerr over it.
 */
public class AnimationGroup {
	private static Hashtable cache = new Hashtable();

	public String path;
	public Image[] imgSource;
	public Frame[] frames;
	/** Per action: frame id and ticks of each step, one after the other. */
	public short[][] actions;

	public static AnimationGroup load(String path) {
		AnimationGroup ag = (AnimationGroup) cache.get(path);
		if (ag == null) {
			ag = new AnimationGroup();
			ag.path = path;
			try {
				ag.read(new DataInputStream(Me2DroidActivity.getInputStream(path)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			cache.put(path, ag);
		}
		return ag;
	}

	/** Drops the file from the cache: the next Playerr over it reads it again. */
	public static void release(String path) {
		cache.remove(path);
	}

	private void read(DataInputStream din) throws IOException {
		int i, j;
		imgSource = new Image[din.readShort()];
		for (i = 0; i < imgSource.length; i++) {
			String name = din.readUTF();
			try {
				imgSource[i] = Image.createImage(name);
			} catch (IOException e) {
				System.out.println("no image " + name);
			}
		}
		frames = new Frame[din.readShort()];
		for (i = 0; i < frames.length; i++) {
			Frame f = new Frame();
			f.ag = this;
			int n = din.readShort();
			f.img = new int[n];
			f.px = new int[n];
			f.py = new int[n];
			for (j = 0; j < n; j++) {
				f.img[j] = din.readShort();
				f.px[j] = din.readShort();
				f.py[j] = din.readShort();
			}
			f.collides = new CollisionArea[din.readShort()];
			for (j = 0; j < f.collides.length; j++) {
				f.collides[j] = new CollisionArea(din.readShort(), din.readShort(), din.readShort(), din.readShort());
			}
			frames[i] = f;
		}
		actions = new short[din.readShort()][];
		for (i = 0; i < actions.length; i++) {
			actions[i] = new short[din.readShort() * 2];
			for (j = 0; j < actions[i].length; j++) {
				actions[i][j] = din.readShort();
			}
		}
		din.close();
	}
}
