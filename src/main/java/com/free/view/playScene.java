/*
 * Runs a falling-block game on a 20-row by 10-column grid. A 10 ms timer drops the active
 * Tetromino one row every speed ticks, and the left, right, down and rotate buttons move it. When
 * checkMove rejects a downward step, sortToArray copies the piece's cell sprites into the static
 * listBricks grid. checkFilledLine then removes full rows, scores them and may lower speed, and
 * the previewed piece is spawned. The timer callback and the touch handlers share fields such as
 * istouch, isPause, countSpeed and spawnY. draw must run before the timer starts, because it sets
 * Share.startX/startY and the score sprites that later spawns and setScore depend on.
 */
package com.free.view;

import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.free.control.ResourcesManager;
import com.free.control.SceneManager;
import com.free.control.Sound;
import com.free.model.BaseScene;
import com.free.model.Share;
import com.free.model.Tetromino;
import com.free.model.aniEffectEat;
import com.free.model.aniSo;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * resourcesManager, vbom, camera and activity are not declared here and are inherited.
 */
public class playScene extends BaseScene {
	/**
	 * Preview bricks, one row per colour and one column per cell of a shape. setNextTetro shows
	 * the ones it needs and parks the rest at (-100, -100).
	 */
	Sprite[][] next_tetromino;
	private Tetromino active_tetromino;
	private int currentType, currentColor, nextType, nextColor;
	private Sprite spritePlay, spriteClose, spriteLeft, spriteRight,spriteDown, spriteRotate;
	private Sprite spriteBoard;
	private Sprite spritePause;
	AnimatedSprite pause_resume;

	private Sprite bgNextTetro, bgCurrentScore, bgHighScore;
	private int screenWidth, screenHeight;
	/**
	 * Six digit sprites per display, with index 0 as the ones digit at the right. savePos* hold
	 * their unshifted x so that setScore always re-centres from a fixed base.
	 */
	private AnimatedSprite[] textScore, textHighScore;
	private float[] savePosScore, savePosHighScore;
	/**
	 * istouch is shared by all buttons, so only one press counts until ACTION_UP or ACTION_MOVE
	 * clears it. istouchDown keeps the fast drop going while the down button is held.
	 */
	boolean istouch = false, istouchDown = false, isPause = false;
	/**
	 * Timer ticks of 10 ms between automatic drops, so 100 gives about one row per second.
	 * checkFilledLine lowers it as the score rises.
	 */
	private int speed = 100;
	private int countSpeed = 0;
	/**
	 * countTouchDown delays the fast drop by four ticks after a down press. countEatTime is 0 when
	 * idle and counts 1 to 11 while the board slides back after a clear.
	 */
	int countTouchDown = 0, countEatTime = 0;
	public Entity etBricks, etBoard, etEffect, etButton, etScore;
	/**
	 * Row the current piece spawned on. If the piece locks without leaving this row, sortToArray
	 * ends the game.
	 */
	int spawnY;
	public int score = 0;
	public static Sound mSound;
	/**
	 * Indexed [row][column], with null for an empty cell. Locked cells hold the same Sprite
	 * objects the piece drew with.
	 */
	public static Sprite[][] listBricks;
	/**
	 * Matrix side length of each shape in listShapes, in the same order. The shape index doubles
	 * as the brick colour index.
	 */
	private int[] shapesN = { 3, 3, 3, 3, 3, 4, 2 };
	/**
	 * Each of the seven matrices has exactly four 1 cells, which lets setNextTetro fill exactly
	 * four preview sprites.
	 */
	private int[][][] listShapes = new int[][][] {
			{ { 0, 1, 0 }, { 1, 1, 1 }, { 0, 0, 0 } },
			{ { 1, 1, 0 }, { 0, 1, 1 }, { 0, 0, 0 } },
			{ { 0, 1, 1 }, { 1, 1, 0 }, { 0, 0, 0 } },
			{ { 0, 0, 1 }, { 1, 1, 1 }, { 0, 0, 0 } },
			{ { 1, 0, 0 }, { 1, 1, 1 }, { 0, 0, 0 } },
			{ { 0, 0, 0, 0 }, { 1, 1, 1, 1 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } },
			{ { 1, 1 }, { 1, 1 } }, };

