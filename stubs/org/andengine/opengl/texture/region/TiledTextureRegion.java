/* Stand-in for AndEngine's TiledTextureRegion (not AndEngine's code): equal tiles in a grid. */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	public TiledTextureRegion(final float pTileWidth, final float pTileHeight) {
		super(pTileWidth, pTileHeight);
	}
}
