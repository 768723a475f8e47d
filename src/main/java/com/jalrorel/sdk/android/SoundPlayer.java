/*
 * MediaPlayer that prepares an asset synchronously in its constructor and loops it by seeking to 0
 * when playback completes. onSeekComplete restarts playback unless stopped is set. loops counts
 * the plays left, and -1 means endless.
 */
package com.jalrorel.sdk.android;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	public int loops = 1;

	public boolean prepared = false;
	public boolean stopped = false;

	final SoundManager soundManager;

	public SoundPlayer(SoundManager soundManager, AssetFileDescriptor afd)
			throws IOException {
		super();
		this.soundManager = soundManager;
		setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength());
		setOnSeekCompleteListener(this);
		setOnCompletionListener(this);
		setOnPreparedListener(this);
		prepare();
	}

	@Override
	public void onSeekComplete(MediaPlayer player) {
		if (!stopped) {
			try {
				// short pause before restarting playback
				Thread.sleep(10);
				player.start();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// With loops at 3, the first two completions restart the track and the third ends
		// playback.
		if ((loops > 1 || loops == -1) && !stopped) {
			if (loops > 1) {
				loops--;
			}
			player.seekTo(0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
	}

	@Override
	public void release() {
		prepared = false;
		super.release();
	}

}
