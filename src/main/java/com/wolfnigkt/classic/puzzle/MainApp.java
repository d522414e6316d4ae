/*
 * Drives startup through the engine's callbacks in order. onCreateEngineOptions builds the camera,
 * and onSetContentView lays a banner over the game view. onCreateResources hands the engine,
 * camera and buffer manager to ResourcesManager and fills Share's shared objects. onCreateScene
 * shows the logo scene, and onPopulateScene arms a one-second timer that swaps in the menu. After
 * that the activity forwards back presses, pause and resume to the scene SceneManager holds, and
 * skips them while it holds none, as during the logo.
 */
package com.wolfnigkt.classic.puzzle;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.free.control.EncryptAndecrypt;
import com.free.control.MusicMenu;
import com.free.control.ResourcesManager;
import com.free.control.SceneManager;
import com.free.model.BaseScene;
import com.free.model.Share;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: a 480x800 camera, the company logo for a second, then the menu. The back
 * key, pause and resume go to the current scene.
 */
public class MainApp extends BaseGameActivity {
	private ZoomCamera camera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera is kept in a field because onCreateResources passes this same instance to
		// ResourcesManager.
		camera = new ZoomCamera(0, 0, Share.width_screen, Share.height_screen);
		// RatioResolutionPolicy keeps the width to height ratio of the screen constants on devices
		// of other shapes.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(Share.width_screen, Share.height_screen), camera);
	}

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		// The banner lies over the top of the game view.
		Share.adView = new AdView(this);
		Share.adView.loadAd(new AdRequest.Builder().build());
		addContentView(Share.adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// This must come first: every BaseScene constructor reads engine, activity, camera and
		// vbom from ResourcesManager.
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		Share.activity = this;
		Share.menuMusic = new MusicMenu(this);
		Share.interstitialAd = new InterstitialAd(this);
		EncryptAndecrypt.DecriptImage();
		// Signalling completion lets the engine go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		pOnCreateSceneCallback.onCreateSceneFinished(SceneManager.getInstance().createFlashScene());
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Removing the spent timer from the engine's update loop comes before building the
				// menu.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenu();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BaseScene scene = SceneManager.getInstance().getCurrentScene();
		if (keyCode == KeyEvent.KEYCODE_BACK && scene != null) {
			scene.onBackKeyPressed();
			// Returning true consumes the key, so the activity's default back handling is skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseScene scene = SceneManager.getInstance().getCurrentScene();
		if (scene != null) {
			scene.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseScene scene = SceneManager.getInstance().getCurrentScene();
		if (scene != null) {
			scene.onResume();
		}
	}
}
