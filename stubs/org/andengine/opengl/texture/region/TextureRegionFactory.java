/* Stand-in for AndEngine's TextureRegionFactory (not AndEngine's code): regions of a whole texture. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(final ITexture pTexture) {
		return new TextureRegion(pTexture.getWidth(), pTexture.getHeight());
	}

	public static TiledTextureRegion extractTiledFromTexture(final ITexture pTexture, final int pTileColumns,
			final int pTileRows) {
		return new TiledTextureRegion((float) pTexture.getWidth() / pTileColumns, (float) pTexture.getHeight() / pTileRows);
	}
}
