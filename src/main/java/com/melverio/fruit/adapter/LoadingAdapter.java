/*
 * Draws the loading screen: a background, a logo, a spinning circle and a four-frame label. It
 * uses its own textures, uploaded in onGLCreate. Each onDrawFrame first advances the animation by
 * the elapsed wall-clock time, then draws, then asks the activity whether loading is done, calling
 * the callback with _next once it is. onGLCreate must run before any drawing, because it creates
 * the texture ids and arms _firstdraw. onStop(GL10) deletes the textures again.
 */
package com.melverio.fruit.adapter;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.melverio.fruit.GameActivity;
import com.melverio.game.GameSettings;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.LoadingFrame;
import com.melverio.game.view.GLPerspective;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class LoadingAdapter extends AdapterWrapper {

	private static final int FRAME_ANIMA = 4;
	private static final int FRAME_BG = FRAME_ANIMA +1;
	private static final int FRAME_LOGO = FRAME_ANIMA +2;
	/**
	 * FRAME_CIRCLE shares the value 4 with FRAME_ANIMA, so indices 0..3 are label frames, 4 is the
	 * circle, 5 the background and 6 the logo. The same indices are used in TEXTURES, _frames and
	 * _textureid.
	 */
	private static final int FRAME_CIRCLE = FRAME_ANIMA;
	private static Texture TEXTURES[] = new Texture[]{
		new Texture("loading/loading_0.png",227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Texture("loading/loading_1.png",227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Texture("loading/loading_2.png",227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Texture("loading/loading_3.png",227.3331f, 60.666603f, 341.33298f, 85.333244f),
		new Texture("loading/loading_c.png", 60.666603f, 60.666603f, 85.333244f, 85.333244f),
		
		new Texture("imgs_480_320/game_background.jpg", 480f, 320f, 512, 512),
		new Texture("imgs_480_320/logo.png", 252f,150f, 256f, 256f),
	
	};

	private int[] _textureid;
	private LoadingFrame[] _frames;
	private float _indexf = 0;
	private float _degree = 0;
	private long _lastnano = 0;
	private boolean _firstdraw;

	public LoadingAdapter(GameActivity activity) {
		// The activity is passed as the callback too, so it must implement AdapterCallBack.
		super(activity, 78, activity);
		_activity = activity;
		_textureid = new int[TEXTURES.length];
		_frames = new LoadingFrame[TEXTURES.length];
		for(int i = 0; i < TEXTURES.length; i++){
			_frames[i] = new LoadingFrame(TEXTURES[i]);
		}
		
		_frames[FRAME_LOGO].setPosition(0, 40);
		
		
		// initialize frames position!
		float width = GameSettings.screenHeight / TEXTURES[FRAME_BG].height;
		width *= TEXTURES[FRAME_BG].width;
		if (width < GameSettings.screenWidth) {
			width = GameSettings.screenWidth;
		}
		_frames[FRAME_BG].setSize(width, _frames[FRAME_BG].getHeight());
		_frames[FRAME_BG].update(); 
		_frames[FRAME_BG].alineCenter();
		

		// The row is the circle, a 5-unit gap and a label frame, centred on x = 0. The circle's
		// centre sits half its width in from the left end, and the labels start just after the
		// gap.
		float rowWidth = _frames[FRAME_CIRCLE].getWidth() + _frames[0].getWidth() + 5;
		float rowXBegin = - rowWidth / 2 + _frames[FRAME_CIRCLE].getWidth() / 2;

		_frames[FRAME_CIRCLE].x = rowXBegin;

		rowXBegin = - rowWidth / 2 + _frames[FRAME_CIRCLE].getWidth() + 5;

		for (int i = 0; i < FRAME_ANIMA; i++) {
			_frames[i].setPosition(rowXBegin, 0);
			_frames[i].aline(0, -0.5f);
		}
	}
	
	

	public void onGLCreate(GL10 gl, Resources res){
		
		AssetManager am = res.getAssets();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		
		// Creates one GL id per entry of TEXTURES, stored at the same index.
		gl.glGenTextures(TEXTURES.length, _textureid, 0);

		for(int i = 0; i < TEXTURES.length; i++){
			Bitmap bitmap = loadBitmap(am, TEXTURES[i].name);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureid[i]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// The bitmap can be recycled once texImage2D has copied its pixels into the GL
			// texture.
			bitmap.recycle();
		}
		
		// glGetError clears any pending GL error flag; the returned value is ignored.
		gl.glGetError();
		
		_indexf = 0;
		// Re-arms the timing so the first frame after texture upload starts the animation from
		// zero.
		_firstdraw = true;
	}
	
	
	
	public void onStop(GL10 gl){
		gl.glDeleteTextures(TEXTURES.length, _textureid, 0);
	}
	
	private Bitmap loadBitmap(AssetManager am, String name){

        Bitmap bitmap = null;  

        try{  

            InputStream is = am.open(name);
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is, 8192));
            is.close(); 
      
        }catch(Exception e){
        	e.printStackTrace();
        }
         
        return bitmap;
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {

		updateFrameIndex();


		_frames[FRAME_BG].drawing(gl.gl, _textureid[FRAME_BG]);

		_frames[FRAME_LOGO].drawing(gl.gl, _textureid[FRAME_LOGO]);

		GL10 gl10 = gl.gl;
		// The push/pop pair keeps the 80-unit downward shift limited to the circle and the label.
		gl10.glPushMatrix();
		gl10.glTranslatef(0, - 80, 0);
		
		_frames[FRAME_CIRCLE].degree = -_degree;
		_frames[FRAME_CIRCLE].drawing(gl.gl, _textureid[FRAME_CIRCLE]);

		// Rounds, clamps and wraps the float index, so 5.6 becomes 6 and then label frame 2.
		int index = Math.round(_indexf);
		index = index < 0 ? 0 : index;
		index = index % FRAME_ANIMA;

		_frames[index].drawing(gl.gl, _textureid[index]);
		
		
		gl10.glPopMatrix();
		
		
		if(_activity.loadingGL()){
			_callback.finishLoading(this, _next);
		}
	}

	public void updateFrameIndex() {
		if (_firstdraw) {
			_indexf = 0f;
			_degree = 0;
			_lastnano = System.nanoTime();
			_firstdraw = false;
		} else {
			long now = System.nanoTime();
			long timeDiff = now - _lastnano;
			// Each 50 ms (50,000,000 ns) adds 0.15 to the label index and 15 degrees to the
			// rotation, so one second gives 3 label frames and 300 degrees.
			_indexf += timeDiff / 50000000f * 0.15f;
			_degree += timeDiff / 50000000f * 15f;
			// Equals setting _lastnano to now, so the next frame measures only its own interval.
			_lastnano += timeDiff;
		}
	}

}
