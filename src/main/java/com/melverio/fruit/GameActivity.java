/*
 * Runs a slicing game drawn on an OpenGL surface: one adapter held in currentAdapter is drawn and
 * updated each frame on the GL thread, while the UI thread swaps adapters under menuLock. Touches
 * are mapped to centre-origin game coordinates, turned into swipe segments with speed-based sound
 * effects and passed to the current adapter. Each adapter change goes through menuChanged, which
 * posts a view-state code that handleMessage turns into visibility of the Android overlays, such
 * as the options bar, name entry, pause panel and ad area. Other message codes start modes, open
 * the game-over and high-score screens or shake the view. Pause and loading screens are wrappers
 * whose getNext leads back to a main view, and best results are kept in preferences under one key
 * per mode.
 */
package com.melverio.fruit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.OnBackPressedListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.fruit.adapter.AdapterWrapper;
import com.melverio.fruit.adapter.LoadingAdapter;
import com.melverio.fruit.adapter.PauseAdapter;
import com.melverio.fruit.menu.CoverMenu;
import com.melverio.fruit.menu.GameoverMenu;
import com.melverio.fruit.menu.StartMenu;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.replay.GameReplay;
import com.melverio.game.AbstractGameActivity;
import com.melverio.game.ErrorHandler;
import com.melverio.game.GameSettings;
import com.melverio.game.IGameAdapter;
import com.melverio.game.PrefferHelper;
import com.melverio.game.SoundManager;
import com.melverio.game.StatusButton;
import com.melverio.game.geometry3d.Cache3d;
import com.melverio.game.utils.MathUtil;
import com.melverio.game.view.GLPerspective;
import com.game.featured.FeaturedHelper;
import com.game.featured.Interstitial;
import com.moreexchange.MoreExchange;
import com.moreexchange.util.ShareFileUtil;
import com.moreexchange.util.ShareMsgType;
import com.moreexchange.util.ShareUtil;
import com.unity.gy.m;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.geometry.Vector2Pool;

