/* Stand-in for AndEngine's GLState (not AndEngine's code): there is no GL context to set. */
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
