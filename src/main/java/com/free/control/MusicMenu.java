/*
 * Wraps one looping MediaPlayer for the menu track: play restarts it from zero, while pause and
 * resume act only when the playing state calls for it.
 */
package com.free.control;

import android.content.Context;
import android.media.MediaPlayer;

import classic.com.brick.block.wolf.R;

/**
 * The looping background music.
 */
public class MusicMenu {
	private final MediaPlayer mediaPlayer;

	public MusicMenu(Context context) {
		mediaPlayer = MediaPlayer.create(context, R.raw.music);
		mediaPlayer.setLooping(true);
	}

	/** Starts the music from its beginning. */
	public void play() {
		// Rewinding first makes play restart the track even after a pause.
		mediaPlayer.seekTo(0);
		mediaPlayer.start();
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void resume() {
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}
}
