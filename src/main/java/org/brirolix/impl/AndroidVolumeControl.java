/*
 * Controls the music stream's volume through the activity's AudioManager, on that stream's own
 * scale up to its maximum. Muting sets level 0, and unmuting restores lastLevel, the last nonzero
 * level seen by setLevel, which is shared by all instances.
 */
package org.brirolix.impl;

import android.media.AudioManager;

import javax.microedition.media.control.VolumeControl;

import org.brirolix.xenotactictw.Me2DroidActivity;

public class AndroidVolumeControl implements VolumeControl {
	
	/**
	 * If unmute comes before any nonzero level is recorded, setLevel caps this 100 at the stream
	 * maximum.
	 */
	protected static int lastLevel = 100;
	
	private AudioManager audioManager = Me2DroidActivity.getInstance().getAudioManager();
	private int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	
	public int getLevel() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public boolean isMuted() {
		return getLevel() == 0;
	}

	public int setLevel(int level) {
		int curlevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(curlevel!=0) lastLevel=curlevel;
		if(level>=maxVolume) level=maxVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_VIBRATE);
		return level;
	}

	public void setMute(boolean mute) {
		setLevel(mute ? 0 : lastLevel);
	}

}
