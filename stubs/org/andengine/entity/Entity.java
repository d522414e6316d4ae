/*
 * Stand-in for AndEngine's Entity (not AndEngine's code): a node of the scene tree with a position,
 * scale, alpha, children and update handlers. It draws nothing. Each update runs its handlers,
 * then onManagedUpdate of its children.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class Entity implements IEntity {
	protected float mX, mY;
	protected float mScaleX = 1, mScaleY = 1;
	private float mAlpha = 1;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public Entity getParent() {
		return mParent;
	}

	/**
	 * Casts to Entity, so any other IEntity throws ClassCastException here. Unlike AndEngine,
	 * which throws IllegalStateException when the child already has a parent, this re-parents
	 * without a check, and the child stays in its old parent's list.
	 */
	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		child.mParent = this;
		synchronized (mChildren) {
			mChildren.add(child);
		}
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed;
		synchronized (mChildren) {
			removed = mChildren.remove(pEntity);
		}
		if (removed) {
			((Entity) pEntity).mParent = null;
		}
		return removed;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.add(pUpdateHandler);
		}
	}

	public void clearUpdateHandlers() {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.clear();
		}
	}

	/** There are no GL buffers to free in this stand-in. */
	public void dispose() {
	}

	public final void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		final IUpdateHandler[] handlers;
		synchronized (mUpdateHandlers) {
			handlers = mUpdateHandlers.toArray(new IUpdateHandler[0]);
		}
		for (IUpdateHandler handler : handlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		final Entity[] children;
		synchronized (mChildren) {
			children = mChildren.toArray(new Entity[0]);
		}
		for (Entity child : children) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
