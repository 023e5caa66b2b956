package framework;

/**
 * The host that runs the engine's loop.
 */
public interface Platform {

	public void exit();
}
