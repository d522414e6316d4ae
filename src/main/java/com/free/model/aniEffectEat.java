/*
 * Effect sprite that, on action() calls more than 40 ms apart, steps right by its starting height
 * h and widens during the first four steps. After that it detaches itself from the shared parent
 * entity.
 */
package com.free.model;

import android.util.Log;

import com.free.control.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class aniEffectEat extends AnimateMySprite {
	private boolean setDoc;
	private float x,y,w,h;
	private long T1, T2;
	/**
	 * Static, so every instance detaches from the entity passed to the most recent constructor.
	 */
	static private Entity entity;
	private int timeCount;
	public static boolean stop=false;
	
	public aniEffectEat(float pX, float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,Entity et,int hinhdau,int hinhcuoi) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager);
		hinhDau=hinhdau;
		hinhCuoi=hinhcuoi;
		count=hinhDau;
		T1=T2=System.currentTimeMillis();
		entity=et;
		waiteMove=0;
		x=pX;
		y=pY;
		w = pWidth;
		h = pHeight;
		
		this.timeCount = 0;
		Log.e("height dau","height dau: "+h);
		this.setCurrentTileIndex(hinhdau);
	}

	private int hinhDau;
	private int hinhCuoi;
	private int count;
	private int waiteMove;
	
	@Override
	public void action(){
		T2 = System.currentTimeMillis();
		if(T2-T1>40){
			T1=T2;			
			// timeCount runs 1 to 11, so the sprite moves 11 times, 11h in all; on ticks 1 to 4
			// its width becomes h·(timeCount+1), ending at 5h.
			if(timeCount <= 10){
				this.timeCount +=1;
				if(timeCount < 5){
					this.x += h;
					setPosition(x, y);
					
					//Tang chieu dai
					float old_w = h*(timeCount+1);
					this.setWidth(old_w);
					Log.e("width sau","width sau: "+old_w);
				}
				else{
					this.x += h;
					setPosition(x, y);
				}
			}
			else{
				removeThunder();
			}
		}
	}

	/**
	 * Detaching is posted to the update thread rather than done inside the update pass.
	 */
	public void removeThunder(){
		ResourcesManager.getInstance().activity
			.runOnUpdateThread(new Runnable() {
			public void run() {
				entity.detachChild(aniEffectEat.this);				
			}
		});
	}	

}
