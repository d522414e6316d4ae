/*
 * Exercises the menu scene: the title animation, the sound toggle and its stored choice, the start
 * button, exiting by button or back key, the stored high score, and pausing and resuming the
 * activity.
 */
package com.wolfnigkt.classic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;

import com.free.control.ResourcesManager;
import com.free.control.SceneManager;
import com.free.model.Share;
import com.free.model.aniMenuText;
import com.free.view.menuScene;
import com.free.view.playScene;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class MenuTest extends GameTestBase {

	@Test
	public void titleSquashesOnTheUpdateThread() throws InterruptedException {
		aniMenuText title = get(showMenu(), "spriteTetris");
		float width = ResourcesManager.getInstance().menu_tetris.getWidth();
		// waitFor polls real time because the squash runs on the engine's own update thread, not
		// on Robolectric's clock.
		waitFor("title squashed", () -> title.getWidth() != width);
		// After ketthuc turns true, the title is expected back at the texture's full width.
		waitFor("title settled", () -> title.ketthuc);
		assertEquals(width, title.getWidth(), 0.01f);
	}

	@Test
	public void soundButtonFlipsSavesAndIsRestoredByANewMenu() {
		menuScene menu = (menuScene) showMenu();
		// startApp set isSound false, so only the new menu can have turned it true, from an absent
		// sound preference.
		assertTrue("no stored choice: sound on", Share.isSound);
		assertTrue(musicPlaying());
		Sprite sound = get(menu, "spriteSound");
		assertEquals(0, tile(sound));

		tap(sound);
		assertFalse(Share.isSound);
		assertEquals("0", Share.readPreferences("sound"));
		assertFalse(musicPlaying());
		assertEquals(1, tile(sound));

		// Building a fresh menu on the update thread, as the engine would, shows that the stored 0
		// is read back at creation.
		onUpdateThread(() -> SceneManager.getInstance().createMenu());
		assertFalse("a stored 0 starts muted", Share.isSound);
		assertFalse(musicPlaying());
		sound = get(scene(), "spriteSound");
		assertEquals(1, tile(sound));

		tap(sound);
		assertTrue(Share.isSound);
		assertEquals("1", Share.readPreferences("sound"));
		assertTrue(musicPlaying());
		assertEquals(0, tile(sound));
	}

	@Test
	public void startOpensANewPlayScene() {
		assertTrue(startPlay() instanceof playScene);
		assertNotNull(ResourcesManager.getInstance().play_board);
	}

	@Test
	public void exitButtonAndBackKeyEndTheApp() throws InterruptedException {
		menuScene menu = (menuScene) showMenu();
		List<Integer> exits = new CopyOnWriteArrayList<>();
		// The manager records each System.exit status and throws, so exits are observed without
		// ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			try {
				// On the back key, System.exit is called on the test thread, so the
				// SecurityException surfaces here.
				pressBack();
				fail("the back key must end the app");
			} catch (SecurityException expected) {
				assertEquals(List.of(0), exits);
			}
			Sprite exit = get(menu, "spriteExit");
			// The exit is asked on the update thread, which ends with it.
			send(exit, MotionEvent.ACTION_DOWN);
			send(exit, MotionEvent.ACTION_UP);
			// That thread swallows the exception, so the test polls the recorded statuses instead.
			waitFor("exit asked", () -> exits.size() == 2);
			assertEquals(List.of(0, 0), exits);
		} finally {
			// Clearing the manager in finally keeps it from affecting the tests that follow.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void menuReadsTheStoredHighScoreAndLeavesItWhenEmpty() {
		showMenu();
		Share.highScore = 5;
		onUpdateThread(() -> SceneManager.getInstance().createMenu());
		// With no HighScore preference stored, creating the menu keeps the 5 set just before.
		assertEquals("nothing stored", 5, Share.highScore);

		Share.savePreferences("HighScore", "70");
		onUpdateThread(() -> SceneManager.getInstance().createMenu());
		assertEquals(70, Share.highScore);
	}

	@Test
	public void pausingStopsMusicAndEngineAndResumingRestartsThem() throws InterruptedException {
		showMenu();
		controller.pause();
		assertFalse(musicPlaying());
		// A null mUpdateThread shows the engine stopped its update thread on pause.
		assertNull(get(ResourcesManager.engine, "mUpdateThread"));
		assertFalse("the engine runs no frame", runsWithin(100, () -> { }));

		controller.resume();
		sync();
		assertTrue(musicPlaying());

		Share.isSound = false;
		controller.pause();
		controller.resume();
		sync();
		// With isSound false, resume leaves the music paused while the engine's thread comes back.
		assertFalse("sound off: the music stays paused", musicPlaying());
		assertNotEquals(null, get(ResourcesManager.engine, "mUpdateThread"));
	}
}
