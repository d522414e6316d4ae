/*
 * Loads three short effects into a SoundPool and plays them on demand at a shared volume, but only
 * while Share.isSound is true. loadSound must run before any play method, since those methods use
 * the pool and the sound IDs it sets.
 */
package com.free.control;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import classic.com.brick.block.wolf.R;

import com.free.model.Share;

public class Sound {
	SoundPool mSoundPool;
	/**
	 * Stays minus one until loadSound stores the IDs returned by SoundPool.load.
	 */
	int eat = -1, move = -1, rotate = -1;
	float volume = 0.5f;
	Context context;

	public void loadSound(Context context) {
		this.context = context;
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);

		eat = mSoundPool.load(this.context, R.raw.eat, 1);
		move = mSoundPool.load(this.context, R.raw.move, 1);
		rotate = mSoundPool.load(this.context, R.raw.rotate, 1);
	}

	public void offSound() {
		volume = 0;
	}

	public void setSound(Float vl) {
		volume = vl;
	}

	public void soundEat() {
		if (Share.isSound) {
			// Each play starts a new thread and uses the same volume on both channels, with no
			// loop and normal rate.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mSoundPool.play(eat, volume, volume, 1, 0, 1f);
				}
			}).start();
		}
	}

	public void soundMove() {
		if (Share.isSound) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mSoundPool.play(move, volume, volume, 1, 0, 1f);
				}
			}).start();
		}
	}

	public void soundRotate() {
		if (Share.isSound) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mSoundPool.play(rotate, volume, volume, 1, 0, 1f);
				}
			}).start();
		}
	}
}
