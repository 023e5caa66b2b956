package javax.microedition.media;

/**
 * A sound. start() plays (or goes on after stop()), stop() pauses, close() frees it.
 */
public interface Player {

	public void start();

	public void stop();

	public void close();

	/**
	 * How many times start() plays the sound; -1 loops for ever. Set before start().
	 */
	public void setLoopCount(int count);
}
