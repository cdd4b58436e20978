/*
 * Base activity for a game screen. onCreate keeps the screen on, points the volume keys at the
 * music stream the sound code plays on, and creates a MessageHandler. With that handler,
 * sendMessage from any thread reaches the subclass's handleMessage on the thread that ran
 * onCreate. A frame loop can pace itself with sleepFixedTime, and initScreenLandscape fills the
 * shared GameSettings sizes from the display.
 */
package com.melverio.game;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

@SuppressWarnings("unused")
public abstract class AbstractGameActivity extends Activity {

	/**
	 * Null until onCreate runs, so sendMessage must not be called before then.
	 */
	protected Handler handler = null;

	public long framecost = 0;
	public long lastFramestart = 0;
	
	/**
	 * 25 ms per frame, a target of 40 frames per second.
	 */
	public long frameBudget = 1000 / 40;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handler = new MessageHandler(this);
		/* 控制键的声音映射 */
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Sleeps whatever is left of the frame budget, and never less than 2 ms. With frameBudget 25 and
	 * framecost 30 it still sleeps 2 ms. lastFramestart is taken after the sleep, so framecost is
	 * the time since the previous call returned.
	 */
	protected void sleepFixedTime() {
		framecost = System.currentTimeMillis() - lastFramestart;
        long sleep = Math.max(2, frameBudget - framecost);
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        lastFramestart = System.currentTimeMillis();		
	}

	protected abstract boolean handleMessage(Message message);

	public void sendMessage(int event) {
		Message msg = handler.obtainMessage(event, 0, 0);
		handler.sendMessage(msg);
	}
	
	public void sendMessage(int event,int arg1,int arg2) {
		Message msg = handler.obtainMessage(event, arg1, arg2);
		handler.sendMessage(msg);
	}

	protected void initScreenLandscape() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The longer side is taken as the width, whatever the current orientation.
		int w = Math.max(dm.widthPixels, dm.heightPixels);
		int h = Math.min(dm.widthPixels, dm.heightPixels);

		dm.widthPixels = w;
		dm.heightPixels = h;

        // Example for a 1920 x 1080 display: scale = 1080 / 320 = 3.375, screenHeight = 320,
        // screenWidth = (int)(1920 / 3.375) = 568 and screenParam = 1.775. The short side always
        // spans 320 logical units and the long side follows the aspect ratio.
        GameSettings.scale = (dm.heightPixels/GameSettings.GAME_PHYSICAL_WIDTH);
		GameSettings.screenHeight = (int)GameSettings.GAME_PHYSICAL_WIDTH;
		GameSettings.screenWidth = (int)(dm.widthPixels / GameSettings.scale);
        GameSettings.screenParam = ((float) GameSettings.screenWidth)
                / GameSettings.screenHeight;
        GameSettings.onchangeHeight = GameSettings.screenHeight;
        GameSettings.onchangeWidth = GameSettings.screenWidth;
        GameSettings.screenRealHeight = dm.heightPixels;
        GameSettings.screenRealWidth = dm.widthPixels;
	}

	public abstract void changeAdapter(IGameAdapter adapter) ;
    public abstract boolean loadingGL() ;
    
}
