/*
 * Base drawable for a fruit in the 3D scene. It holds motion state (position and speed from
 * Model3d, spin, vertical acceleration), slice state (two halves, each with its own axis, angle,
 * spin and a shared separation offset), visibility flags and a cached 2D projection used for touch
 * tests. update integrates motion each tick unless a slice has frozen it; drawing renders either
 * the whole model or two halves pushed apart; onObtain resets the instance for reuse. Subclasses
 * supply hit shapes by overriding doProject, detectTouch and drawTest.
 */
package com.melverio.fruit.view3d;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.model3d.FruitModel;
import com.melverio.fruit.model3d.Model;
import com.melverio.game.geometry3d.Transform3d;
import com.melverio.game.model3d.Model3d;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.IDrawAble;

import javax.microedition.khronos.opengles.GL10;

import jinngine.math.Matrix4;
import jinngine.math.Vector3;

import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Transform;

public class FruitDrawable extends Model3d implements IDrawAble {

	private static final long serialVersionUID = -735702170625067996L;
	public int _fruitId;
	// 模型形变量，用来修饰更多的动画

	public float _degree = 0;
	/**
	 * Default half angles before any slice animation changes them.
	 */
	public float _degree_l = 1;
	public float _degree_r = 2;
	public float _rotatespeed = 0;
	public float _rotatespeed_l = 0;
	public float _rotatespeed_r = 0;
	public float _scale = 1;

	public float _apart_x;
	public float _apart_y;
	public float _apart_speedx;
	public float _apart_speedy;
	public float _acclerate = 0.5f; // 加速度，只有Y轴上有

	// 模型形属性
	public boolean movingAnima = false;
	public boolean sliceAnima = false;
	public boolean touched = false;
	public int extraSound = 0;
	public boolean reverse = false;
	public boolean alive = true;
	public boolean visiable = true;
	public boolean visiableLeft = true;
	public boolean visiableRight = true;

	public float scratchRadius = 0f;
	/**
	 * Sixteen-element buffers: the double one receives a Transform3d matrix, the float copy is
	 * what glMultMatrixf takes.
	 */
	public double[] scratchMatrix = null;
	public float[] scratchMatrixF = null;

	public Vector3 scratchVector = null;
	public Vector3 aix = null;
	public Vector3 aixLeft = null;
	public Vector3 aixRight = null;

	public FruitModel fruitmodel = null;
	// 如果大于0，表示这个时间已经切中，在动画播放之前都不可以砍到
	public float freezetime = 0;
	/**
	 * Accumulated time; BombDrawable reads it to pick a spike frame, and onObtain sets it back to
	 * 0.
	 */
	public float spackFrame = 0;

	public Projection proj = null;

	
	/**
	 * Screen-plane result of doProject: a rotation angle and axis-aligned bounds. onObtain marks
	 * it dirty and doProject marks it clean.
	 */
	public class Projection  {
		public float _radius;
		public float projLeft = 0;
		public float projRight = 0;
		public float projBottom = 0;
		public float projTop = 0;
		
		/**
		 * volatile makes flag writes visible across threads; the bound fields are not volatile.
		 */
		public volatile boolean dirty = true;
		  /** Returns true if this projection is dirty */
	    public boolean isDirty() {
	    	return dirty;
	    }

	    /** Marks this projection as up to date */
	    public void clean() {
	    	dirty = false;
	    }

	    /** Marks this projection as dirty */
	    public void makeDirty() {
	    	dirty = true;
	    }
		
	}

	public int parabolaid = 0;
	/**
	 * This, not _scale, multiplies the model scale in drawing; _scale is only read and written by
	 * getScale and setScale.
	 */
	public float scale = 1;
	public int userData = 0;
	/**
	 * The whole model spins about y and each half about z by default; proj is created here and
	 * reused for the object's life.
	 */
	public FruitDrawable(){
		scratchVector = new Vector3(0, 1, 0);
		aix = new Vector3(0, 1, 0);
		aixLeft = new Vector3(0, 0, 1);
		aixRight = new Vector3(0, 0, 1);
		scratchMatrix = new double[16];
		scratchMatrixF = new float[16];
		proj = new Projection();
		extraSound = 0;
		scale = 1;
	}
	
	
	protected void drawModel(int textureid, Model model,GLPerspective perspective) {
		GL10 gl = perspective.gl;
		perspective.bindTexture(textureid);
		model.draw(gl);
	}
	
	public void copyMatrix() {
		// Converts element by element, using the double array's length (16) as the bound.
		int length = scratchMatrix.length;
		for (int index = 0; index < length; index++) {
			scratchMatrixF[index] = (float)scratchMatrix[index];
		}
	}
	

	@Override
	public void drawing(GLPerspective perspective) {
		
	}
	
