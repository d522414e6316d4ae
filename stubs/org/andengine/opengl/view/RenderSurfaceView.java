/* Stand-in for AndEngine's RenderSurfaceView (not AndEngine's code): a plain View; nothing renders. */
package org.andengine.opengl.view;

import android.content.Context;
import android.view.View;

public class RenderSurfaceView extends View {
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}
}
