/* Stand-in for AndEngine's TextureManager (not AndEngine's code): nothing is uploaded to a GPU. */
package org.andengine.opengl.texture;

public class TextureManager {
}
