/*
 * Base for the game's Robolectric tests. Before each test it resets Share's sound, dialog and
 * high-score statics, gives the device a signature and media info, and starts MainApp with
 * Robolectric's setup. It then swaps in an interstitial that only counts show calls. Helpers move
 * the clock in 10 ms steps and wait on the engine's separate update thread with latches. Other
 * helpers send touches to sprite centres in view pixels and read or write private fields by
 * reflection.
 */
package com.wolfnigkt.classic.puzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.free.control.ResourcesManager;
import com.free.control.SceneManager;
import com.free.model.BaseScene;
import com.free.model.Share;
import com.free.view.playScene;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MainApp as a device would and steps its engine. Robolectric's clock only moves when a
 * test moves it, so each tick is 10 ms of that clock followed by a frame of the update thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MainApp> controller;
	protected MainApp app;
	protected final AtomicInteger interstitialsShown = new AtomicInteger();

	@Before
	public void startApp() {
		// Share's fields are static and outlive a test, so each test starts from sound off, no
		// dialog and a zero high score.
		Share.isSound = false;
		Share.isDialogShow = false;
		Share.highScore = 0;
		// The device's part: an installed app is signed, and the media player accepts its sounds.
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainApp.class).setup();
		app = controller.get();
		// Replaced after setup, so the InterstitialAd made in onCreateResources is dropped and
		// tests count show calls instead.
		Share.interstitialAd = new InterstitialAd(app) {
			@Override
			public void show() {
				interstitialsShown.incrementAndGet();
			}
		};
	}

	@After
	public void closeApp() {
		controller.pause().stop().destroy();
	}

	protected playScene startPlay() {
		// Tapping the menu's spriteStart, read by reflection, builds the play scene that scene()
		// then returns.
		tap(get(showMenu(), "spriteStart"));
		return (playScene) scene();
	}

	/** Lets the logo's second pass and waits for the menu. */
	protected BaseScene showMenu() {
		// 1000 ms moves the clock past the one-second timer armed in onPopulateScene, and the sync
		// in advance lets the update thread fire it and build the menu.
		advance(1000);
		return scene();
	}

	protected static int tile(Object sprite) {
		return get(sprite, "mCurrentTileIndex");
	}

	protected static boolean musicPlaying() {
		MediaPlayer player = get(Share.menuMusic, "mediaPlayer");
		return player.isPlaying();
	}

	protected static void brick(int row, int column) {
		// The sprite goes only into the static grid and is attached to no scene; tests use it as
		// an occupied cell.
		playScene.listBricks[row][column] = new Sprite(0, 0, ResourcesManager.getInstance().play_list_brick[0],
				ResourcesManager.getInstance().vbom);
	}

	protected BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	/** Moves the clock, lets the update thread take a frame with it, then runs the UI's work. */
	protected void advance(long millis) {

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		sync();
	}

	protected void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			advance(10);
		}
	}

	/** Waits until a frame has passed after every touch and task queued so far. */
	protected void sync() {
		// The second empty task is posted only after the first has run, so it waits for a later
		// turn of the update thread; the final idle runs the UI work those turns posted.
		onUpdateThread(() -> { });
		onUpdateThread(() -> { });
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void onUpdateThread(Runnable runnable) {
		CountDownLatch done = new CountDownLatch(1);
		app.runOnUpdateThread(() -> {
			runnable.run();
			done.countDown();
		});
		try {
			// The five-second limit turns a stopped or stuck update thread into a failure instead
			// of a hung test.
			assertTrue("update thread stalled", done.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected boolean runsWithin(long millis, Runnable runnable) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		app.runOnUpdateThread(() -> {
			runnable.run();
			done.countDown();
		});
		// Unlike onUpdateThread this returns false instead of failing, so a test can assert that
		// no frame runs, as while paused.
		return done.await(millis, TimeUnit.MILLISECONDS);
	}

	protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times every 10 ms, about five seconds of real time, for work done on
		// threads other than the test's.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	protected void touch(Sprite sprite, int action) {
		send(sprite, action);
		sync();
	}

	/** Presses a sprite's centre with a MotionEvent on the activity's content view. */
	protected void send(Sprite sprite, int action) {
		// Sprite positions are relative to the parent, so each parent's offset is added to reach
		// scene coordinates.
		float x = sprite.getX() + sprite.getWidth() / 2, y = sprite.getY() + sprite.getHeight() / 2;
		for (Entity parent = sprite.getParent(); parent != null; parent = parent.getParent()) {
			x += parent.getX();
			y += parent.getY();
		}
		View content = app.findViewById(android.R.id.content);
		// Scene units are scaled to view pixels: with a 480-unit scene width, x 240 on a
		// 960-pixel-wide view becomes 240 * 960 / 480 = 480.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * content.getWidth() / Share.width_screen,
				y * content.getHeight() / Share.height_screen, 0);
		content.dispatchTouchEvent(event);
	}

	protected void tap(Sprite sprite) {
		touch(sprite, MotionEvent.ACTION_DOWN);
		touch(sprite, MotionEvent.ACTION_UP);
	}

	protected void pressBack() {
		// Calls onKeyDown directly instead of dispatching, so only MainApp's forwarding to the
		// current scene is exercised.
		app.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object target, String name) {
		try {
			return (T) field(target.getClass(), name).get(target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object target, String name, Object value) {
		try {
			field(target.getClass(), name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name) {
		// Walks up the class chain because fields such as mCurrentTileIndex or mChildren are
		// declared in engine superclasses.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name + " in " + type);
	}
}
