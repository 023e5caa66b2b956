/*
 * Checks AndroidVolumeControl against the music stream of the activity's AudioManager: reading the
 * level, clamping a level above the stream maximum, counting level 0 as muted, and bringing the
 * earlier level back on unmute.
 */
package org.brirolix.impl;

import static org.junit.Assert.*;

import android.media.AudioManager;

import org.brirolix.xenotactictw.Me2DroidActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidVolumeControlTest {

	@Test
	public void readsSetsClampsAndMutesTheMusicVolume() {
		AudioManager am = Robolectric.buildActivity(Me2DroidActivity.class).create().get().getAudioManager();
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		AndroidVolumeControl vc = new AndroidVolumeControl();
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		assertEquals(3, vc.getLevel());
		// setLevel returns the level it applied, so max + 50 comes back as max.
		assertEquals(max, vc.setLevel(max + 50));
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(vc.isMuted());
		vc.setLevel(0);
		assertTrue(vc.isMuted());
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		vc.setMute(true);
		assertTrue(vc.isMuted());
		assertEquals(0, vc.getLevel());
		vc.setMute(false);
		// Unmuting restores 6, the level held before setMute(true).
		assertEquals(6, vc.getLevel());
	}
}