public class GameActivity
extends AbstractGameActivity
implements View.OnClickListener, View.OnTouchListener, GLSurfaceView.Renderer, StatusButton.StatusButtonListener, AdapterWrapper.AdapterCallBack, OnSubmitListener, OnBackPressedListener
{
	/**
	 * Static, so it outlives a single activity instance; refleshSound stops the previous manager
	 * when a different one replaces it, and onDestroy releases the shared instance.
	 */
	private static SoundManager soundManager = null;
	
	/**
	 * Record key of the last game-over whose score was saved locally; saveNewScore compares
	 * against it so one game-over is saved only once.
	 */
	private volatile long lastRecord;
	
	private View adArea = null;
	private PauseAdapter _pauseAdapter;
	private LoadingAdapter _loadingAdapter;
	
	protected ClassicGameAdapter gameAdapter;
	private ZenGameAdapter zengameAdapter;
	private TaskGameAdapter taskAdapter;
	private PipelineGameAdapter pipelineAdapter;
	protected CoverMenu coverMenu;
	private StartMenu startMenu;
	protected GameoverMenu gameoverMenu;
	/**
	 * Written on the UI thread and read on the GL thread in onDrawFrame, hence volatile; readers
	 * copy it to a local before use so a swap mid-frame cannot turn it null between checks.
	 */
	protected volatile IGameAdapter currentAdapter = null;
	
	private GameReplay gameReplay = new GameReplay();
	
	protected GameContext gamecontext = null;
	protected GLSurfaceView _glSurfaceView = null;
	public GLPerspective perspective = null;
	
	/**
	 * Guards every assignment of currentAdapter made during menu transitions, so a lifecycle call
	 * and the swap happen together.
	 */
	private Object menuLock = new Object();
	
	float lastX = 0;
	float lastY = 0;
	long lastadd = 0;
	
	/*
	 * half of the screen size, used to center touch coordinates
	 */
	
	private float halfScreenH = 0f;
	private float halfScreenW = 0f;

	/**
	 * True while the previous accepted segment was fast (20 units or more); while it stays true,
	 * only a sharp turn plays a swing sound.
	 */
	protected boolean wieldHighSpeed = false;
	
	/**
	 * Direction of the last accepted segment in radians, used to measure the turn to the next one.
	 */
	protected double lastRadius = 0.0f;
	/**
	 * Turn threshold of 60 degrees; a turn sharper than this counts as a reversal and picks the
	 * reversal sounds 9 or 10.
	 */
	protected double reverseAngle = Math.PI / 3.0f;

	
	/**
	 * Message codes handled in handleMessage, alongside the private view-state codes declared
	 * further down.
	 */
	public static final int GAMEING_PAUSE = 8;
	public static final int PAUSEVIEW_FIRSTRENDER = 11;
	public static final int GAMEING_SAVEUSER = 10;

	public boolean burnPlaying = false;
	public boolean timeupPlaying = false;
	
	private UsernameEdit userNameText;
	

	private View nameView;

	private View optionView;

	private View buttonShare;

	private View paseView;

	private View buttonSound;

	private View buttonShake;

	/**
	 * Scale from screen pixels to game units, replaced in onSurfaceChanged by surface size divided
	 * by GameSettings screen size.
	 */
	private float scalex = 1f;
	private float scaley = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        m.r(this);
        
		super.onCreate(savedInstanceState);		
		
		ErrorHandler.register(this, "Fruit Slice Bug Report");
		
		setContentView(R.layout.game);
		
		adArea = findViewById(R.id.ad_area);
		
		
		optionView = findViewById( R.id.option_view );
		
		buttonShare = optionView.findViewById( R.id.share_bt );
		buttonShare.setOnClickListener( this );
		
		buttonSound = optionView.findViewById( R.id.music_bt );
		StatusButton soundStatusButton = new StatusButton(buttonSound,R.drawable.music_open,R.drawable.music_close,this);
		soundStatusButton.setStatus(PrefferHelper.getPreffer(this, "sound", true));
	
		buttonShake = optionView.findViewById( R.id.shake_bt );
		StatusButton shakeStatusButton = new StatusButton(buttonShake,R.drawable.shake_open,R.drawable.shake_close,this);	
		shakeStatusButton.setStatus(PrefferHelper.getPreffer(this, "Shake", true));
		
		paseView = findViewById( R.id.pauseview );
		paseView.findViewById( R.id.pauseview_menu ).setOnClickListener( this );
		paseView.findViewById( R.id.pauseview_resume ).setOnClickListener( this );
		paseView.findViewById( R.id.pauseview_retry ).setOnClickListener( this );
		
		nameView = findViewById( R.id.gameoverview );
		userNameText = (UsernameEdit) nameView.findViewById( R.id.username_edit );
		userNameText.showHint(true);
		
		// Screen setup must run before halfScreenH and halfScreenW are read from GameConstant
		// below.
		initScreenLandscape();
			
		scalex = GameSettings.scale;
		scaley = GameSettings.scale;
		
		halfScreenH = GameConstant.screenHeight / 2;
		halfScreenW = GameConstant.screenWidth / 2;

		Vector2Pool.initialize(40
				, false
				);
		Cache3d.init();
		
		GLTextures glTextures = getRegisteTextures(); 
		
		GLModels glmodel = new GLModels();
		glmodel.loadModels(getResources());
		
		// The context must exist before refleshSound, which writes gamecontext.sound, and before
		// setupGame, which builds every adapter around it.
		gamecontext = new GameContext(this, handler, glmodel,glTextures);
		
		perspective = new GLPerspective(glTextures);
		
		refleshSound();
		
		// Adapters and menus are created before the GL view gets its renderer, because the surface
		// callbacks use perspective, coverMenu and the loading adapter.
		setupGame();
				
		_glSurfaceView = new GLSurfaceView(this);
		_glSurfaceView.setRenderer(this);
		
		_glSurfaceView.setOnTouchListener(this);
		_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		LinearLayout layout = (LinearLayout) findViewById( R.id.glview_wrap );
		layout.addView(_glSurfaceView);
		
		AdController.loadAd(this);
		MoreExchange.register(this);
		Interstitial.init(this, "YOUR_INTERSTITIAL_APP_ID");
		FeaturedHelper.getInstance().init(this, R.drawable.self);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			_glSurfaceView.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
		}
	}

	/**
	 * Chooses the larger texture set when the real screen height is at least 480 and the smaller
	 * set otherwise, then starts preparing it before the GL surface exists.
	 */
	private GLTextures getRegisteTextures() {
		GLTextures textures = null;
		if(GameConstant.screenRealHeight >= 480){
			textures = new GLTextures800(this.getResources(), "imgs_800_480/", 167);
		}else{
			textures = new GLTextures(this.getResources(), "imgs_480_320/", 167);
		}
		textures.prepareLoading();		
		return textures;
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog id 1111 builds the name-input dialog with this activity as its submit listener,
		// so OnSubmit receives the entered name.
		case 1111:
			dialog = HighScoresHelper.createInputNameDialog(this, this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	private void setupGame() {
		
		gameAdapter = new ClassicGameAdapter(gamecontext);
		zengameAdapter = new ZenGameAdapter(gamecontext);
		
		// A player whose stored best stage is already 10 or more gets the full task adapter,
		// otherwise the helper variant; startGameAdapter applies the same threshold later in the
		// session.
		int maxStage = PrefferHelper.getPreffer(this, "task_maxstage", 0);
		if(maxStage >= 10){
			taskAdapter = new TaskGameAdapter(gamecontext);
		}else{
			taskAdapter = new TaskHelperAdapter(gamecontext);
		}
		
		// Same pattern for pipeline mode, with a stored high score of 100 as the threshold.
		int pipelineMaxStage = PrefferHelper.getPreffer(this, "pipeline_highscore", 0);
		if(pipelineMaxStage >= 100){
			pipelineAdapter = new PipelineGameAdapter(gamecontext);
		}else{
			pipelineAdapter = new PipelineHelperAdapter(gamecontext);
		}
		coverMenu = new CoverMenu(gamecontext,this,80);
		startMenu = new StartMenu(gamecontext,85);
		gameoverMenu = new GameoverMenu(gamecontext,84);
		_loadingAdapter = new LoadingAdapter(this);
		_pauseAdapter = new PauseAdapter(this);
		changeAdapter(coverMenu);
	}
	
	/**
	 * Rebuilds the sound manager from the current "sound" preference and stops the old one only if
	 * a different instance came back, so reusing the same instance is not stopped and restarted.
	 */
	private void refleshSound() {
		SoundManager old = soundManager;
		soundManager = SoundAdapter.getInstance(this,
				 PrefferHelper.getPreffer(this, "sound", true));
		gamecontext.sound = soundManager;
		
		if(old != null && old != soundManager){
			old.stop();
		}
		if(soundManager != null){
			soundManager.start();
		}
	}

	/**
	 * Turns a finger move into a swipe segment from the last accepted point. Moves shorter than 8
	 * units (squared length under 64) are dropped without updating lastX and lastY, so small moves
	 * add up until they pass the threshold. For example, dx 30 and dy 40 give a length of 50: that
	 * is fast but not above 60, so on the first fast segment with a small turn it plays effect 7.
	 */
	public synchronized void addTouchPoint(float x, float y){
		
		float dx = x - (lastX);
		float dy = y - (lastY);
		double value = getDistanceSqur(dx, dy);
		if(value < 64){
			return;
		}
		
		value = Math.sqrt(value);
		
		// Direction of the segment in radians, as the later toDegrees conversion shows.
		double radius = MathUtil.getRotateDegreeP(value, dx, dy);
		
		int soundEffecID = -1;
		// Segments from 8 up to 20 units count as slow: no sound, and the fast-swing state resets
		// so the next fast segment plays a start sound again.
		if(value < 20){
			wieldHighSpeed = false;
			lastRadius = radius;
		}else{
			double angel = MathUtil.getIntersecAngleRd(radius, lastRadius);
			
			if(!wieldHighSpeed){
				if(Math.abs(angel) > reverseAngle){
					if(value > 60){
						soundEffecID = 10;
					}else{
						soundEffecID = 9;
					}
				}else{
					if(value > 60){
						soundEffecID = 8;
					}else{
						soundEffecID = 7;
					}
				}
			}else{
				// while already swinging fast, only a change of direction plays a sound
				if(Math.abs(angel) > reverseAngle){
					if(value > 60){
						soundEffecID = 10;
					}else{
						soundEffecID = 9;
					}
				}		
				
			}			
			
			wieldHighSpeed = true;
			lastRadius = radius;
		}
		
		// Sounds are skipped while the touch layer refuses new touches, but the segment is still
		// passed to the game context below.
		if(soundEffecID != -1 ){
			if(!gamecontext.touchLayer.disableNewTouch){
				soundManager.playEffect(soundEffecID
						);
			}
		}
		
		gamecontext.addTouchPoint(x, y, (float)value, dx, dy, (float)Math.toDegrees(radius), (float)radius);	
		
		
		// The anchor moves only after a segment is accepted, so the next distance is measured from
		// here.
		lastX = x;
		lastY = y;
		
		
	}

	
	/**
	 * Squared length, so the 8-unit threshold can be tested as 64 before any square root is taken.
	 */
	public double getDistanceSqur(float dx, float dy) {
		return Math.pow(dx,2) + Math.pow(dy,2);
	}
	

	@Override
	public void onDrawFrame(GL10 gl)
	{
		
		// One read of the volatile field, so the whole frame uses the same adapter even if the UI
		// thread swaps it meanwhile.
		IGameAdapter adapter = currentAdapter;
		if(adapter != null){
			
			sleepFixedTime();		

			perspective.gl.glClearDepthf(1.0f);
			perspective.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			perspective.viewOrtho(GameConstant.screenWidth, GameConstant.screenHeight);

			// A paused adapter is only drawn, with no preDrawing, preUpdate or model update, so
			// game state freezes on screen.
			if(adapter.isPaused()){
				adapter.onDrawFrame(perspective);
				return;
			}
			
			perspective.preDrawing(gamecontext, gl);
			adapter.preUpdate(gamecontext);
			adapter.updateModel(gamecontext);

			adapter.onDrawFrame(perspective);
		}
	}	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		IGameAdapter current = currentAdapter;
		// Null counts as not wrapped; any non-null adapter outside the main-view ids, such as the
		// pause or loading wrapper, receives no touch events.
		boolean wrapped = current != null && !isMainView(current.id);
		
		if(!wrapped ){
			int action = event.getAction();
	
			IGameAdapter adapter = currentAdapter;
				
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Converts to game coordinates with the origin at the screen centre and y pointing
				// up; with scale 1 and a width of 800, a touch at x 0 becomes -400.
				lastX = event.getX() / scalex - halfScreenW;
				lastY = -event.getY() / scaley + halfScreenH;
				
				if(adapter != null){
					adapter.touched(lastX, lastY, MotionEvent.ACTION_DOWN);
				}
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastX = event.getX() / scalex - halfScreenW;
				lastY = -event.getY() / scaley + halfScreenH;
				if(adapter != null){
					adapter.touched(lastX, lastY, MotionEvent.ACTION_UP);
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				
				// touched below receives lastX and lastY, which are the new point only if
				// addTouchPoint accepted the segment; otherwise they still hold the previous
				// anchor.
				addTouchPoint(event.getX() / scalex - halfScreenW, -event.getY() / scaley  + halfScreenH);
				
				if(adapter != null){
					adapter.touched(lastX, lastY, MotionEvent.ACTION_MOVE);
				}
				break;
			}
		}else{
			// While a wrapper screen is shown, only the anchor is updated, so the first move after
			// it closes is measured from the real finger position.
			lastX = event.getX() / scalex  - halfScreenW;
			lastY = -event.getY() / scaley  + halfScreenH;
		}
		
		return true;
	}
	
	/**
	 * Vibrates for 580 ms unless the "Shake" preference, default on, has been turned off.
	 */
	public void starVibrate()
	{
		boolean vibrate = PrefferHelper.getPreffer(this, "Shake", true);
		if (vibrate)
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(580);
		}
	}
	
	public static int playBuring(){
		return 0;
	}
	public static  void stopBuring(int id){
	}
	
        public void translate(GameReplay replay){}
	
	public synchronized void startFromReplay(){
		if(!gameReplay.avaiable){
			changeAdapter( coverMenu );
		}
	}

	@Override
	public boolean loadingGL() {
		return perspective.loadTextures(this.getResources());
	}
	
	public GameContext getGamecontext()
	{
		return gamecontext;
	}

	@Override
	public void finishLoading(IGameAdapter adapter, IGameAdapter next) {
		if(next  == null){
			synchronized (menuLock) {
				currentAdapter = coverMenu;
				currentAdapter.onStart();
			}
		}else{
			switch (adapter.id) {
			case 77:
				if(next.id == 78 || next.id == 77){
					gotoCover();
					return;
				}
				break;
			case 78:
				if(next.id == 78){
					gotoCover();
					return;
				}
				break;
			default:
				gotoCover();
				return;
			}
			// Only menu ids get onStart and onResume here; a game adapter resumes as it was left.
			assureMenuStart(next);
			synchronized (menuLock) {
				currentAdapter = next;
			}
			menuChanged(next.id);
		}
		
	}
	
	/**
	 * Starts and resumes the cover, game-over and mode-select menus (ids 80, 84, 85); every other
	 * id is left untouched.
	 */
	private void assureMenuStart(IGameAdapter adapter){
		switch (adapter.id) {
		case 80:
		case 84:
		case 85:
			adapter.onStart();
			adapter.onResume();
		default:
			break;
		}
	}

	private void gotoCover() {
		synchronized (menuLock) {
			currentAdapter = coverMenu;
		}
		coverMenu.onStart();
		coverMenu.onResume();
		menuChanged(coverMenu.id);
	}
	
	

	/**
	 * Runs on the GL thread on every resize and recomputes the touch scale, so touches and drawing
	 * stay aligned after a surface change.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {	
				
		perspective.gl = gl;
		perspective.viewPort(gl, width, height);
		GameSettings.onChange(width,height);
		scalex = (float)width / GameSettings.screenWidth;
		scaley = (float)height / GameSettings.screenHeight;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		perspective.gl = gl;
		perspective.setupView(gl,GameConstant.screenWidth,GameConstant.screenHeight);
		
		// Shows the loading overlay first, because prepareLoading then puts the loading adapter in
		// front of whatever was current.
		menuChanged(78);
		
		prepareLoading(gl);
	}

	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {
		// View-state codes 0 to 5 are the ones menuChanged posts; each sets which overlays are
		// visible and whether the ad area shows.
		case IN_COVER_VIEW:
			userNameText.clearFocus();
			optionView.setVisibility(View.VISIBLE);
			buttonShare.setVisibility(View.VISIBLE);
			buttonShake.setVisibility(View.VISIBLE);
			buttonSound.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.INVISIBLE);
			showAds();
			break;
		case IN_GAMEOVER_VIEW:
			optionView.setVisibility(View.VISIBLE);
			buttonShare.setVisibility(View.VISIBLE);
			buttonShake.setVisibility(View.INVISIBLE);
			buttonSound.setVisibility(View.INVISIBLE);
			nameView.setVisibility(View.VISIBLE);
			showAds();
			break;
		case IN_MODESELECT_VIEW:
			optionView.setVisibility(View.GONE);
			nameView.setVisibility(View.INVISIBLE);
			showAds();
			break;
		case IN_GAMING_VIEW:
			userNameText.clearFocus();
			optionView.setVisibility(View.GONE);
			nameView.setVisibility(View.INVISIBLE);
			hideAds();
			break;
		case IN_PAUSE_VIEW:
			optionView.setVisibility(View.GONE);
			nameView.setVisibility(View.INVISIBLE);
			// Entering the pause view stops sound; onClick starts it again when the pause panel is
			// left.
			soundManager.stop();
			showPause();
			showAds();
			break;
		case IN_LOADING_VIEW:
			optionView.setVisibility(View.GONE);
			nameView.setVisibility(View.INVISIBLE);
			hidePause();
			showAds();
			break;
			
		// Code 42 shakes the view with strength 60 and vibrates; code 40 resets the shake to 0 and
		// plays effect 16.
		case 42:
			perspective.quake(60);
			starVibrate();
			break;
		case 40:
			perspective.quake(0);
			soundManager.playEffect(16);
			break;

			
		// Codes 79, 81, 82 and 83 start the task, classic, zen and pipeline modes through
		// startGameAdapter.
		case 79:
			startGameAdapter(79);
			break;
		case 81:
			startGameAdapter(81);
			break;
		case 82:
			startGameAdapter(82);
			break;
		case 83:
			startGameAdapter(83);
			break;
		case 17:
			showHighScore();
			break;
		case 19:
			moreGames();
			break;
		case 18:
			changeAdapter(startMenu);
			break;
			
			
		case 65:
			gameoverHighScore();
			break;
		case 67:
			moreGames();
			break;
		case 66:
			// Retry from game-over restarts the mode recorded as the previous menu.
			startGameAdapter(gameoverMenu.getPreviousMenu());
			break;
		case 68:
			submitScore();
			break;
			
		// End-of-game codes stop the background music and open game-over for a mode: 35 for
		// classic, 131 for zen, 153 for pipeline, 140 for task.
		case 35:
			soundManager.endBackground();
			startGameoverAdapter( 81 );
			break;
		case 131:
			soundManager.endBackground();
			startGameoverAdapter( 82 );
			break;
		case 153:
			soundManager.endBackground();
			startGameoverAdapter( 83 );
			break;
		case 140:
			soundManager.endBackground();
			startGameoverAdapter( 79 );
			break;
			
		// After the pause screen's first frame, drawing switches to on-demand so the still pause
		// image is not redrawn continuously; onResume and the pause buttons switch it back.
		case PAUSEVIEW_FIRSTRENDER:
			_glSurfaceView.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
			break;
			
		case GAMEING_PAUSE:
			prepareGamingPause();
			break;
		case GAMEING_SAVEUSER:
			userNameText.clearFocus();
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Pauses the running game and places the pause wrapper, pointing back to it, in front; if the
	 * main view is not a game mode nothing changes.
	 */
	private synchronized void prepareGamingPause() {
		IGameAdapter adapter = getMainView(currentAdapter);
		if(isGamingView(adapter.id)){
			adapter.onPause();
			_pauseAdapter.setNext(adapter);
			_pauseAdapter.init();
			synchronized (menuLock) {
				currentAdapter = _pauseAdapter;				
			}
			menuChanged(_pauseAdapter.id);	
		}
		
		
	}
	
	private boolean isGamingView(int id){
		switch (id) {
		case 79:
		case 83:
		case 81:
		case 82:
			return true;
		default:
			break;
		}
		return false;
	}


	/**
	 * Re-announces the current view so overlays match it again, as onResume does.
	 */
	@Override
	public void OnBackPressed() {
		IGameAdapter adapter = currentAdapter;
		if(adapter != null){
			assureMenuStart(adapter);
			menuChanged(adapter.id);
		}
	}

	private static final int IN_COVER_VIEW = 0;
	private static final int IN_GAMEOVER_VIEW = 1;
	private static final int IN_MODESELECT_VIEW = 2;
	private static final int IN_GAMING_VIEW = 3;
	private static final int IN_PAUSE_VIEW = 4;
	private static final int IN_LOADING_VIEW = 5;

        public static final String SHARE_PICTURE = "share.jpg";
	
	/**
	 * Maps an adapter id to a view-state message: 78 loading, 84 game-over, 80 cover, 85 mode
	 * select, 77 pause, and the four game modes to the gaming view; any other id sends nothing.
	 */
	private void menuChanged(int id) {
		switch (id) {
		case 78:
			 sendMessage(IN_LOADING_VIEW);
			 break;
		case 84:
			sendMessage(IN_GAMEOVER_VIEW);
			break;
		case 80:
			sendMessage(IN_COVER_VIEW);
			break;
		case 85:
			sendMessage(IN_MODESELECT_VIEW);
			break;
		case 77:
			sendMessage(IN_PAUSE_VIEW);
			break;
		case 79:
		case 82:
		case 83:
		case 81:
			sendMessage(IN_GAMING_VIEW);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void changeAdapter(IGameAdapter adapter) {
		IGameAdapter last = null;
		if(adapter == null){
			adapter = coverMenu;
		}
		synchronized (menuLock) {
			last = currentAdapter;
			if(last == null){
				adapter.onStart();
				adapter.onResume();
				currentAdapter = adapter;
				menuChanged(adapter.id);
			}else{
				if(last.id != adapter.id){
					last.onPause();
					last.onStop();
					adapter.onStart();
					adapter.onResume();
					currentAdapter = adapter;
					menuChanged(adapter.id);
				}else{
					currentAdapter = adapter;
					menuChanged(adapter.id);
				}
			}
		}
	}
	

	

	public void moreGames(){
		MoreExchange.showCatalog(this, false);
	}
	
	public boolean hasMore(){
		return MoreExchange.hasNew(this);
	}
	
	private void showHighScore(){
		Intent intent = new Intent(this,HighScoresActivity.class);
		intent.putExtra("mode", 0);
		intent.putExtra("global",true);
		startActivity(intent);
	}
	
	/**
	 * Task and pipeline modes are promoted from their helper adapters once the thresholds of
	 * setupGame are reached mid-session; an unknown id does nothing.
	 */
	public void startGameAdapter(int menu){
		switch (menu) {
		case 79:
			// getStage counts from zero, so adding one gives the stage count compared with the
			// stored "task_maxstage".
			int maxStage = taskAdapter.getStage() + 1; 
			if(maxStage >= 10 && taskAdapter instanceof TaskHelperAdapter){
				taskAdapter = new TaskGameAdapter(gamecontext);
			}
			changeAdapter(taskAdapter);
			break;
		case 81:
			setHighScore(gameAdapter, "class_highscore");
			changeAdapter(gameAdapter);
			break;
		case 82:
			setHighScore(zengameAdapter, "zen_highscore");
			changeAdapter(zengameAdapter);
			break;
		case 83:
			setHighScore(pipelineAdapter, "pipeline_highscore");
			// The high score was just loaded from preferences, so a promoted adapter keeps it
			// through setHighScore.
			int maxScore = pipelineAdapter.getHighScore();
			if(maxScore >= 100 && pipelineAdapter instanceof PipelineHelperAdapter){
				pipelineAdapter = new PipelineGameAdapter(gamecontext);
				pipelineAdapter.setHighScore(maxScore);
			}
			changeAdapter(pipelineAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the adapter the larger of its current score and the stored best; stored 120 and
	 * current 150 give 150.
	 */
	private void setHighScore(AbstractGameAdapter adapter, String mode) {
		int highScore = PrefferHelper.getPreffer(this, mode, 0);
		if(adapter.getScore() > highScore){
			adapter.setHighScore(adapter.getScore());
		}else{
			adapter.setHighScore(highScore);
		}
	}

	/**
	 * Records the result for the mode that just ended. Unknown ids keep the classic key and score.
	 * The game-over screen shows the previous best: stored 40 and score 55 set the new-record
	 * flag, store 55 and show 40 as best.
	 */
	public void startGameoverAdapter(int menu) {
		gameoverMenu.setNewRecord(false);
		int score = gameAdapter.getScore();
		int best = 0;
		String key = "class_highscore";
		switch (menu) {
		case 81:
			key = "class_highscore";
			score = gameAdapter.getScore();
			break;	
		case 83:
			key = "pipeline_highscore";
			score = pipelineAdapter.getScore();
			break;
		case 82:
			key = "zen_highscore";
			score = zengameAdapter.getScore();
			break;
		case 79:
			key = "task_maxstage";
			// stages start at zero, the stored value counts from one
			score = taskAdapter.getStage() + 1;
			break;
		}
		best = PrefferHelper.getPreffer(this, key, 0);
		if(score > best){
			gameoverMenu.setNewRecord(true);
			PrefferHelper.putPreffer(this, key, score);
		}
		gameoverMenu.setScore(score);
		gameoverMenu.setBestScore(best);
		gameoverMenu.setPreviousMenu(menu);
		
		// A fresh time-based key marks this game-over, so saveNewScore below saves the score once
		// even if it is called again for the same screen.
		gameoverMenu.setRecordKey(System.currentTimeMillis());
		
		gameoverMenu.showSubmit();
		
		saveNewScore();
		
		changeAdapter( gameoverMenu );
		
		Interstitial.showInterstitial(); // show an interstitial on game over
	}


	private void saveGame() {
	}
	
	private void showPause(){
		this.paseView.setVisibility(View.VISIBLE);
		FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(1);
	}
	
	private void hidePause(){
		this.paseView.setVisibility(View.GONE);
	}
	
	private void showAds(){
		adArea.setVisibility(View.VISIBLE);
	}
	
	private void hideAds(){
		adArea.setVisibility(View.INVISIBLE);
	}
	
	@Override 
	protected void onPause() {
		super.onPause();		
		
		// Continuous drawing stops while the activity is paused; onResume turns it back on.
		_glSurfaceView.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
		if(gameoverMenu == currentAdapter){
			userNameText.clearFocus();
		}
		preparePause();
		saveGame();
		soundManager.stop();
	}
	
	
	/**
	 * Like prepareGamingPause but without menuChanged; onResume later calls menuChanged for the
	 * current adapter, which then brings up the pause overlay.
	 */
	private synchronized void preparePause() {
		IGameAdapter adapter = getMainView(currentAdapter);
		if(isGamingView(adapter.id)){
			adapter.onPause();
			_pauseAdapter.setNext(adapter);
			_pauseAdapter.init();
			synchronized (menuLock) {
				currentAdapter = _pauseAdapter;				
			}

		}
	}
	
	
	/**
	 * Follows wrappers back to a main view, falling back to the cover. Any adapter whose id is not
	 * a main view is cast to AdapterWrapper, so every such adapter must be one. A loading wrapper
	 * around a pause wrapper recurses once to reach the game behind it.
	 */
	private IGameAdapter getMainView(IGameAdapter adapter) {
		IGameAdapter main = null;
		if(adapter == null){
			main = coverMenu;
		}else if(isMainView(adapter.id)){
			main = adapter;
		}else{
			main = ((AdapterWrapper)adapter).getNext();
			switch (adapter.id) {
			case 77:
				if(main == null ||!isMainView(main.id)){
					main = coverMenu;
				}
				break;
			case 78:
				if(main == null){
					main = coverMenu;
				}else if(isMainView(main.id)){
					// already a main view
				}else if(main.id == 77){
					main = getMainView(main);
				}else{
					main = coverMenu;
				}
				break;
			default:
				main = coverMenu;
				break;
			}
		}
		return main;
	}

	private boolean isMainView(int id){
		switch (id) {
		case 80:
		case 84:
		case 85:
		case 79:
		case 83:
		case 81:
		case 82:
			return true;
		}
		return false;
	}
	
	
	/**
	 * Like getMainView, but a pause wrapper is kept as it is, so after the GL surface is recreated
	 * loading returns to the pause screen and not straight into the game.
	 */
	private IGameAdapter getViewForLoading(IGameAdapter adapter) {
		IGameAdapter main = null;
		if(adapter == null){
			main = coverMenu;
		}else if(isMainView(adapter.id) || adapter.id == 77){
			main = adapter;
		}else{
			main = getMainView(adapter);
		}
		return main;
	}
	
	/**
	 * Runs on the GL thread from onSurfaceCreated: the loading adapter gets its GL resources and
	 * takes the front, with the previous view as its target for finishLoading.
	 */
	private synchronized void prepareLoading(GL10 gl) {
		IGameAdapter adapter = getViewForLoading(currentAdapter);
		if(adapter == null){
			adapter = coverMenu;
		}
		_loadingAdapter.setNext(adapter);
		_loadingAdapter.onGLCreate(gl, getResources());
		currentAdapter = _loadingAdapter;
	}
	

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean handled = true;

		switch (keyCode) {
		// Search and menu keys are consumed with no action.
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			IGameAdapter adapter = currentAdapter;
			if(adapter != null){
				// Back shows a dialog on the cover, pauses a running game, returns to the cover
				// from game-over or mode select, and is swallowed on the pause screen; other ids
				// get the default handling.
				switch (adapter.id) {
				case 80:
					FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(0);
					return true;
				case 79:
				case 83:
				case 81:
				case 82:
					prepareGamingPause();
					return true;
				case 84:
				case 85:
					changeAdapter(coverMenu);
					return true;
				case 77:
					return true;
				default:
					break;
				}
			}
			handled = super.onKeyDown(keyCode, event);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IGameAdapter adapter = currentAdapter;
		if(adapter != null){
			// Menus are restarted and the overlays for the current view are posted again, since
			// onPause may have left a pause wrapper in front.
			assureMenuStart(adapter);
			menuChanged(adapter.id);
		}
		soundManager.start();
		
		_glSurfaceView.setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY );
	}

	private void finishGame()
	{
		this.finish();
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (gamecontext != null)
		{
			gamecontext.release();
		}
	
		SoundAdapter.releaseInstance();
	}
	
	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
		case R.id.pauseview_menu:
			
			IGameAdapter main = getMainView(_pauseAdapter);
			main.onStop();
			
			coverMenu.onStart();
			coverMenu.onResume();
			synchronized (menuLock) {
				currentAdapter = main;
			}
			changeAdapter(coverMenu);
			
			break;
		case R.id.pauseview_resume:
			main = getMainView(_pauseAdapter);
			main.onResume();
			synchronized (menuLock) {
				currentAdapter = main;
			}
			changeAdapter(main);
			break;
		case R.id.pauseview_retry:
			main = getMainView(_pauseAdapter);
			main.onStop();
			main.onStart();
			main.onResume();
			synchronized (menuLock) {
				currentAdapter = main;
			}
			changeAdapter(main);
			break;
		case R.id.share_bt:
			showShare();
			// Returns early so sharing leaves the pause panel, sound and render mode as they were.
			return;
		default:
			break;
		}

		hidePause();
		soundManager.start();
		
		_glSurfaceView.setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY );
	}


	private void showShare() {
		ShareAppInfo info = getShareAppInfo();
		
		ShareUtil.share(this, info.score, info.mode, info.type, info.path);

	}

	/**
	 * The picture path is always filled; outside the game-over screen the message type is Empty
	 * and mode and score stay null.
	 */
	private ShareAppInfo getShareAppInfo() {
		
		ShareAppInfo info = new ShareAppInfo();
		info.path = ShareFileUtil.getShareFileFromAsset(this, SHARE_PICTURE);
		
		if(gameoverMenu != currentAdapter){
			info.type = ShareMsgType.Empty;
			
			return info;
		}
		
		int id = gameoverMenu.getPreviousMenu();
		if(id == 79){
			info.mode = GameApplication._modeTitles[3] + " Mode";
			int score = gameoverMenu.getScore();
			// Task results are counted in tasks with a singular form, so a score of 1 gives "1
			// task" and 3 gives "3 tasks".
			info.score = score + (score == 1 ? " task" : " tasks");
			info.type = ShareMsgType.LevelMode;
		}else{
			info.mode = GameApplication._modeTitles[getClientGameMode(id)] + " Mode";
			info.score = String.valueOf(gameoverMenu.getScore());
			info.type = ShareMsgType.ScoreMode;
		}
		
		
		return info;
	}
	
	class ShareAppInfo{
		ShareMsgType type;
		String mode;
		String score;
		String path;
	}

	private void gameoverHighScore(){
		Intent intent = new Intent(this, HighScoresActivity.class);
		intent.putExtra("mode", getClientGameMode(gameoverMenu.getPreviousMenu()));
		intent.putExtra("global", true);
		startActivity(intent);
	}
	
	/**
	 * Saves the score through the name field once per record key set in startGameoverAdapter; a
	 * repeat call with the same key does nothing.
	 */
	private void saveNewScore(){
		long recordKey = gameoverMenu.getRecordKey();
		if(recordKey != lastRecord){
			lastRecord = recordKey;
			int mode = getClientGameMode(gameoverMenu.getPreviousMenu());
			int score =  gameoverMenu.getScore();
			userNameText.saveScore(score,mode);
		}
	}
	
	private void submitScore(){
		int score =  gameoverMenu.getScore();
		HighScoresHelper.submitHighScore(this, AdController.INSTANCE, getClientGameMode(gameoverMenu.getPreviousMenu()), score, this);
	}
	
	/**
	 * Maps game ids to the score client's mode numbers: task 3, classic 0, zen 1, pipeline 2; any
	 * other id also yields 0.
	 */
	private int getClientGameMode(int id){
		int mode = 0;
		switch (id) {
		case 79:
			mode = 3;
			break;
		case 81:
			mode = 0;
			break;
		case 82:
			mode = 1;
			break;
		case 83:
			mode = 2;
			break;
		}
		return mode;
	}

	@Override
	public void OnSubmit(String name) {
		// A null name, or a name the field accepts, hides the submit control on the game-over
		// screen; a rejected name leaves it visible.
		if(name == null || userNameText.changeUserName(name)){
			gameoverMenu.hideSubmit();
		}
	}


	@Override
	public void onChange( View view, boolean status ) {
		switch( view.getId() ) {
		case R.id.music_bt:
			PrefferHelper.putPreffer(this, "sound", status);
			refleshSound();
			break;
		case R.id.shake_bt:
			PrefferHelper.putPreffer(this, "Shake", status);
			break;
		}
	}

	/**
	 * Posts the code that switches drawing to on-demand once the pause screen has been drawn.
	 */
	public void noticeShowPause() {
		sendMessage(PAUSEVIEW_FIRSTRENDER);
		
	}

	

}
