/*
 * Checks the end of a game. A full row 2 blocks the next spawn, which opens the game-over dialog
 * once with one interstitial. Its home and restart buttons lead to the menu or to a fresh play
 * scene. Pausing the activity mid-fall stops the music and the falling until resume.
 */
package com.wolfnigkt.classic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import classic.com.brick.block.wolf.R;

import com.free.control.ResourcesManager;
import com.free.model.Share;
import com.free.model.Tetromino;
import com.free.view.menuScene;
import com.free.view.playScene;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameOverTest extends GameTestBase {

	/** Bricks under the spawn row: the next piece cannot leave it. */
	private Dialog blockSpawn(playScene play) {
		onUpdateThread(() -> {
			for (int column = 0; column < 10; column++) {
				brick(2, column);
			}
			set(play, "countSpeed", 99);
		});
		tick(1);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void gameOverOpensThePopupOnceWithAnInterstitialAndHomeGoesToTheMenu() {
		playScene play = startPlay();
		Dialog dialog = blockSpawn(play);
		assertTrue(dialog.isShowing());
		assertTrue(Share.isDialogShow);
		// 150 more ticks check that the stuck game neither reopens the dialog nor shows a second
		// interstitial.
		tick(150);
		assertEquals("once", 1, ShadowDialog.getShownDialogs().size());
		assertEquals(1, interstitialsShown.get());

		dialog.findViewById(R.id.btn_home).performClick();
		// Idling the main looper runs the work the click queued there before the scene is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scene() instanceof menuScene);
		assertFalse(dialog.isShowing());
		assertFalse(Share.isDialogShow);
	}

	@Test
	public void restartStartsANewGameFromNoughtAndBackDoesNotClose() {
		playScene play = startPlay();
		play.score = 30;
		Dialog dialog = blockSpawn(play);
		// Android's Dialog acts on the back key's up event after its down, so both halves are
		// sent.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue("the back key leaves it open", dialog.isShowing());

		dialog.findViewById(R.id.btn_restart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		playScene fresh = (playScene) scene();
		assertNotSame(play, fresh);
		assertEquals(0, fresh.score);
		assertFalse(dialog.isShowing());
		assertFalse(Share.isDialogShow);
		tick(100);
		// The new game's first piece drops straight from row 0 to row 1 when it spawns at tick
		// 100.
		assertEquals("a new piece falls", 1, ((Tetromino) get(fresh, "active_tetromino")).y);
	}

	@Test
	public void pausingTheAppDuringPlayStopsMusicAndFalling() {
		playScene play = startPlay();
		tick(100);
		Tetromino piece = get(play, "active_tetromino");
		controller.pause();
		assertFalse(musicPlaying());
		assertNull(get(ResourcesManager.engine, "mUpdateThread"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds of main-looper time leave the piece on row 1 because the engine's update
		// thread is gone.
		assertEquals(1, piece.y);

		controller.resume();
		sync();
		assertTrue(musicPlaying());
		tick(100);
		assertEquals(2, piece.y);
	}
}