	@Override
	public void onPause() {
		// Music pauses whatever the sound setting. Stopping the engine stops the update handlers,
		// including the drop timer.
		Share.menuMusic.pause();
		ResourcesManager.engine.stop();
	}

	@Override
	public void onResume() {
		// Music resumes only with sound enabled, but the engine restarts either way.
		if (Share.isSound) {
			Share.menuMusic.resume();
		}
		ResourcesManager.engine.start();
	}

	@Override
	public void createScene() {
		// Every grid-to-pixel conversion below uses this width as the cell size.
		Share.brickSize = resourcesManager.play_list_brick[0].getWidth();

		// board of 20 rows by 10 columns
		listBricks = new Sprite[Share.height_board][Share.width_board];
		textScore = new AnimatedSprite[6];
		textHighScore = new AnimatedSprite[6];
		savePosScore = new float[6];
		savePosHighScore = new float[6];
		score = 0;
		Share.saveScore = 0;
		next_tetromino = new Sprite[7][4];
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 4; j++) {
				next_tetromino[i][j] = new Sprite(-100, -100,
						resourcesManager.play_list_brick[i], vbom);
			}
		}
		screenWidth = Share.width_screen;
		screenHeight = Share.height_screen;
		mSound = new Sound();
		mSound.loadSound(activity);

		// number of timer ticks between automatic drops
		speed = 100;
		camera.setCenter(screenWidth / 2, screenHeight / 2);
		etButton = new Entity();
		etBricks = new Entity();
		etBoard = new Entity();
		etEffect = new Entity();
		etScore = new Entity();
		// Only the preview is chosen here. The first active piece is spawned by the timer's first
		// drop step, about speed ticks later.
		nextType = Share.getRandom(0, 6);
		nextColor = nextType;
		draw();
		// AdView is an Android view, so its visibility is changed on the UI thread rather than the
		// engine thread.
		Share.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Share.adView.setVisibility(View.VISIBLE);
			}
		});
		// Repeats every 0.01 s, and all game timing below is counted in these ticks.
		registerUpdateHandler(new TimerHandler(0.01f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						countSpeed++;
						if (countSpeed >= speed) {
							countSpeed = 0;
							// Spawn step: the previewed type becomes current, a new random type is
							// previewed, and spawnY records the spawn row. sortToArray compares
							// against spawnY to detect game over.
							if (active_tetromino == null) {
								currentType = nextType;
								currentColor = nextColor;
								nextType = Share.getRandom(0, 6);
								nextColor = nextType;
								active_tetromino = new Tetromino(
										getIndex(currentType),
										shapesN[currentType],
										getStartPos(currentType), currentColor,
										listShapes[currentType], vbom, etBricks);
								setNextTetro(nextType, shapesN[nextType],
										nextColor);
								spawnY = active_tetromino.y;
							}
							// This runs in the same tick as a spawn, so a new piece tries its
							// first step at once. A blocked step goes to sortToArray, which either
							// locks the piece or ends the game.
							if (active_tetromino != null && !isPause) {
								if (checkMove(0, 1)) {
									if (Share.isSound) {
										mSound.soundMove();
									}
									active_tetromino.Move(0, Share.brickSize);
								} else {
									sortToArray();
								}
							}
						}
						// Undoes the 10 px jolt from checkFilledLine at one pixel per tick.
						// countEatTime runs 2..11 over ten ticks, raising the board 10 px in
						// total, then resets to 0.
						if (countEatTime > 0) {
							countEatTime += 1;
							etBoard.setPosition(etBoard.getX(),
									etBoard.getY() - 1);
							if (countEatTime == 11) {
								countEatTime = 0;
							}
						}
						// countTouchDown climbs from 0 to 4 over four ticks. After that the piece
						// steps one row per tick until release, or until sortToArray clears
						// istouchDown on landing.
						if (istouchDown) {
							if (countTouchDown >= 4 && !isPause) {
								if (checkMove(0, 1)) {
									if (Share.isSound) {
										mSound.soundMove();
									}
									active_tetromino.Move(0, Share.brickSize);
								} else {
									sortToArray();
								}
							} else {
								countTouchDown++;
							}
						}

					}
				}));
	}

	/**
	 * Builds the layout: board frame, four control buttons along the bottom, and a side panel with
	 * close, preview, score, high score and pause. It also sets the board origin that spawning and
	 * effects rely on.
	 */
	private void draw() {
		// Turns on GL dithering before the background is drawn.
		Sprite bg = new Sprite(0, 0, resourcesManager.menu_bg_region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(bg);

		// board layout
		float f = screenHeight / 8 - 5;
		spriteBoard = new Sprite(20, f,
				resourcesManager.play_board, vbom);

		// The four control buttons are square, a quarter of the screen wide, and placed at 0, 1/4,
		// 2/4 and 3/4 of the width.
		f = screenWidth * 0 / 4;
		spriteLeft = new Sprite(f, screenHeight - resourcesManager.play_btn_left.getHeight() - 15,
				screenWidth / 4, screenWidth / 4,
				resourcesManager.play_btn_left, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A press moves one column only if checkMove allows it. Sliding the finger
				// (ACTION_MOVE) clears istouch so the next press is accepted.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!istouch && active_tetromino != null && !isPause) {
						setScale(1.1f);
						istouch = true;
						if (checkMove(-1, 0)) {
							if (Share.isSound) {
								mSound.soundMove();
							}
							active_tetromino.Move(-1 * Share.brickSize, 0);
						}

					}
					break;
				case TouchEvent.ACTION_UP:
					istouch = false;
					setScale(1.0f);
					break;
				case TouchEvent.ACTION_MOVE:
					if (istouch) {
						istouch = false;
						setScale(1.0f);
					}
					break;
				}
				return true;
			}
		};
		// Board origin sits 10 px inside the frame. getStartPos and the clear effect measure from
		// it, so spriteBoard must exist before this line.
		Share.startX = spriteBoard.getX() + 10;
		Share.startY = spriteBoard.getY() + 10;

		// ACTION USER
		f = screenWidth * 1 / 4;
		spriteRight = new Sprite(f, screenHeight - resourcesManager.play_btn_right.getHeight() - 15,
				screenWidth / 4, screenWidth / 4,
				resourcesManager.play_btn_right, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!istouch && active_tetromino != null && !isPause) {
						setScale(1.1f);
						istouch = true;
						if (checkMove(+1, 0)) {
							if (Share.isSound) {
								mSound.soundMove();
							}
							active_tetromino.Move(Share.brickSize, 0);
						}
					}
					break;
				case TouchEvent.ACTION_UP:
					istouch = false;
					setScale(1.0f);
					break;
				case TouchEvent.ACTION_MOVE:
					if (istouch) {
						istouch = false;
						setScale(1.0f);
					}
					break;
				}
				return true;
			}
		};

		f = screenWidth * 2 / 4;
		spriteDown = new Sprite(f, screenHeight - resourcesManager.play_btn_down.getHeight() - 15, screenWidth / 4,
				screenWidth / 4, resourcesManager.play_btn_down, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Moves one row at once and arms the held fast drop. A blocked first step locks
				// the piece straight away. With no ACTION_MOVE case here, only lifting the finger
				// ends the fast drop.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!istouch && active_tetromino != null && !isPause) {
						setScale(1f);
						istouch = true;
						istouchDown = true;
						countTouchDown = 0;
						if (checkMove(0, 1)) {
							if (Share.isSound) {
								mSound.soundMove();
							}
							active_tetromino.Move(0, Share.brickSize);

						} else {
							sortToArray();
						}
					}
					break;
				case TouchEvent.ACTION_UP:
					istouch = false;
					istouchDown = false;
					break;
				}
				return true;
			}
		};

		f = screenWidth * 3 / 4;
		spriteRotate = new Sprite(f, screenHeight - resourcesManager.play_btn_rotate.getHeight() - 15, screenWidth / 4,
				screenWidth / 4, resourcesManager.play_btn_rotate, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Any fit test for the rotation is left to Tetromino.RotateMatrix.
					if (!istouch && active_tetromino != null && !isPause) {
						setScale(1.1f);
						istouch = true;
						if (Share.isSound) {
							mSound.soundRotate();
						}
						active_tetromino.RotateMatrix();
					}
					break;
				case TouchEvent.ACTION_UP:
					istouch = false;
					setScale(1.0f);
					break;
				case TouchEvent.ACTION_MOVE:
					if (istouch) {
						istouch = false;
						setScale(1.0f);
					}
					break;
				}
				return true;
			}
		};

		// Right edge of the score digits, 10 px inside the screen.
		float btnX = screenWidth - 10;

		// x where the board frame ends. Side panel items are centred in the strip between here and
		// the right screen edge.
		float narrowSpace = spriteBoard.getX() + spriteBoard.getWidth();
		spriteClose = new Sprite(
				narrowSpace
						+ (screenWidth - narrowSpace - resourcesManager.icon_close.getWidth()) / 2,
				Share.startY - 20, resourcesManager.icon_close, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				// Plays a sound, shows the interstitial and switches to the menu scene.
				case TouchEvent.ACTION_DOWN:

					if (!istouch) {
						if (Share.isSound) {
							mSound.soundRotate();
						}
						Share.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Share.interstitialAd.show();
							}
						});
						SceneManager.getInstance().createMenu();
					}
					break;
				case TouchEvent.ACTION_UP:
					istouch = false;
					setScale(1.0f);
					break;
				case TouchEvent.ACTION_MOVE:
					if (istouch) {
						istouch = false;
						setScale(1.0f);
					}
					break;
				}
				return true;
			}
		};
		spriteClose.setScale(1.2f);
		// The panel stacks downward, and each item's y is computed from the item above it.
		bgNextTetro = new Sprite(
				spriteBoard.getX() + spriteBoard.getWidth()
						+ (screenWidth - (spriteBoard.getX() + spriteBoard.getWidth())
								- resourcesManager.play_bg_next.getWidth()) / 2,
				spriteClose.getY() + 20 + resourcesManager.icon_close.getHeight(),
				resourcesManager.play_bg_next, vbom);
		bgNextTetro.setScale(0.9f);

		bgCurrentScore = new Sprite(
				spriteBoard.getX() + spriteBoard.getWidth()
						+ (screenWidth - (spriteBoard.getX() + spriteBoard.getWidth())
								- resourcesManager.play_bg_score
										.getWidth()) / 2,
				bgNextTetro.getY() + 20 + resourcesManager.play_bg_next.getHeight(),
				resourcesManager.play_bg_score, vbom);
		bgCurrentScore.setScale(0.9f);

		bgHighScore = new Sprite(
				spriteBoard.getX()
						+ spriteBoard.getWidth()
						+ (screenWidth
								- (spriteBoard.getX() + spriteBoard.getWidth())
								- resourcesManager.play_bg_score
										.getWidth()) / 2,
				bgCurrentScore.getY()
						+ 10
						+ resourcesManager.play_bg_score.getHeight(),
				resourcesManager.play_bg_score, vbom);
		bgHighScore.setScale(0.9f);

		pause_resume = new AnimatedSprite(spriteBoard.getX()
				+ spriteBoard.getWidth()
				+ (screenWidth - (spriteBoard.getX() + spriteBoard.getWidth())
						- resourcesManager.play_pause_resume
								.getWidth()) / 2, bgHighScore.getY()
				+ resourcesManager.play_pause_resume.getHeight()
				+ 10, resourcesManager.play_pause_resume, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Toggles isPause, which the timer and the move buttons check. Tile 1 marks
					// paused and tile 0 running, and the interstitial appears only when pausing.
					if (!istouch) {
						setScale(1.2f);
						if (!isPause) {
							isPause = true;
							pause_resume.setCurrentTileIndex(1);
							if (Share.isSound) {
								mSound.soundRotate();
							}
							Share.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Share.interstitialAd.show();
								}
							});
						} else {
							isPause = false;
							pause_resume.setCurrentTileIndex(0);
						}
					}
					break;
				case TouchEvent.ACTION_UP:
					istouch = false;
					setScale(1.0f);
					break;
				case TouchEvent.ACTION_MOVE:
					if (istouch) {
						istouch = false;
						setScale(1.0f);
					}
					break;
				}
				return true;
			}
		};
		pause_resume.setCurrentTileIndex(0);
		// Vertical position that centres a digit inside the score box. fHeightScore does the same
		// for the high-score box.
		f = bgCurrentScore.getY()
				+ resourcesManager.play_bg_score.getHeight() / 2
				- resourcesManager.number_current_score
						.getHeight() / 2;
		float fHeightScore = bgHighScore.getY()
				+ resourcesManager.play_bg_score.getHeight() / 2
				- resourcesManager.number_current_score
						.getHeight() / 2;
		// Digit i sits (i+1) digit widths left of btnX, so index 0 is the rightmost.
		for (int i = 0; i < 6; i++) {
			textScore[i] = new AnimatedSprite(btnX
					- (i + 1)
					* resourcesManager.number_current_score
							.getWidth(),
					f,
					resourcesManager.number_current_score,
					vbom);
			textScore[i].setCurrentTileIndex(1);
			etScore.attachChild(textScore[i]);

			textHighScore[i] = new AnimatedSprite(btnX
					- (i + 1)
					* resourcesManager.number_current_score
							.getWidth(),
					fHeightScore,
					resourcesManager.number_current_score,
					vbom);
			textHighScore[i].setCurrentTileIndex(1);
			etScore.attachChild(textHighScore[i]);
			savePosScore[i] = textScore[i].getX();
			savePosHighScore[i] = textHighScore[i].getX();
		}
		setScore(textScore, 0, true);
		setScore(textHighScore, Share.highScore, false);
		Share.LogNam("high score: " + Share.highScore);
		// Only these six sprites get touch areas. The panel boxes and preview bricks are display
		// only.
		this.registerTouchArea(spriteLeft);
		etButton.attachChild(spriteLeft);

		this.registerTouchArea(spriteRight);
		etButton.attachChild(spriteRight);

		this.registerTouchArea(spriteDown);
		etButton.attachChild(spriteDown);

		this.registerTouchArea(spriteRotate);
		etButton.attachChild(spriteRotate);

		this.registerTouchArea(spriteClose);
		etButton.attachChild(spriteClose);

		this.registerTouchArea(pause_resume);
		etButton.attachChild(pause_resume);

		etButton.attachChild(bgNextTetro);

		etButton.attachChild(bgCurrentScore);
		etButton.attachChild(bgHighScore);
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 4; j++) {
				etButton.attachChild(next_tetromino[i][j]);
			}
		}

		// Bricks and effects are children of etBoard, so the line-clear jolt moves them with the
		// frame.
		etBoard.attachChild(spriteBoard);
		etBoard.attachChild(etBricks);
		etBoard.attachChild(etEffect);
		// Attach order sets draw order: board, then buttons and panel, then score digits on top.
		attachChild(etBoard);

		attachChild(etButton);
		attachChild(etScore);
	}

	/**
	 * Uses the same column choice as getStartPos (4 cells in for type 6, 3 for the others),
	 * measured from a fixed 120,150 origin.
	 */
	Vector2 getStartPosNext(int type) {
		if (type == 6) {
			return new Vector2(120 + Share.brickSize * 4, 150 + Share.brickSize * 0);
		}
		return new Vector2(120 + Share.brickSize * 3, 150 + Share.brickSize * 0);
	}

	/**
	 * Pixel position of a new piece's matrix, which must match the cell from getIndex. Example:
	 * with brickSize 40 and startX 30, a type 0 piece starts at x = 30 + 120 - 1 = 149.
	 */
	Vector2 getStartPos(int type) {
		if (type == 6) {
			return new Vector2(Share.startX + Share.brickSize * 4 - 1, Share.startY
					+ Share.brickSize * 0 - 3);
		}
		return new Vector2(Share.startX + Share.brickSize * 3 - 1, Share.startY
				+ Share.brickSize * 0 - 3);
	}

	/**
	 * Grid (column, row) of a new piece's matrix corner. The 2x2 square at column 4 covers columns
	 * 4-5, and the 4-wide bar at column 3 covers 3-6, both centred on ten columns.
	 */
	Vector2 getIndex(int type) {
		if (type == 6) {
			return new Vector2(4, 0);
		}
		return new Vector2(3, 0);
	}

	/**
	 * Tests a shift of (moveX, moveY) cells. It first rejects moves whose extent passes column 9,
	 * goes left of 0 or goes below row 19, then checks each filled matrix cell against listBricks.
	 * Because of the && short-circuit, listBricks is read only for filled cells. Example: a piece
	 * at x=3 moving left tests grid columns 2+j.
	 */
	boolean checkMove(int moveX, int moveY) {
		if (active_tetromino.x + moveX + active_tetromino.realWidth - 1 > 9) {
			return false;
		}
		if (active_tetromino.x + active_tetromino.realStartX + moveX < 0) {
			return false;
		}

		if (active_tetromino.y + moveY + active_tetromino.realHeight - 1 > 19) {
			return false;
		}
		for (int i = 0; i < active_tetromino.n; i++) {
			for (int j = 0; j < active_tetromino.n; j++) {
				if (active_tetromino.Tetro[i][j] != null
						&& listBricks[active_tetromino.y + i + moveY][active_tetromino.x
								+ j + moveX] != null) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Called when a downward step is blocked. If the piece has left spawnY, its cells are written
	 * to listBricks at (y+i, x+j), full rows are cleared and the previewed piece spawns. Otherwise
	 * the end dialog opens.
	 */
	void sortToArray() {
		if (active_tetromino.y != spawnY) {
			// Ends any held fast drop so it does not carry over to the next piece.
			istouchDown = false;
			for (int i = 0; i < active_tetromino.n; i++) {
				for (int j = 0; j < active_tetromino.n; j++) {
					if (active_tetromino.Tetro[i][j] != null) {
						listBricks[active_tetromino.y + i][active_tetromino.x
								+ j] = active_tetromino.Tetro[i][j];
					}
				}
			}
			// checkFilledLine does not set active_tetromino, so the spawn block below runs on
			// every lock.
			active_tetromino = null;
			checkFilledLine();
			if (active_tetromino == null) {
				currentType = nextType;
				currentColor = nextColor;
				nextType = Share.getRandom(0, 6);
				nextColor = nextType;
				active_tetromino = new Tetromino(getIndex(currentType),
						shapesN[currentType], getStartPos(currentType),
						currentColor, listShapes[currentType], vbom, etBricks);

				setNextTetro(nextType, shapesN[nextType], nextColor);
				spawnY = active_tetromino.y;
			}
		} else {
			// A stuck piece makes the timer call this on every drop step, so the flag opens the
			// dialog and interstitial only once.
			if (!Share.isDialogShow) {
				Share.isDialogShow = true;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new dialog_win(activity);
					}
				});
				Share.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Share.interstitialAd.show();
					}
				});
			}
		}
	}

	/**
	 * Scans rows from 19 up to 0, with lineFilled counting the full rows found so far. Each brick
	 * in a row is first moved down lineFilled rows, both in the grid and on screen. If the row had
	 * no gap, the row now at i+lineFilled-1 is detached and disposed. Example: if rows 19 and 18
	 * are full, 19 clears in place, 18 drops to 19 and clears there, and 17 drops two rows.
	 */
	void checkFilledLine() {
		int lineFilled = 0; // hang bi xoa
		for (int i = 19; i >= 0; i--) {
			// Counted before any cell moves, so it describes row i as it was.
			int countNull = 0;
			for (int j = 9; j >= 0; j--) {
				if (listBricks[i][j] == null) {
					countNull++;
				} else {
					if (lineFilled > 0) {
						listBricks[i][j].setPosition(listBricks[i][j].getX(),
								listBricks[i][j].getY() + lineFilled * Share.brickSize);
						listBricks[i + lineFilled][j] = listBricks[i][j];
						listBricks[i][j] = null;
					}
				}
			}

			if (countNull == 0) {
				lineFilled++;
				for (int j = 0; j < Share.width_board; j++) {
					etBricks.detachChild(listBricks[i + lineFilled - 1][j]);
					listBricks[i + lineFilled - 1][j].dispose();
					listBricks[i + lineFilled - 1][j] = null;
				}
				// The explosion is centred vertically on the cleared row's original index i, 15 px
				// left of the origin.
				EffectEat((int) Share.startX - 15,
						(int) (Share.startY + i * Share.brickSize - (resourcesManager.boom_region.getHeight()
								- resourcesManager.play_list_brick[0].getHeight()) / 2));

			}
		}
		if (lineFilled > 0) {
			if (Share.isSound) {
				mSound.soundEat();
			}
			// 10 points per row, so four rows give 40 and show tile 3 of the flying number.
			score += lineFilled * 10;
			Share.LogNam("score:" + score);
			aniSo animation = new aniSo(spriteBoard.getX()
					+ resourcesManager.play_board.getWidth() / 2,
					(int) (Share.startY + 19 * Share.brickSize),
					resourcesManager.num_score_fly.getWidth(),
					resourcesManager.num_score_fly.getHeight(),
					resourcesManager.num_score_fly, vbom,
					etEffect);
			animation.setCurrentTileIndex(lineFilled - 1);

			// At most one speed step per clear. saveScore advances by scoreUpSpeed, and speed
			// drops by 10 below 800 points, by 5 below 900 and by 3 above, only while speed
			// exceeds 3. Example: two steps from 100 give 80 ticks, about 0.8 s per row.
			if (score - Share.saveScore >= Share.scoreUpSpeed) {
				Share.saveScore += Share.scoreUpSpeed;
				if (speed - 3 > 0) {
					if (score < 800) {
						speed -= 10;
					} else if (score < 900) {
						speed -= 5;
					} else {
						speed -= 3;
					}
				}
				Share.LogNam("speed up:" + speed);
			}
			setScore(textScore, score, true);
			// Pushes the board 10 px down, and the timer lifts it back 1 px per tick.
			etBoard.setPosition(etBoard.getX(), etBoard.getY() + 10);
			countEatTime = 1;
			Share.LogNam("high score: " + Share.highScore);
			if (score > Share.highScore) {
				// Stored as a string under HighScore before the in-memory value and the display
				// change.
				Share.savePreferences("HighScore", String.valueOf(score));
				Share.highScore = score;
				setScore(textHighScore, Share.highScore, false);
				Share.LogNam("save high score: " + Share.highScore);
			}
		}
	}

	/**
	 * Sprite k gets tile d+1 for its digit d, and unused leading places get tile 0. The row then
	 * shifts left by (6 - digits)/2 widths from its saved x, centring the number. Example: 30 sets
	 * tiles 1 and 4 on sprites 0 and 1 and shifts 2 widths. The parameter shadows the field, and
	 * the branches cover values below 100000.
	 */
	void setScore(AnimatedSprite[] textScore, int score, boolean isScore) {
		if (score < 10) {
			textScore[0].setCurrentTileIndex(score % 10 + 1);
			textScore[1].setCurrentTileIndex(0);
			textScore[2].setCurrentTileIndex(0);
			textScore[3].setCurrentTileIndex(0);
			textScore[4].setCurrentTileIndex(0);
			textScore[5].setCurrentTileIndex(0);
			for (int i = 0; i < 6; i++) {
				if (isScore) {
					textScore[i].setX((float) (savePosScore[i] - textScore[i]
							.getWidth() * 2.5));
				} else {
					textScore[i].setX((float) (savePosHighScore[i] - textScore[i]
							.getWidth() * 2.5));
				}
			}
		} else if (score < 100) {
			textScore[0].setCurrentTileIndex(score % 10 + 1);
			textScore[1].setCurrentTileIndex((score / 10) % 10 + 1);
			textScore[2].setCurrentTileIndex(0);
			textScore[3].setCurrentTileIndex(0);
			textScore[4].setCurrentTileIndex(0);
			textScore[5].setCurrentTileIndex(0);
			for (int i = 0; i < 6; i++) {
				if (isScore) {
					textScore[i].setX(savePosScore[i] - textScore[i].getWidth()
							* 2.0f);
				} else {
					textScore[i].setX(savePosHighScore[i] - textScore[i].getWidth()
							* 2.0f);
				}
			}
		} else if (score < 1000) {
			textScore[0].setCurrentTileIndex(score % 10 + 1);
			textScore[1].setCurrentTileIndex((score / 10) % 10 + 1);
			textScore[2].setCurrentTileIndex((score / 100) % 10 + 1);
			textScore[3].setCurrentTileIndex(0);
			textScore[4].setCurrentTileIndex(0);
			textScore[5].setCurrentTileIndex(0);
			for (int i = 0; i < 6; i++) {
				if (isScore) {
					textScore[i].setX((float) (savePosScore[i] - textScore[i]
							.getWidth() * 1.5));
				} else {
					textScore[i].setX((float) (savePosHighScore[i] - textScore[i]
							.getWidth() * 1.5));
				}
			}
		} else if (score < 10000) {
			textScore[0].setCurrentTileIndex(score % 10 + 1);
			textScore[1].setCurrentTileIndex((score / 10) % 10 + 1);
			textScore[2].setCurrentTileIndex((score / 100) % 10 + 1);
			textScore[3].setCurrentTileIndex((score / 1000) % 10 + 1);
			textScore[4].setCurrentTileIndex(0);
			textScore[5].setCurrentTileIndex(0);
			for (int i = 0; i < 6; i++) {
				if (isScore) {
					textScore[i].setX(savePosScore[i] - textScore[i].getWidth()
							* 1.0f);
				} else {
					textScore[i].setX(savePosHighScore[i] - textScore[i].getWidth()
							* 1.0f);
				}
			}
		} else if (score < 100000) {
			textScore[0].setCurrentTileIndex(score % 10 + 1);
			textScore[1].setCurrentTileIndex((score / 10) % 10 + 1);
			textScore[2].setCurrentTileIndex((score / 100) % 10 + 1);
			textScore[3].setCurrentTileIndex((score / 1000) % 10 + 1);
			textScore[4].setCurrentTileIndex((score / 10000) % 10 + 1);
			textScore[5].setCurrentTileIndex(0);
			for (int i = 0; i < 6; i++) {
				if (isScore) {
					textScore[i].setX((float) (savePosScore[i] - textScore[i]
							.getWidth() * 0.5));
				} else {
					textScore[i].setX((float) (savePosHighScore[i] - textScore[i]
							.getWidth() * 0.5));
				}
			}
		}

	}

	/**
	 * Parks all 28 preview sprites off-screen, then places the four sprites of row color on the
	 * filled cells of shape index. Cells sit brickSize apart from a 30,56 offset inside the
	 * preview box. n must equal that shape's matrix size.
	 */
	void setNextTetro(int index, int n, int color) {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 4; j++) {
				next_tetromino[i][j].setPosition(-100, -100);
			}
		}
		int count = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (listShapes[index][i][j] > 0) {
					next_tetromino[color][count].setPosition(bgNextTetro.getX()
							+ 30 + j * Share.brickSize, bgNextTetro.getY() + 56 + i
							* Share.brickSize);
					count++;
				}
			}
		}
	}

	public void EffectEat(int x, int y) {
		// The animation is attached to etEffect, and etEffect is also passed into it.
		etEffect.attachChild(new aniEffectEat(x, y,
				resourcesManager.boom_region.getWidth(),
				resourcesManager.boom_region.getHeight(),
				resourcesManager.boom_region, vbom, etEffect, 0,
				4));
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().createMenu();
	}

}
