/* Stand-in for the AndEngine Box2D extension's PhysicsWorld (not its code): a world with no bodies. */
package org.andengine.extension.physics.box2d;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
