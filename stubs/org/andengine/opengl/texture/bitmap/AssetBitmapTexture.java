/*
 * Stand-in for AndEngine's AssetBitmapTexture (not AndEngine's code): an image file in the app's
 * assets, whose size is read with BitmapFactory. Nothing is uploaded, so load() has nothing to do.
 */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class AssetBitmapTexture implements ITexture {
	private final int mWidth, mHeight;

	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager,
			final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not an image: " + pAssetPath);
		}
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	public void load() {
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}
}
