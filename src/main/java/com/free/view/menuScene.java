/*
 * Builds the main menu scene. It reads the saved sound preference into Share.isSound, loads click
 * sounds, and lays out title, start, exit and sound-toggle sprites under one container entity. It
 * also registers a zero-gravity physics world, shows the banner, loads an interstitial ad on the
 * UI thread and restores the saved high score. Touch handlers then switch to the play scene, end
 * the process, or toggle and save sound. Pause and resume stop and start the shared engine along
 * with the music.
 */
package com.free.view;

import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.free.control.ResourcesManager;
import com.free.control.SceneManager;
import com.free.control.Sound;
import com.free.model.BaseScene;
import com.free.model.Share;
import com.free.model.aniMenuText;
import com.google.android.gms.ads.AdRequest;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class menuScene extends BaseScene {

	private Sprite spriteStart;
	private Entity etButton;
	private PhysicsWorld mPhysicsWorld;
	private aniMenuText spriteTetris;
	private AnimatedSprite spriteSound;
	private int w, h;
	public static Sound mSound;
	private Sprite spriteExit;

	@Override
	public void createScene() {
		w = Share.width_screen;
		h = Share.height_screen;
		camera.setCenter(w / 2, h / 2);

		etButton = new Entity();
		Share.sound = Share.readPreferences("sound");
		// A saved value of "0" means muted; any other value turns sound on.
		if (Share.sound.equals("0")) {
			Share.isSound = false;
		} else {
			// Music is started only on an off-to-on change, so an already playing track is not
			// restarted.
			if (Share.isSound == false) {

				Share.menuMusic.play();
			}
			Share.isSound = true;

		}
		mSound = new Sound();
		mSound.loadSound(activity);

		draw();

		engine.registerUpdateHandler(new FPSLogger());
		// 30 fixed steps per second, no gravity, bodies never sleep, 8 velocity and 1 position
		// iterations per step.
		mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0, 0), false,
				8, 1);

		registerUpdateHandler(mPhysicsWorld);
		Share.activity.runOnUiThread(new Runnable() {
			public void run() {
				Share.adView.setVisibility(View.VISIBLE);
				Share.adRequestInterstitial = new AdRequest.Builder().build();
				Share.interstitialAd.loadAd(Share.adRequestInterstitial);

			}
		});
		// Null and empty are skipped before parsing; a non-numeric saved value would still make
		// parseInt throw.
		if (Share.readPreferences("HighScore") != null)
			if (!Share.readPreferences("HighScore").isEmpty()) {
				Share.highScore = Integer.parseInt(Share
						.readPreferences("HighScore"));
				Share.LogNam("start high score: " + Share.highScore);
			}

	}

	private void draw() {

		// ve bg
		attachChild(new Sprite(0, 0, resourcesManager.menu_bg_region, vbom) {

			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
		spriteTetris = new aniMenuText(w / 2
				- resourcesManager.menu_tetris.getWidth() / 2, h / 6,
				resourcesManager.menu_tetris, vbom, etButton, h / 30);
		spriteTetris.setScale(.6f);

		// Start sits 150 px below the title's vertical midpoint, which uses the unscaled height
		// even though the title is drawn at 0.6 scale.
		spriteStart = new Sprite(w / 2
				- resourcesManager.menu_start.getWidth() / 2, spriteTetris
				.getY() + spriteTetris.getHeight() / 2 + 150,
				resourcesManager.menu_start, vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Pressing enlarges the button and moving restores it. Releasing plays a click
				// when sound is on and opens the play scene. Returning true consumes every event.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					this.setScale(1.2f);

					break;
				case TouchEvent.ACTION_MOVE:
					this.setScale(1.f);
					break;
				case TouchEvent.ACTION_UP:
					if (Share.isSound) {
						mSound.soundRotate();
					}
					this.setScale(1.f);
					SceneManager.getInstance().createPlay();
					break;
				}

				return true;
			}

		};

		// Centred horizontally and 170 px below centre; for example, h = 1280 with a 100 px tall
		// image gives y = 640 - 50 + 170 = 760.
		spriteExit = new Sprite(w / 2
				- resourcesManager.menu_exit.getWidth() / 2, h / 2
				- resourcesManager.menu_exit.getHeight() / 2 + 170,
				resourcesManager.menu_exit, vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					this.setScale(1.05f);

					break;
				case TouchEvent.ACTION_MOVE:
					this.setScale(1.f);
					break;
				case TouchEvent.ACTION_UP:
					if (Share.isSound) {
						mSound.soundRotate();
					}
					System.exit(0);
					break;
				}

				return true;
			}

		};

		// Placed 30 px from the left and 100 px above the bottom edge; tile 0 shows sound on and
		// tile 1 shows muted.
		spriteSound = new AnimatedSprite(30, h - 100,
				resourcesManager.menu_music, vbom) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					this.setScale(.65f);

					break;
				case TouchEvent.ACTION_MOVE:
					this.setScale(.6f);
					break;
				case TouchEvent.ACTION_UP:
					// Flips the flag and saves "0" or "1" under the same key createScene reads. It
					// then swaps the tile and pauses or resumes music to match.
					if (Share.isSound == true) {
						Share.isSound = false;
						Share.savePreferences("sound", "0");
						spriteSound.setCurrentTileIndex(1);
						Share.menuMusic.pause();
					} else {
						Share.isSound = true;
						Share.savePreferences("sound", "1");
						spriteSound.setCurrentTileIndex(0);
						Share.menuMusic.resume();
					}
					this.setScale(.6f);
					break;
				}

				return true;
			}
		};
		spriteSound.setScale(.6f);
		// The starting tile follows the isSound value decided earlier in createScene.
		if (Share.isSound == true) {
			spriteSound.setCurrentTileIndex(0);
		} else {
			spriteSound.setCurrentTileIndex(1);
		}
		// Each button is registered as a touch area so the scene routes touches to it, and it is
		// attached to etButton so it is drawn with the container.
		this.registerTouchArea(spriteExit);
		etButton.attachChild(spriteExit);

		this.registerTouchArea(spriteStart);
		etButton.attachChild(spriteStart);

		this.registerTouchArea(spriteSound);
		etButton.attachChild(spriteSound);

		attachChild(etButton);

	}

	@Override
	public void onBackKeyPressed() {
		System.exit(0);
	}

	@Override
	public void onPause() {
		Share.menuMusic.pause();

		ResourcesManager.engine.stop();
	}

	@Override
	public void onResume() {
		// Music resumes only if sound is on, but the engine restarts either way, mirroring
		// onPause.
		if (Share.isSound == true)
			Share.menuMusic.resume();

		ResourcesManager.engine.start();
	}
}
