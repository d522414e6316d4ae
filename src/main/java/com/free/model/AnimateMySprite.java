/*
 * Lets subclasses hook per-frame logic into an animated sprite: each managed update calls action,
 * then the superclass update for the same frame.
 */
package com.free.model;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An animated sprite whose action() runs on every update.
 */
public abstract class AnimateMySprite extends AnimatedSprite {

	public AnimateMySprite(float pX, float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	public abstract void action();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Because action runs first, its changes are already in place when this frame's animation
		// and child updates run.
		action();
		super.onManagedUpdate(pSecondsElapsed);
	}
}
