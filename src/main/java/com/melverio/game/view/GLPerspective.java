/*
 * Wraps the OpenGL ES 1.0 context used for drawing. setupView stores the GL10 it is given, sets
 * fixed blending and texturing state, and creates the textures; the other methods then use that
 * stored context to bind textures, set projections and shake the screen. setupView must therefore
 * run before bindTexture, loadTextures, preDrawing or viewOrtho. When TEST is set, calls go
 * through a GlWrapper, whose matrix count can be printed and reset.
 */
package com.melverio.game.view;

import android.content.res.Resources;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.game.model3d.Texture;

import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GLPerspective {
	
	public static boolean TEST = false;
	
	/**
	 * The raw context. gl holds either this object or a wrapper around it.
	 */
	private GL10 _gl = null;
	
	public GL10 gl = null;
	public GlWrapper glwrapper = null;
	
	private GLTextures gltexture = null;
	
	public GLPerspective(GLTextures gltexture){
		this.gltexture = gltexture;
	}

	public void bindTexture(int id) {
		gltexture.bindTexture(id, _gl);
	}
	
	public void bindTexture(Texture texture) {
		gltexture.bindTexture(texture, _gl);
	}
	
	public boolean loadTextures(Resources res) {
		try {
			return gltexture.loadTextures(res, gl);
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return true;
	}

	/**
	 * Remaining shake time, counted down in the units of context.getStride(); the screen shakes
	 * only while it is positive.
	 */
	private float quakeTime = 0;
	private Random random = new Random();
	/**
	 * Uses the stored context, not the gl argument. Example: quake(300) with a stride of 16 counts
	 * 300, 284, … 12, -4, so the screen shakes for 19 calls.
	 */
	public void preDrawing(GameContext context, GL10 gl) {
		if(quakeTime > 0) {
			this.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			// Each offset is 10 * [0,1) - 5, a value from -5 up to but not including 5 units on x
			// and on y.
			this.gl.glTranslatef(10 * random.nextFloat() - 5, 10 * random.nextFloat() - 5, 0);		
			quakeTime -= context.getStride();
		}
	}

	public void printTest() {
		if(TEST){
			System.out.println("Matirx count:" + glwrapper.matrixcount);
		}
	}

	public void quake(int time) {
		quakeTime = time;
	}

	public void resetTest() {
		if(TEST){
			glwrapper.matrixcount = 0;
		}
	}

	public void setupView(GL10 gl,float w, float h) {
		_gl = gl;
		if(TEST){
			glwrapper = new GlWrapper(_gl);
			this.gl = glwrapper;
		}else{
			this.gl = _gl;
		}
		this.gl.glClearDepthf(1.0f);
		// With depth testing off, draw order alone decides what ends up on top.
		this.gl.glDisable(GL10.GL_DEPTH_TEST);
		this.gl.glEnable(GL10.GL_BLEND);
		// Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA treats source colours as premultiplied
		// by alpha.
		this.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.gl.glDepthFunc(GL10.GL_LEQUAL);
		this.gl.glShadeModel(GL10.GL_SMOOTH);
		this.gl.glClearColor(0, 0, 0, 0);
		this.gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT , GL10.GL_NICEST);
		this.gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
		this.gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		this.gl.glEnable(GL10.GL_TEXTURE_2D);
		// Vertex and texture-coordinate arrays stay enabled, because drawers such as DynamicLine
		// only set their pointers.
		this.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		this.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gltexture.genGLTexture(gl);
	}
	
	/**
	 * Builds an orthographic projection centred on the origin. For example, w=480 and h=800 span x
	 * from -240 to 240 and y from -400 to 400. Leaves MODELVIEW as the current matrix.
	 */
	public void viewOrtho(float w, float h){
		float hw = w / 2f;
		float hh = h / 2f;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-hw, hw, -hh, hh, -2000f, 210f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	/**
	 * Resets both matrices to identity without setting any projection, and leaves MODELVIEW
	 * current.
	 */
	public void viewPerspective(GL10 gl){
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void viewPort(GL10 gl, int w, int h) {
		gl.glViewport(0, 0, w, h);
	}
}