	/**
	 * Draws the hit shape, then the fruit, then the hit shape again 100 units nearer on z so it
	 * stays visible over the model.
	 */
	public void debugDraw(GLPerspective perspective, Transform3d mdt, GLTextures textures) {
		drawTest(perspective, textures);
		drawing(perspective, mdt);
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, 100);
		drawTest(perspective, textures);
		gl.glPopMatrix();
		
		
	}

	public void setModel(FruitModel fruitmodel) {
		this.fruitmodel = fruitmodel;
	}

	/**
	 * 画水果
	 */
	public void drawing(GLPerspective perspective, Transform3d mdt) {
		GL10 gl = perspective.gl;
		if (visiable) {
			FruitModel fruitmodel = this.fruitmodel;
			// Bombs are skipped here; BombDrawable overrides this method to draw them.
			if (fruitmodel.isBomb) {
				return;
			}
			if (touched) {
				// 用被切碎的模型去画
				float apx = getApartX();
				float apy = getApartY();
				// Each half's rotation starts from identity, so no earlier transform leaks in.
				mdt.loadIdentity();
				Matrix4.set(mdt.currentMatirx(), scratchMatrix);

				gl.glPushMatrix();
				gl.glTranslatef(getX(), getY(), getZ());

				// 缩放
				float sca = fruitmodel.scale * scale;
				// Separation offsets scale with the instance scale only, not with the model scale.
				apx = apx * scale;
				apy = apy * scale;
				// 右边部分
				if (visiableRight) {
					mdt.pushMatrix();
					mdt.rotate(getDegreeRight(),aixRight);
					// Order per half: move by the offset, apply its own rotation, then scale, so
					// each half spins about its own origin after moving outward.
					Matrix4.pack(mdt.currentMatirx(), scratchMatrixF);

					gl.glPushMatrix();
					gl.glTranslatef(apx, apy, 0);
					gl.glMultMatrixf(scratchMatrixF, 0);
					gl.glScalef(sca, sca, sca);

					// reverse swaps which mesh goes on which side; models[0] is drawn as right and
					// models[1] as left.
					if (reverse) {
						drawModelLeft(fruitmodel, gl, perspective);
					} else {
						drawModelRight(fruitmodel, gl, perspective);
					}

					gl.glPopMatrix();
					mdt.popMatrix();
				}

				if (visiableLeft) {
					mdt.pushMatrix();
					mdt.rotate(getDegreeLeft(),aixLeft);
					Matrix4.pack(mdt.currentMatirx(), scratchMatrixF);

					gl.glPushMatrix();
					// The left half uses the negated offset, so the halves separate symmetrically
					// from the fruit's centre.
					gl.glTranslatef(-apx, -apy, 0);
					gl.glMultMatrixf(scratchMatrixF, 0);
					gl.glScalef(sca, sca, sca);
					
					if (reverse) {
						drawModelRight(fruitmodel, gl, perspective);
					}else {
						drawModelLeft(fruitmodel, gl, perspective);
					}
					gl.glPopMatrix();
					mdt.popMatrix();
				}
				gl.glPopMatrix();
			} else {
				// 整个模型画
				gl.glPushMatrix();
				gl.glTranslatef(getX(), getY(), getZ());
				gl.glRotatef(getDegree(),(float)aix.a1, (float)aix.a2, (float)aix.a3);
				float sca = fruitmodel.scale * scale;
				gl.glScalef(sca, sca, sca);
				
				drawModel(fruitmodel.textureid, fruitmodel.modelWhole, perspective);
				gl.glPopMatrix();
			}

		}
	}
	
	public void drawModelLeft(FruitModel fruitmodel, GL10 gl,GLPerspective perspective) {
		drawModel(fruitmodel.textureid, fruitmodel.models[1], perspective);
	}
	
	public void drawModelRight(FruitModel fruitmodel, GL10 gl,GLPerspective perspective) {
		drawModel(fruitmodel.textureid, fruitmodel.models[0], perspective);
	}
	
	protected void drawTest(GLPerspective perspective , GLTextures textures) {	
		Frame projCircle = textures.circleFrame;
		// Default hit preview: a circle of diameter 2 × width centred at (_x, _y).
		projCircle.setSize(fruitmodel.width * 2, fruitmodel.width * 2);
		projCircle.update();
		projCircle.alineCenter();
		projCircle.setPosition(_x, _y);
		projCircle.drawing(perspective);
		
	}
	
	/**
	 * The base class never reports a hit; only subclasses that override this can be touched.
	 */
	public boolean detectTouch(CollisionDetector crashDetector, Transform tempTransform, TouchPoint point, Transform tempTransform02) {
		return false;
	}
	
	/**
	 * True when dead, already sliced, or hidden; such fruit should be ignored by touch handling.
	 */
	public boolean touchImmunity() {
		return (!alive)|| touched ||(!visiable);
	}

	public boolean isBomb() {
		return false;
	}
	
	
	/**
	 * No shape to compute here, so it only clears the dirty flag.
	 */
	public void doProject(Transform3d temp, Vector3 tempV0, Vector3 tempV1) {
		proj.clean();
	}
	
	public float getAcclerate() {
		return _acclerate;
	}
	public float getApartSpeedX() {
		return _apart_speedx;
	}
	public float getApartSpeedY() {
		return _apart_speedy;
	}
	public float getApartX() {
		return _apart_x;
	}
	public float getApartY() {
		return _apart_y;
	}
	public float getDegree() {
		return _degree;
	}
	public float getDegreeLeft() {
		return _degree_l;
	}
	public float getDegreeRight() {
		return _degree_r;
	}
	public float getRotateSpeed() {
		return _rotatespeed;
	}
	
	public float getRotateSpeedL() {
		return _rotatespeed_l;
	}
	
	public float getRotateSpeedR() {
		return _rotatespeed_r;
	}
	
	public float getScale() {
		return _scale;
	}

	public boolean isReverse() {
		return reverse;
	}
	
	/**
	 * Resets flags, offsets and speeds; angles, spin speeds, acceleration, axes, _fruitId and
	 * parabolaid keep their previous values unless the caller sets them.
	 */
	@Override
	public void onObtain() {
		reverse = false;
		alive = true;
		visiable = true;
		visiableLeft = true;
		visiableRight = true;
		touched = false;
		freezetime = 0;
		// drawing, drawTest and doProject dereference fruitmodel, so setModel must follow before
		// any of them runs.
		fruitmodel = null;
		userData = -1;
		spackFrame = 0;
		proj.makeDirty();
		scale = 1f;
		extraSound = 0;
		movingAnima = false;
		sliceAnima = false;
		setX(0);
		setY(0);
		setSpeedX(0);
		setSpeedY(0);
		setApartSpeedX(0);
		setApartSpeedY(0);
		setApartX(0);
		setApartY(0);
	}

	public void setAcclerate(float _acclerate) {
		this._acclerate = _acclerate;
	}

	public void setApartSpeedX(float _apart_speedx) {
		this._apart_speedx = _apart_speedx;
	}

	public void setApartSpeedY(float _apart_speedy) {
		this._apart_speedy = _apart_speedy;
	}

	public void setApartX(float _apart_x) {
		this._apart_x = _apart_x;
	}

	public void setApartY(float _apart_y) {
		this._apart_y = _apart_y;
	}
	public void setDegree(float _degree) {
		this._degree = _degree;
	}

	public void setDegreeLeft(float _degree_l) {
		this._degree_l = _degree_l;
	}

	public void setDegreeRight(float _degree_r) {
		this._degree_r = _degree_r;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setRotateSpeed(float _rotatespeed) {
		this._rotatespeed = _rotatespeed;
	}

	public void setRotateSpeedL(float _rotatespeed) {
		this._rotatespeed_l = _rotatespeed;
	}

	public void setRotateSpeedR(float _rotatespeed) {
		this._rotatespeed_r = _rotatespeed;
	}

	public void setScale(float _scale) {
		this._scale = _scale;
	}

	/**
	 * Freezes motion for 5 time units; during that window update only counts the freeze down.
	 */
	public void sliced() {
		touched = true;
		freezetime = 5.0f;
	}

	/**
	 * Enables the per-tick integration in update with the given start speeds and vertical
	 * acceleration.
	 */
	public void startMoving( float speedx, float speedy, float acc) {
		setSpeedX(speedx);
		setSpeedY(speedy);
		setAcclerate(acc);
		movingAnima = true;
	}

	public void update(float time) {
		// The tick that ends the freeze applies no motion; e.g. freezetime 5 with steps of 2 goes
		// 3, 1, -1, and motion resumes on the next call.
		if (freezetime > 0) {
			freezetime -= time;
		} else {
			if (movingAnima) {
				setX(getX() + getSpeedX() * time);
				setDegree(getDegree() + getRotateSpeed() * time);
				// x moves at constant speed, while y uses the average of the old and new speeds;
				// e.g. speedy 10, acceleration -2, time 1 gives new speed 8 and y += 9.
				float oldspeedy = getSpeedY();
				float newspeedy = oldspeedy + getAcclerate() * time;
				setY(getY() + (oldspeedy + newspeedy) / 2 * time);
				setSpeedY(newspeedy);
			}

			// Independent of movingAnima, so a sliced fruit can keep flying while its halves spin
			// and separate.
			if (sliceAnima) {
				setDegreeLeft(getDegreeLeft() + getRotateSpeedL() * time);
				setDegreeRight(getDegreeRight() + getRotateSpeedR() * time);
				setApartX(getApartX() + getApartSpeedX() * time);
				setApartY(getApartY() + getApartSpeedY() * time);
			}
		}
	}


	


}
