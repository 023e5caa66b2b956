/*
 * A sound's volume interface: a level to read and set, and a mute switch.
 */
package javax.microedition.media.control;

public interface VolumeControl {

	public int getLevel();

	public boolean isMuted();

	public int setLevel(int level);

	public void setMute(boolean mute);
}
