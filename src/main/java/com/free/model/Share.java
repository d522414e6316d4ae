/*
 * Holds game-wide static state and helpers. This includes the fixed screen and board dimensions,
 * the pixel size of one board cell, score and flag values, the game activity and ad objects.
 * Preference reads and writes go through Share.activity to a private file named "tetrisGame", so
 * activity must be set before either is called.
 */
package com.free.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.control.MusicMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import org.andengine.ui.activity.BaseGameActivity;

public class Share {
    public static MusicMenu menuMusic;

    //Img
    public static final int width_screen = 480;
    public static final int height_screen = 800;
    /**
     * Board size in cells; Tetromino uses these as the column and row limits when shifting and
     * checking rotations.
     */
    public static final int width_board = 10;
    public static final int height_board = 20;

    // khoi tao khoảng cách giữa các brick
    public static float brickSize = 28f;

    //List coordinate brick centry in file
    public static float startX = 0, startY = 0;

    //Quan ly diem
    public static int scoreUpSpeed = 100;
    public static int saveScore = 0;
    public static int highScore = 0;

    public static boolean checkOnpause = false;
    public static boolean isSound = false;
    public static String sound = "";
    public static boolean debug = true;

    //Stop game
    public static boolean isDialogShow = false;

    public static BaseGameActivity activity;      //Game Activity;

    //Quang cao
    public static AdView adView;
    public static InterstitialAd interstitialAd;

    public static AdRequest adRequestInterstitial;

    // Logging is disabled
    public static void LogNam(String mess) {
    }

    /**
     * Returns an int in [min, max] inclusive: for min 1 and max 3 the product lies in [0,3),
     * truncates to 0..2, and adding min gives 1..3.
     */
    public static int getRandom(int min, int max) {
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }

    public static void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = Share.activity.getSharedPreferences("tetrisGame", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static String readPreferences(String key) {
        SharedPreferences sharedPreferences = Share.activity.getSharedPreferences("tetrisGame", Context.MODE_PRIVATE);
        // An absent key comes back as the empty default rather than null.
        return sharedPreferences.getString(key, "");
    }

    public static boolean deleteFile(File path) {
        Share.LogNam("start delete function");
        if (path.exists()) {
            Share.LogNam(path.getAbsolutePath());
            File[] files = path.listFiles();
            // listFiles gives null for a plain file or an unreadable directory, so the path is
            // deleted directly.
            if (files == null) {
                return path.delete();
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFile(files[i]);
                } else {
                    files[i].delete();
                    Share.LogNam("delete " + i);
                }
            }
        }
        // Child deletions run depth-first before this and their results are not checked, so if a
        // child remains this delete of the non-empty directory returns false; a missing path also
        // ends here with false.
        return (path.delete());
    }

}
