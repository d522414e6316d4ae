package com.free.control;

import com.wolfnigkt.classic.puzzle.MainApp;

import java.io.IOException;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Texture regions from the PNG files in the app's assets/gfx folder.
 */
public class ResourcesLoader {

	public static ITextureRegion loadResources(String name) {
		return loadResources(name, false);
	}

	/** bilinear smooths a large image such as the logo. */
	public static ITextureRegion loadResources(String name, boolean bilinear) {
		return TextureRegionFactory.extractFromTexture(load(name, bilinear ? TextureOptions.BILINEAR : TextureOptions.DEFAULT));
	}

	/** The image is cut into columns x rows equal tiles. */
	public static TiledTextureRegion loadTileResources(String name, int columns, int rows) {
		return TextureRegionFactory.extractTiledFromTexture(load(name, TextureOptions.DEFAULT), columns, rows);
	}

	private static AssetBitmapTexture load(String name, TextureOptions options) {
		MainApp activity = ResourcesManager.getInstance().activity;
		try {
			AssetBitmapTexture texture = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), "gfx/" + name, options);
			texture.load();
			return texture;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load gfx/" + name, e);
		}
	}
}
