package com.free.model;

import com.free.control.ResourcesManager;
import com.wolfnigkt.classic.puzzle.MainApp;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A scene with the shared engine, activity and resources at hand. createScene runs in the
 * constructor, before a subclass's own field initialisers.
 */
public abstract class BaseScene extends Scene {
	protected Engine engine;
	protected MainApp activity;
	protected ResourcesManager resourcesManager;
	protected VertexBufferObjectManager vbom;
	protected Camera camera;

	public BaseScene() {
		resourcesManager = ResourcesManager.getInstance();
		engine = ResourcesManager.engine;
		activity = resourcesManager.activity;
		vbom = resourcesManager.vbom;
		camera = resourcesManager.camera;
		createScene();
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract void onPause();

	public abstract void onResume();
}
