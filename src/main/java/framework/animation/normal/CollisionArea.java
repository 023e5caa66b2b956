package framework.animation.normal;

/**
 * A rectangle of a frame: a touch area or a place something is drawn at.
 */
public class CollisionArea {
	public int x, y, width, height;

	public CollisionArea(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int centerX() {
		return x + width / 2;
	}

	public int centerY() {
		return y + height / 2;
	}

	public int right() {
		return x + width;
	}

	public int bottom() {
		return y + height;
	}
}
