/* Stand-in for AndEngine's ITexture (not AndEngine's code): an image of a known size. */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();
}
