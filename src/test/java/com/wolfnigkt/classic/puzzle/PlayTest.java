/*
 * Checks the falling-block game through the play scene's buttons and private state. It covers
 * spawning from the preview, the timed fall and the held drop. It also covers sideways moves,
 * rotation with its wall kick and refusals, and line clears with score, speed, effects and high
 * score. The six score digits, pausing, leaving for the menu and sound effects are checked as
 * well. Pieces and grid cells are set on the update thread, where the engine reads them.
 */
package com.wolfnigkt.classic.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import classic.com.brick.block.wolf.R;

import com.free.model.Share;
import com.free.model.Tetromino;
import com.free.model.aniEffectEat;
import com.free.model.aniSo;
import com.free.view.menuScene;
import com.free.view.playScene;

import java.lang.reflect.Method;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class PlayTest extends GameTestBase {
	private static final int T = 0, I = 5, O = 6;

	/** The next tick spawns a piece of this type, which at once falls to row 1. */
	private Tetromino spawn(playScene play, int type) {
		onUpdateThread(() -> {
			set(play, "nextType", type);
			set(play, "nextColor", type);
			set(play, "countSpeed", (int) get(play, "speed") - 1);
		});
		tick(1);
		return piece(play);
	}

	private Tetromino piece(playScene play) {
		return get(play, "active_tetromino");
	}

	private void fillRow(int row, int fromColumn, int toColumn) {
		for (int column = fromColumn; column <= toColumn; column++) {
			brick(row, column);
		}
	}

	private void clearBottomRow(playScene play) {
		onUpdateThread(() -> {
			fillRow(19, 0, 9);
			invoke(play, "checkFilledLine");
		});
	}

	private void press(playScene play, String button) {
		tap(get(play, button));
	}

	@Test
	public void pieceSpawnsFromThePreviewAndFallsOneCellEverySpeedTicks() {
		playScene play = startPlay();
		int previewed = get(play, "nextType");
		// 99 ticks leave no piece, and the 100th spawns it, the same count that later moves it
		// down a row.
		tick(99);
		assertNull(piece(play));
		tick(1);
		Tetromino piece = piece(play);
		assertEquals(previewed, (int) get(play, "currentType"));
		assertEquals(previewed == O ? 4 : 3, piece.x);
		assertEquals("spawned on row 0, it drops at once", 1, piece.y);
		Sprite[][] preview = get(play, "next_tetromino");
		assertNotEquals(-100, preview[(int) get(play, "nextType")][0].getX(), 0);
		tick(99);
		assertEquals(1, piece.y);
		tick(1);
		assertEquals(2, piece.y);
	}

	@Test
	public void heldDownPieceLandsOnTheFloorAndLocksIntoTheGrid() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, O);
		touch(get(play, "spriteDown"), MotionEvent.ACTION_DOWN);
		// Touch-down drops the O to row 2, four ticks pass, then it falls a row per tick. It
		// reaches rows 18 and 19 around tick 20, leaving time to lock.
		tick(25);
		// The grid holds the piece's own sprites after locking, so identity is checked: the
		// top-left at row 18 column 4 and the bottom-right at row 19 column 5.
		assertSame(piece.Tetro[0][0], playScene.listBricks[18][4]);
		assertSame(piece.Tetro[1][1], playScene.listBricks[19][5]);
		assertNotEquals(piece, piece(play));
		assertFalse("landing ends the held drop", get(play, "istouchDown"));
	}

	@Test
	public void leftRightDownAndRotateMoveThePiece() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, T);
		press(play, "spriteLeft");
		assertEquals(2, piece.x);
		press(play, "spriteRight");
		assertEquals(3, piece.x);
		press(play, "spriteRotate");
		// Turning the flat T {0,1,0},{1,1,1},{0,0,0} gives this matrix, with the stem pointing
		// right.
		assertArrayEquals(new int[][] { { 0, 1, 0 }, { 0, 1, 1 }, { 0, 1, 0 } }, piece.matrix);
		assertEquals("a turned sprite stands on its row", Share.startY + Share.brickSize, piece.Tetro[0][1].getY(), 0.01f);
		press(play, "spriteDown");
		assertEquals(2, piece.y);
		assertEquals(Share.startY + 2 * Share.brickSize, piece.Tetro[0][1].getY(), 0.01f);
	}

	@Test
	public void wallsAndBricksStopSidewaysMoves() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, T);
		for (int i = 0; i < 5; i++) {
			press(play, "spriteLeft");
		}
		// The flat T uses matrix columns 0 to 2, so x 0 touches the left wall and x 7 puts its
		// right cell in column 9.
		assertEquals("left wall", 0, piece.x);
		for (int i = 0; i < 9; i++) {
			press(play, "spriteRight");
		}
		assertEquals("right wall", 7, piece.x);
		// With the T at x 7, its middle row's left cell is in column 7, so a brick in column 6 of
		// that row blocks the move left.
		onUpdateThread(() -> brick(piece.y + 1, 6));
		press(play, "spriteLeft");
		assertEquals("a brick beside the piece", 7, piece.x);
	}

	@Test
	public void rotationKicksOffTheWallAndIsRefusedOnBricksOrPastTheFloor() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, I);
		press(play, "spriteRotate");
		for (int i = 0; i < 6; i++) {
			press(play, "spriteLeft");
		}
		// Upright after one turn, the I's cells sit in matrix column 2, so x can reach -2 before
		// that column meets the wall.
		assertEquals("upright, against the left wall", -2, piece.x);
		press(play, "spriteRotate");
		// Flat at x -2, the row would cover columns -2 to 1, so the turn shifts x to 0 to keep all
		// four cells inside.
		assertEquals("kicked back inside", 0, piece.x);
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, piece.matrix[2]);

		// The brick at row y+3 column 1 lies in a cell the next upright position needs, so the
		// turn is refused and row 2 stays full.
		onUpdateThread(() -> brick(piece.y + 3, 1));
		press(play, "spriteRotate");
		assertArrayEquals("a brick in the way", new int[] { 1, 1, 1, 1 }, piece.matrix[2]);

		onUpdateThread(() -> {
			playScene.listBricks[piece.y + 3][1] = null;
			piece.y = 17;
		});
		press(play, "spriteRotate");
		assertArrayEquals("it would pass the floor", new int[] { 1, 1, 1, 1 }, piece.matrix[2]);
	}

	@Test
	public void aTurnThatFitsBesideTheRightWallOrOnTheFloorStaysWhereItIs() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, T);
		for (int i = 0; i < 4; i++) {
			press(play, "spriteRight");
		}
		press(play, "spriteRotate");
		// Four steps right put the T at x 7; turned, its cells use columns 8 and 9, so no kick is
		// needed.
		assertEquals("upright on columns 8 and 9", 7, piece.x);
		onUpdateThread(() -> piece.y = 17);
		press(play, "spriteRotate");
		// At y 17 the turned T uses matrix rows 1 and 2, which are grid rows 18 and 19, so it
		// stays put.
		assertArrayEquals("flat on rows 18 and 19", new int[][] { { 0, 0, 0 }, { 1, 1, 1 }, { 0, 1, 0 } }, piece.matrix);
	}

	@Test
	public void heldDownDropsEveryTickAfterFour() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, T);
		touch(get(play, "spriteDown"), MotionEvent.ACTION_DOWN);
		// Pressing drops the piece one row at once; the held drop then waits four ticks before
		// moving a row per tick.
		assertEquals(2, piece.y);
		tick(4);
		assertEquals(2, piece.y);
		tick(2);
		assertEquals(4, piece.y);
		touch(get(play, "spriteDown"), MotionEvent.ACTION_UP);
		tick(2);
		assertEquals(4, piece.y);
	}

	@Test
	public void fullRowClearsScoresShowsEffectsAndSavesTheHighScore() {
		playScene play = startPlay();
		onUpdateThread(() -> {
			fillRow(19, 0, 2);
			fillRow(19, 7, 9);
			brick(18, 0);
		});
		Sprite above = playScene.listBricks[18][0];
		spawn(play, I);
		touch(get(play, "spriteDown"), MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 30 && play.score == 0; i++) {
			tick(1);
		}
		assertEquals(10, play.score);
		assertSame("the row above fell", above, playScene.listBricks[19][0]);
		assertEquals(Share.brickSize, above.getY(), 0.01f);
		assertNull(playScene.listBricks[19][5]);
		assertEquals("the board bumps", 10, play.etBoard.getY(), 0.01f);
		tick(10);
		assertEquals("and settles", 0, play.etBoard.getY(), 0.01f);
		List<Entity> effects = get(play.etEffect, "mChildren");
		assertTrue(effects.stream().anyMatch(e -> e instanceof aniEffectEat));
		assertTrue(effects.stream().anyMatch(e -> e instanceof aniSo));
		AnimatedSprite[] digits = get(play, "textScore");
		// Digits run from least significant, with the tile being the digit plus one: 10 gives tile
		// 1 for its 0, tile 2 for its 1, and tile 0 blanks a place.
		assertEquals("0", 1, tile(digits[0]));
		assertEquals("1", 2, tile(digits[1]));
		assertEquals(0, tile(digits[2]));
		assertEquals(10, Share.highScore);
		assertEquals("10", Share.readPreferences("HighScore"));
		assertEquals(2, tile(((AnimatedSprite[]) get(play, "textHighScore"))[1]));
	}

	@Test
	public void twoRowsClearTogetherAndTheRowsAboveFallTwo() {
		playScene play = startPlay();
		onUpdateThread(() -> {
			fillRow(19, 0, 9);
			fillRow(18, 0, 9);
			brick(17, 3);
			invoke(play, "checkFilledLine");
		});
		// Two rows at once score 20, 10 per row, and the brick from row 17 falls two rows to 19.
		assertEquals(20, play.score);
		assertNotNull(playScene.listBricks[19][3]);
		for (int column = 0; column < 10; column++) {
			assertNull(playScene.listBricks[18][column]);
		}
	}

	@Test
	public void speedRisesOneStepForEachHundredPoints() {
		playScene play = startPlay();
		// score before the clear, speed before, speed after
		int[][] cases = { { 80, 100, 100 }, { 90, 100, 90 }, { 790, 100, 95 }, { 890, 100, 97 }, { 990, 3, 3 } };
		for (int[] c : cases) {
			onUpdateThread(() -> {
				play.score = c[0];
				// saveScore is the score rounded down to a hundred, so 790 gives 700, and the
				// clear's 10 points alone decide whether a new hundred is reached.
				Share.saveScore = c[0] / 100 * 100;
				set(play, "speed", c[1]);
				fillRow(19, 0, 9);
				invoke(play, "checkFilledLine");
			});
			assertEquals("from " + c[0], c[2], (int) get(play, "speed"));
		}
	}

	@Test
	public void scoreDigitsBlankTheUnusedPlacesAndCentreTheNumber() {
		playScene play = startPlay();
		AnimatedSprite[] digits = get(play, "textScore");
		float[] base = get(play, "savePosScore");
		float width = digits[0].getWidth();
		int[] scores = { 7, 42, 123, 4567, 12345 };
		// 4567 gives tiles 8, 7, 6, 5 for digits 7, 6, 5, 4, then two blank places.
		int[][] tiles = { { 8, 0, 0, 0, 0, 0 }, { 3, 5, 0, 0, 0, 0 }, { 4, 3, 2, 0, 0, 0 }, { 8, 7, 6, 5, 0, 0 },
				{ 6, 5, 4, 3, 2, 0 } };
		for (int k = 0; k < scores.length; k++) {
			int score = scores[k];
			onUpdateThread(() -> invoke(play, "setScore", digits, score, true));
			for (int i = 0; i < 6; i++) {
				assertEquals(score + " digit " + i, tiles[k][i], tile(digits[i]));
			}
			// Each extra digit moves digit 0 by half a width: one digit puts it at base minus 2.5
			// widths, and five digits at base minus 0.5.
			assertEquals(score + " shift", base[0] - width * (5 - k) / 2f, digits[0].getX(), 0.01f);
		}
	}

	@Test
	public void pauseFreezesFallingAndControlsAndShowsAnInterstitial() {
		playScene play = startPlay();
		Tetromino piece = spawn(play, T);
		AnimatedSprite pause = get(play, "pause_resume");
		press(play, "pause_resume");
		assertTrue(get(play, "isPause"));
		assertEquals(1, tile(pause));
		assertEquals(1, interstitialsShown.get());
		// A hundred ticks would normally move the piece down a row; while paused it stays on row
		// 1.
		tick(100);
		press(play, "spriteLeft");
		press(play, "spriteRotate");
		press(play, "spriteDown");
		assertEquals(1, piece.y);
		assertEquals(3, piece.x);
		assertArrayEquals(new int[][] { { 0, 1, 0 }, { 1, 1, 1 }, { 0, 0, 0 } }, piece.matrix);

		press(play, "pause_resume");
		assertFalse(get(play, "isPause"));
		assertEquals(0, tile(pause));
		press(play, "spriteLeft");
		assertEquals(2, piece.x);
	}

	@Test
	public void closeButtonAndBackKeyReturnToTheMenu() {
		startPlay();
		press((playScene) scene(), "spriteClose");
		assertTrue(scene() instanceof menuScene);
		assertEquals(1, interstitialsShown.get());

		tap(get(scene(), "spriteStart"));
		assertTrue(scene() instanceof playScene);
		pressBack();
		assertTrue(scene() instanceof menuScene);
	}

	@Test
	public void moveRotateAndClearPlaySoundsOnlyWhenSoundIsOn() throws InterruptedException {
		playScene play = startPlay();
		spawn(play, T);
		// playScene's sound object is static; its SoundPool is reached by reflection so
		// Robolectric's record of played resources can be read.
		ShadowSoundPool sounds = shadowOf((SoundPool) get(playScene.mSound, "mSoundPool"));
		press(play, "spriteLeft");
		press(play, "spriteRotate");
		clearBottomRow(play);
		waitFor("move", () -> sounds.wasResourcePlayed(R.raw.move));
		waitFor("rotate", () -> sounds.wasResourcePlayed(R.raw.rotate));
		waitFor("clear", () -> sounds.wasResourcePlayed(R.raw.eat));

		Share.isSound = false;
		sounds.clearPlayed();
		press(play, "spriteRight");
		press(play, "spriteRotate");
		clearBottomRow(play);
		// With nothing to wait for, a fixed 100 ms gives any stray playback time to be recorded
		// before asserting that none happened.
		Thread.sleep(100);
		assertFalse(sounds.wasResourcePlayed(R.raw.move));
		assertFalse(sounds.wasResourcePlayed(R.raw.rotate));
		assertFalse(sounds.wasResourcePlayed(R.raw.eat));
	}

	private static void invoke(Object target, String name, Object... args) {
		// Matches by name only and takes the first declared method with that name; overloads are
		// not told apart and superclasses are not searched.
		for (Method method : target.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				try {
					method.setAccessible(true);
					method.invoke(target, args);
					return;
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}
}
