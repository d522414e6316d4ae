/*
 * Checks the start sequence: no scene while the logo shows, then the menu scene with its sprites,
 * and the banner view attached to the activity's content view and visible.
 */
package com.wolfnigkt.classic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.free.control.ResourcesManager;
import com.free.model.Share;
import com.free.view.menuScene;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void startShowsTheLogoThenTheMenuWithItsButtons() {
		assertNull("the logo comes first", scene());
		assertSame(app, Share.activity);
		assertNotNull(ResourcesManager.getInstance().flash_logo_region);

		menuScene menu = (menuScene) showMenu();
		assertNotNull(get(menu, "spriteTetris"));
		Sprite start = get(menu, "spriteStart");
		Sprite exit = get(menu, "spriteExit");
		// The start sprite's width must match the menu_start region exactly, since the tolerance
		// is zero.
		assertEquals(ResourcesManager.getInstance().menu_start.getWidth(), start.getWidth(), 0);
		assertNotNull(exit);
		assertNotNull(get(menu, "spriteSound"));
		// The banner must be a direct child of the content frame, not nested deeper.
		assertSame(app.findViewById(android.R.id.content), Share.adView.getParent());
		assertEquals(View.VISIBLE, Share.adView.getVisibility());
	}
}
