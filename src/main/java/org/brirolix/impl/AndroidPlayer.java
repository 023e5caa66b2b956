package org.brirolix.impl;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import javax.microedition.media.Player;

import org.brirolix.xenotactictw.Me2DroidActivity;

/**
 * A Player over a MediaPlayer on a sound in the assets ("/rpg/sound/x.ogg"). Once its last loop
 * has played it frees the MediaPlayer, so a sound played once and dropped holds nothing.
 */
public class AndroidPlayer implements Player, MediaPlayer.OnCompletionListener {

	private MediaPlayer mp;
	private int loops = 1;
	private int played;

	public AndroidPlayer(String path) throws IOException {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		AssetFileDescriptor fd = Me2DroidActivity.getInstance().getAssets().openFd(path);
		mp = new MediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		fd.close();
		mp.setOnCompletionListener(this);
		mp.prepare();
	}

	public synchronized void setLoopCount(int count) {
		loops = count;
		if (mp != null) {
			mp.setLooping(count == -1);
		}
	}

	public synchronized void start() {
		if (mp != null) {
			mp.start();
		}
	}

	public synchronized void stop() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	public synchronized void close() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	public synchronized void onCompletion(MediaPlayer p) {
		played++;
		if (played < loops) {
			p.seekTo(0);
			p.start();
		} else {
			close();
		}
	}
}
