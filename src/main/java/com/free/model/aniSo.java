/*
 * Animated sprite that attaches itself to a shared static parent on the update thread. On updates
 * over 30 ms apart it floats up 0.5 pixels per tick for 40 ticks, 20 pixels in all. It grows 0.8
 * per tick for 15 ticks while staying centred, holds size for 15, then shrinks and fades for 10,
 * and is then disposed and detached.
 */
package com.free.model;

import com.free.control.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class aniSo extends AnimatedSprite {
	private long T1, T2;
	static private Entity entity;
	int count=0;
	public aniSo(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,Entity et) {
		// pTextureRegion must really be an ITiledTextureRegion, or this cast throws
		// ClassCastException.
		super(pX, pY, pWidth, pHeight, (ITiledTextureRegion) pTextureRegion,
				pVertexBufferObjectManager);
		entity=et;
		T1=T2=System.currentTimeMillis();
		
			ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
				public void run() {
					entity.attachChild(aniSo.this);
				}
			});

	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		T2 = System.currentTimeMillis();
		if (T2 - T1 > 30) {
			T1 = T2;

			if (count<40) {
				if(count<15){
					setWidth(getWidth()+0.8f);
					setHeight(getHeight()+0.8f);
					setPosition(getX()-0.4f, getY()-0.4f-0.5f);
				}else if(count>=15 && count<30){
					setPosition(getX(), getY()-0.5f);
				}else if(count>=30){
					setWidth(getWidth()-0.8f);
					setHeight(getHeight()-0.8f);
					setPosition(getX()+0.4f, getY()+0.4f-0.5f);
					// Ten ticks at 0.08 lower alpha by 0.8 in total.
					setAlpha(getAlpha()-0.08f);
				}
				count++;
				
			}else{
				ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
					public void run() {
						dispose();
						clearUpdateHandlers();
						detachSelf();
						entity.detachChild(aniSo.this);
					}
				});
			}
		}

		super.onManagedUpdate(pSecondsElapsed);
	}
	

}
