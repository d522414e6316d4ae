package com.free.control;

import com.free.model.BaseScene;
import com.free.model.Share;
import com.free.view.menuScene;
import com.free.view.playScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * Makes the scenes and hands them to the engine. The logo scene is plain; the menu and play
 * scenes become the current scene, which gets the back key, pause and resume.
 */
public class SceneManager {
	private static final SceneManager INSTANCE = new SceneManager();

	private BaseScene currentScene;

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	/** The company logo, centred on the 480x800 screen. */
	public Scene createFlashScene() {
		ResourcesManager resourcesManager = ResourcesManager.getInstance();
		resourcesManager.loadFlash();
		Scene scene = new Scene();
		scene.attachChild(new Sprite((Share.width_screen - resourcesManager.flash_logo_region.getWidth()) / 2,
				(Share.height_screen - resourcesManager.flash_logo_region.getHeight()) / 2,
				resourcesManager.flash_logo_region, resourcesManager.vbom));
		return scene;
	}

	public void createMenu() {
		ResourcesManager.getInstance().loadMenu();
		setScene(new menuScene());
	}

	public void createPlay() {
		ResourcesManager.getInstance().loadPlay();
		setScene(new playScene());
	}

	private void setScene(BaseScene scene) {
		currentScene = scene;
		ResourcesManager.engine.setScene(scene);
	}
}
