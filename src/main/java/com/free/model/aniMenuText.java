/*
 * Sprite that attaches itself to the given entity on the update thread and then, on updates more
 * than 15 ms apart, falls to endY with a step growing by 2 pixels each tick (7, 9, 11...). It then
 * bounces by squashing and stretching in four phases. Afterwards it sets ketthuc and repeats the
 * bounce with smaller steps over longer phases.
 */
package com.free.model;

import com.free.control.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class aniMenuText extends Sprite{
	Entity entity;
	public boolean ketthuc;
	float endY,endX;
	float x1,y1,x2,y2;
	int moc1,moc2,moc3,moc4;
	int time;
	float rotation=0;
	int count;
	int congthem;
	private long T1, T2;
	int huong;
	public aniMenuText(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,Entity et,float y) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		entity=et;
		count=0;
		huong=1;
		endY=y;
		ketthuc=false;
		congthem=7;
		time=15;
		x1=16;
		y1=8;
		x2=8;
		y2=4;
		moc1 = 5;
 		moc2 = 10;
 		moc3 = 15;
 		moc4 = 20;
		T1=T2=System.currentTimeMillis();
		ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
			public void run() {
				entity.attachChild(aniMenuText.this);
				
			}});
		
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		T2 = System.currentTimeMillis();
		if (T2 - T1 > 15) {
			T1 = T2;
			// The fall stops only once y reaches endY, so the last step can pass it.
			if(getY()<endY){
				setPosition(getX(),getY()+congthem);
				congthem +=2;
			}else if (count < moc1) {
				// Height loses y1 while y grows by y1, keeping the bottom edge fixed; width gains
				// x1, twice y1, while x drops by y1, keeping it centred: 16 and 8 here.
				this.setHeight(getHeight()-y1);
				this.setWidth(getWidth()+x1);
				setPosition(getX()-y1, getY()+y1);
				count++;
			}else if (count >= moc1 && count < moc2) {			
				this.setHeight(getHeight()+y1);
				this.setWidth(getWidth()-x1);
				setPosition(getX()+y1, getY()-y1);
				count++;
			}else if (count >= moc2 && count < moc3) {
				this.setHeight(getHeight()-y2);
				this.setWidth(getWidth()+x2);
				setPosition(getX()-y2, getY()+y2);
				count++;
			}else if (count >= moc3 && count < moc4) {			
				this.setHeight(getHeight()+y2);
				this.setWidth(getWidth()-x2);
				setPosition(getX()+y2, getY()-y2);
				count++;
			}else if(count >= moc4){
				x1=1;
				y1=0.5f;
				x2=1;
				y2=0.5f;
				moc1 = 20;
		 		moc2 = 40;
		 		moc3 = 60;
		 		moc4 = 80;
				count=0;
				ketthuc=true;
			}
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}

}
