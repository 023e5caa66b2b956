package framework;

public class Sys {
	/** Sleeps out the rest of INTERVAL after each pass of the loop. */
	public static final boolean LIMIT_FPS = true;
	/** Milliseconds per pass: 20 logic steps a second. */
	public static final int INTERVAL = 50;
}
