/*
 * Abstract base for a drawable layer. Subclasses implement update, reset and onDrawFrame, and they
 * get the game context with its textures and models captured at construction. offset stores a
 * position for subclasses to use.
 */
package com.melverio.game.view;

import android.graphics.Rect;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.GLModels;

public abstract class Layer {
	
	protected GameContext _context = null;
	
	protected float offsetx = 0;
	protected float offsety = 0;
	protected float width = 0;
	protected float height = 0;
	
	protected GLTextures _textures = null;	
	protected GLModels models = null;
	
	public boolean hidden = false;
	
	
	public Layer(GameContext context) {
		_context = context;
		_textures = context.textures;
		models = context.models;
	}
	

	public abstract void update(GameContext context);
	
	public abstract void reset();
	
	public int getAnimaSize(){
		return 0;
	}
	
	public abstract void onDrawFrame(GLPerspective gl);
	
	public void offset(float x, float y){
		offsetx = x;
		offsety = y;
	}
	
	public boolean intersects(Rect rect) {
		// Tests against a box of width by height at the origin, truncated to int, and ignores
		// offsetx and offsety.
		return rect.intersects(0, 0, (int)width, (int)height);
	}
}
