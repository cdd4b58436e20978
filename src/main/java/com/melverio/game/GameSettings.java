/*
 * Process-wide screen and game constants shared through static fields.
 * AbstractGameActivity.initScreenLandscape writes the logical and real screen sizes, and onChange
 * records a later size.
 */
package com.melverio.game;

public class GameSettings {

    public static final String SOUND_KEY = "Sound";
    public static final String SHAKE_KEY = "Shake";
	
	public static final int RADIO = 50;

	public static final boolean debug = true;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
    public static float screenParam = 1.0f;
    
    public static int onchangeWidth = 0;
    public static int onchangeHeight = 0;
    
    public static int screenRealHeight = 0;
    public static int screenRealWidth = 0;
	
    private static boolean onChange = false;
    
    public static boolean isOnChange() {
        return onChange;
    }

    /**
     * onChange becomes true when the new size differs from the real pixel size in either
     * dimension. For a 1920 x 1080 screen, onChange(1920, 1080) gives false and onChange(1920,
     * 1000) gives true.
     */
    public static void onChange(int onchangeWidth, int onchangeHeight) {
        GameSettings.onchangeWidth = onchangeWidth;
        GameSettings.onchangeHeight = onchangeHeight;
        if(GameSettings.onchangeHeight - screenRealHeight == 0 && GameSettings.onchangeWidth - screenRealWidth == 0) {
            onChange = false;
        } else {
            onChange = true;
        }
    }
	
    public static final float GAME_PHYSICAL_HEIGHT = 480f;
    public static final float GAME_PHYSICAL_WIDTH = 320f;
    /** 缩放参数 */
    public static float scale = 1.0f;
    
    public static int opacity = 0xff;
}
