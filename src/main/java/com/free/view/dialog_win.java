/*
 * Shows a full-screen translucent popup as soon as it is constructed, then wires its two image
 * buttons to SceneManager: home goes to the menu scene and restart to the play scene. After either
 * switch, Share.isDialogShow is cleared and the dialog is dismissed on the activity's UI thread.
 */
package com.free.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import classic.com.brick.block.wolf.R;

import com.free.control.SceneManager;
import com.free.model.Share;

public class dialog_win {
	private ImageView im_restart,im_home;
	private Dialog dialog;
	private Activity activity;

	public dialog_win(Activity activity) {
		this.activity = activity;
		createDialog();
	}

	/**
	 * The dialog is shown before the buttons are looked up; the lookups only need setContentView
	 * to have run first, so the views exist.
	 */
	public void createDialog() {
		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;// back key is ignored so the dialog stays open
				}
				return super.onKeyDown(keyCode, event);
			}
		};

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup);
		dialog.show();
		im_home = dialog.findViewById(R.id.btn_home);
		im_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SceneManager.getInstance().createMenu();
				Log.e("", "demis");
				// Clearing the flag and dismissing are posted together, so both happen on the UI
				// thread in that order.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Share.isDialogShow = false;
						dialog.dismiss();
					}
				});
			}
		});
		
		im_restart = dialog.findViewById(R.id.btn_restart);
		im_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SceneManager.getInstance().createPlay();
				Log.e("", "demis");
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Share.isDialogShow = false;
						dialog.dismiss();
					}
				});
			}
		});
	}
}
