/*
 * Holds, in one shared instance, the engine, camera, vertex buffer manager and activity, plus the
 * texture regions for the splash, menu and play screens. prepareManager must run before the load
 * methods or any use of the regions, since it fills in the references they share. Each load method
 * calls ResourcesLoader and stores the returned regions in public fields that other code reads.
 */
package com.free.control;

import com.wolfnigkt.classic.puzzle.MainApp;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ResourcesManager{

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	public ZoomCamera		camera;
	public VertexBufferObjectManager	vbom;
	public MainApp					activity;
	/**
	 * Static, unlike the other references, so it is set on the class rather than on the instance.
	 */
	public static Engine 	engine;

	public static void prepareManager(Engine engine, MainApp activity, ZoomCamera camera, VertexBufferObjectManager vbom)
	{
		ResourcesManager.engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}
	
	public static ResourcesManager getInstance()
	{
		return INSTANCE;
	}
	
	public void loadFlash()
	{
		// The splash logo is the only load here that passes the extra true flag to
		// ResourcesLoader.
		flash_logo_region = ResourcesLoader.loadResources("logo_company.png",true);
	}
	
	public void loadMenu()
	{
		menu_tetris  = ResourcesLoader.loadResources("text_tetriz.png");
		menu_bg_region= ResourcesLoader.loadResources("menu_bg_region.png");
		menu_exit = ResourcesLoader.loadResources("menu_exit.png");
		menu_start = ResourcesLoader.loadResources("menu_start.png");
		menu_music = ResourcesLoader.loadTileResources("menu_music.png", 2, 1);
	}
	
	/**
	 * Each call replaces any regions stored by an earlier call with newly loaded ones.
	 */
	public void loadPlay()
	{
		play_board = ResourcesLoader.loadResources("play_boar.png");
		icon_close = ResourcesLoader.loadResources("icon_close.png");
		play_pause_resume = ResourcesLoader.loadTileResources("play_pause_resume.png", 2, 1);
		play_bg_next = ResourcesLoader.loadResources("play_bg_next.png");
		play_bg_score =  ResourcesLoader.loadResources("play_bg_score.png");
		play_btn_down= ResourcesLoader.loadResources("play_btn_down.png");
		play_btn_left = ResourcesLoader.loadResources("play_btn_left.png");
		play_btn_right = ResourcesLoader.loadResources("play_btn_right.png");
		play_btn_rotate = ResourcesLoader.loadResources("play_btn_rotate.png");
		// Slots 0 to 6 take the seven brick images and fill the length-7 array declared below;
		// adding a brick colour needs a larger array.
		play_list_brick[0] = ResourcesLoader.loadResources("play_brick_bk.png");
		play_list_brick[1] = ResourcesLoader.loadResources("play_brick_bl.png");
		play_list_brick[2] = ResourcesLoader.loadResources("play_brick_br.png");
		play_list_brick[3] = ResourcesLoader.loadResources("play_brick_gr.png");
		play_list_brick[4] = ResourcesLoader.loadResources("play_brick_re.png");
		play_list_brick[5] = ResourcesLoader.loadResources("play_brick_vi.png");
		play_list_brick[6] = ResourcesLoader.loadResources("play_brick_ye.png");
		number_high_score =  ResourcesLoader.loadTileResources("number_high_score.png", 11, 1);
		number_current_score =  ResourcesLoader.loadTileResources("number_current_score.png", 11, 1);
		num_score_fly = ResourcesLoader.loadTileResources("num_score_fly.png", 4, 1);
		boom_region = ResourcesLoader.loadTileResources("boom_region.png", 1, 5);
	}
	public ITextureRegion menu_tetris, menu_bg_region, menu_exit,
	menu_start,flash_logo_region;
	public TiledTextureRegion menu_music;
	/**
	 * Allocated at construction, so loadPlay can assign into it without creating it first.
	 */
	public ITextureRegion[] play_list_brick = new ITextureRegion[7];
	public TiledTextureRegion number_high_score, number_current_score, num_score_fly,play_pause_resume,boom_region;
	public ITextureRegion play_bg_next,play_bg_score,play_btn_down,play_btn_left,play_btn_right,play_btn_rotate,play_board;
	public ITextureRegion menu_sound_on,menu_sound_off,icon_pause,icon_close,icon_play;
	public TiledTextureRegion effectEat_TitleRegion;
}
