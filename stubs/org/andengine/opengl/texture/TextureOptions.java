/* Stand-in for AndEngine's TextureOptions (not AndEngine's code): how a texture would be filtered. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
}
