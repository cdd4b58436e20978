/*
 * Turns the stream of swipe points into slice hits and a drawn slice trail. Input code calls
 * addTouchPoint, which stamps each point and appends it to a list guarded by its own lock. Each
 * update copies that list, marks expired points from the oldest end invisible, and tests up to the
 * five newest live points against each fruit. The first hit on a fruit starts its split animation,
 * notifies the listener and plays its sound. postTouch then recycles invisible points into the
 * pool, and drawing copies the list again to build a trail that widens toward the newest point.
 */
package com.melverio.fruit.layer;

import android.util.FloatMath;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.geometry3d.Cache3d;
import com.melverio.game.geometry3d.Transform3d;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;
import com.melverio.game.view3d.DynamicLine;

import java.util.Iterator;
import java.util.Random;

import jinngine.math.Matrix4;
import jinngine.math.Transforms;
import jinngine.math.Vector3;

import org.anddev.andengine.util.pool.Pool;
import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Polygon;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

public class TouchLayer extends Layer {

	/**
	 * Capacity of the point list and of both snapshot arrays, so the list must not grow past this
	 * many points between updates.
	 */
	private static final int SLICE_MAX = 64;
	public static final float indentLength = 250;


	public static interface FruitTouchListener {
		public boolean isSkipTouch(FruitDrawable fruit);

		public void fruitTouched(FruitDrawable fruit,
				TouchPoint touchPoint);
		public void checkCombo(GameContext context);
	}

	// slice textures, one picked at random for the line
	private static int[] slices = {101, 102,
			103, 104, 105,
			106

	};

	/**
	 * Used both as the pool size argument and as the length of the fruit snapshot array.
	 */
	private final int TP_ADDING = 32;

	// all touch points, guarded by synchronizing on the list
	private ListBuffer<TouchPoint> touchpoints = null;

	private Pool<TouchPoint> _tpPool = new Pool<TouchPoint>(TP_ADDING) {

		@Override
		protected TouchPoint onAllocatePoolItem() {
			return new TouchPoint();
		}

	};


	/**
	 * Snapshots are separate for drawing and updating, so each pass works on its own copy outside
	 * the list lock.
	 */
	private TouchPoint[] drawSnap = null;
	private TouchPoint[] updateSnap = null;
	private FruitDrawable[] fruitSnap = null;


	// touchPoint line
	private DynamicLine line = null;

	private Random random = new Random();

	private float maxWidth = 12;

	private Transform scratchTransfrom = null;
	private Transform projTransfrom = null;
	private Transform circleTransfrom = null;
	/**
	 * Five rectangles, one for each of the at most five newest points that detectTouch tests.
	 */
	private Rectangle[] rect = null;
	private Polygon tri = null;
	private Circle circle = null;

	private Transform3d transform3d = null;

	private Vector3 _bVector = new Vector3();
	private Vector3 _bVectorRes = new Vector3();

	// -- relevant layers
	private FruitLayer fruitlayer = null;

	// ------------------------
	private CollisionDetector dector = null;

	public boolean disableTouch = false;
	public boolean disableNewTouch = false;

	// ------------- listeners -------------
	private FruitTouchListener listener = FruitEventAdapter.instance;

	// ------------------------------------------------------
	public TouchLayer(GameContext context) {
		super(context);

		fruitlayer = context.fruitlayer;

		maxWidth = 12;

		touchpoints = new ListBuffer<TouchPoint>(SLICE_MAX);

		updateSnap = new TouchPoint[SLICE_MAX];
		drawSnap = new TouchPoint[SLICE_MAX];


		line = new DynamicLine(103, 138);
		fruitSnap = new FruitDrawable[TP_ADDING];

		scratchTransfrom = new Transform();
		projTransfrom = new Transform();
		circleTransfrom = new Transform();

		tri = new Polygon();
		circle = new Circle();

		rect = new Rectangle[5];
		for (int i = 0; i < rect.length; i++) {
			rect[i] = new Rectangle();
		}

		Vector2[] trivert = new Vector2[3];
		for (int i = 0; i < 3; i++) {
			trivert[i] = Vector2Pool.directorInstance();
		}
		tri.setVertices(trivert);

		dector = new CollisionDetector();

		transform3d = new Transform3d();
	}

	/**
	 * Builds the point's hit rectangle in world space: maxWidth wide and point.distance long,
	 * rotated by point.radius and moved to the point. The vertices and centre are transformed in
	 * place, and scratchTransfrom is reset to identity afterwards. Collision tests then pass it as
	 * the rectangle's transform and leave the shape where it is. initAABB must run after the
	 * transform so left/right/top/bottom hold world bounds.
	 */
	private void createTouchRect(TouchPoint point, Rectangle touchRect) {
		point.touchRect = null;
		touchRect.resetRect(maxWidth, point.distance);
		touchRect.symmetryTopCenter();

		scratchTransfrom.identity();
		scratchTransfrom.rotate(point.radius);
		scratchTransfrom.translate(point.x, point.y);

		Vector2[] vers = touchRect.getVertices();
		int size = vers.length;
		for (int j = 0; j < size; j++) {
			scratchTransfrom.transform(vers[j]);
		}
		scratchTransfrom.transform(touchRect.getCenter());
		scratchTransfrom.identity();
		touchRect.initAABB();

		point.touchRect = touchRect;
	}

	/**
	 * Each update marks every projection stale, so detectTouch recomputes a fruit's projection at
	 * most once, and only when that fruit reaches the projection test.
	 */
	private void destroyProject(FruitDrawable[] drawables, int total) {
		// mark projections dirty
		for (int i = 0; i < total; i++) {
			drawables[i].proj.makeDirty();
		}
	}

	private void findTouch(FruitDrawable drawable, TouchPoint touchPoint) {
		initFruitAnimation(drawable, touchPoint);
		listener.fruitTouched(drawable, touchPoint);
		// sound
		_context.sound.playEffect(drawable.fruitmodel.sliceSound);
	}

	/**
	 * The cut normal is the stroke angle plus a quarter turn. scratchVector becomes (-1.2·cos,
	 * -1.2·sin, 1) of that angle, normalised, and the two halves merge it into the spin axis with
	 * opposite weights of -3.5 and 3.5. The apart velocity is 3 to 5 units times (sin, -cos) of
	 * the normal angle, which equals (cos r, sin r) of the stroke angle r. The starting offset is
	 * one step of that velocity.
	 */
	private void initFruitAnimation(FruitDrawable drawable, TouchPoint touchPoint) {
		drawable.sliced();
		drawable.scratchRadius = touchPoint.radius;

		float sin = (float) Math.sin(touchPoint.radius + Math.PI / 2);
		float cos = (float) Math.cos(touchPoint.radius + Math.PI / 2);

		drawable.scratchVector.a1 = cos;
		drawable.scratchVector.a2 = sin;
		Vector3.multiply(drawable.scratchVector, -1.2f);
		drawable.scratchVector.a3 = 1;
		Vector3.normalize(drawable.scratchVector);

		float speed = drawable.getRotateSpeed() * 0.25f;
		
		float speedRight = Transforms.mergetRotate(
				drawable.aix, 
				speed, 
				drawable.scratchVector,
				-3.5f, 
				drawable.aixRight);

		drawable.setDegreeRight(0);
		drawable.setRotateSpeedR(speedRight);

		float speedLeft = Transforms.mergetRotate(
				drawable.aix, 
				speed, 
				drawable.scratchVector,
				3.5f, 
				drawable.aixLeft);

		drawable.setRotateSpeedL(speedLeft);
		drawable.setDegreeLeft(0);

		// apart
		speed = 3 + (random.nextFloat() * 2);
		float aparSpeedX = sin * speed;
		float aparSpeedY = -cos * speed;

		drawable.setApartSpeedX(aparSpeedX);
		drawable.setApartSpeedY(aparSpeedY);

		drawable.setApartX(1.0f * aparSpeedX);
		drawable.setApartY(1.0f * aparSpeedY);

		// aline normal
		boolean reverse = alineFruit(drawable.aix, drawable.getDegree(), drawable.fruitmodel.normal,
				drawable.scratchRadius, drawable.scratchMatrix);
		drawable.copyMatrix();

		drawable.reverse = reverse;
		// set slice
		drawable.sliceAnima = true;
	}

	/**
	 * Removes and recycles every point marked invisible, whether detectTouch expired it or wipe
	 * cleared it.
	 */
	private void postTouch(GameContext context) {

		synchronized (touchpoints) {
			Iterator<TouchPoint> iterator = touchpoints.iterator();
			while (iterator.hasNext()) {
				TouchPoint tp = iterator.next();
				if (!tp.visiable) {
					iterator.remove();
					tp.recycle();
				}
			}

		}
	}

	/**
	 * Overlap of the hit rectangle with the fruit's projected box, with y growing upward, so top
	 * is greater than bottom.
	 */
	private boolean projAABB(FruitDrawable.Projection proj, TouchPoint tp) {
		Rectangle b = tp.touchRect;
		return (b.left < proj.projRight && proj.projLeft < b.right)
				&& (b.top > proj.projBottom && proj.projTop > b.bottom);
	}

	private void randomSliceColor() {
		line.setTexture(slices[random.nextInt(slices.length)]);
	}

	/**
	 * Copies the list under the lock and returns its size. The array must hold at least that many
	 * entries.
	 */
	private int takeSnap(TouchPoint[] points) {
		synchronized (touchpoints) {
			int total = touchpoints.size();
			touchpoints.toArray(points);
			return total;
		}
	}

	/**
	 * Quick reject against the square of half-size fruitmodel.width around the fruit, then an
	 * exact circle-versus-rectangle test. The rectangle is already in world space, so the identity
	 * scratchTransfrom goes with it.
	 */
	private boolean wideAABB(FruitDrawable fruit, TouchPoint point) {
		Rectangle b = point.touchRect;
		float x = fruit.getX();
		float y = fruit.getY();
		float width = fruit.fruitmodel.width;

		if (!(b.left >= x + width) && !(b.right <= x - width)
				&& !(b.top <= y - width) && !(b.bottom >= y + width)) {
			circle.setCenter(fruit.getX(), fruit.getY());
			circle.setRadius(width);
			circleTransfrom.identity();
			return dector.detect(circle, circleTransfrom, b, scratchTransfrom);
		}
		return false;
	}

	/**
	 * Points arriving while disableNewTouch is set are dropped. The nano timestamp taken here is
	 * what detectTouch later compares with SCRETCH_LIFE.
	 */
	public void addTouchPoint(float x, float y, float distance, float disx,
					float disy, float degree, float radius) {

		if (!disableNewTouch) {
			synchronized (touchpoints) {
				TouchPoint point = _tpPool.obtainPoolItem();
				point.x = x;
				point.y = y;
				point.disx = disx;
				point.disy = disy;
				point.degree = degree;
				point.distance = distance;
				point.radius = radius;
				point.visiable = true;
				point._nanoTime = _context.getCurrentNanoTime();

				touchpoints.add(point);
			}
		}
	}
	
	
	
	/**
	 * Rotates the model normal by the fruit's current rotation and compares it with the unit
	 * vector at the given angle in the x-y plane. A negative dot product sets reverse, and the
	 * cross axis is flipped to match. The rotation angle is asin of the cross length, at most a
	 * quarter turn for unit vectors, so the normal turns onto that vector or its opposite,
	 * whichever is nearer. The combined matrix is packed into toSet.
	 */
	public boolean alineFruit(Vector3 aix, float degree, Vector3 normal,float radian, double[] toSet) {
		transform3d.loadIdentity();
		transform3d.rotate(degree, aix);

		Vector3 n = transform3d.tranform(normal);
		Vector3 q = Cache3d.instance.newVector(Math.cos(radian), Math.sin(radian), 0);
		

		Vector3 cross = n.cross(q);

		double dot = n.dot(q);
		boolean reverse = false;
		if (dot < 0) {
			reverse = true;
		}
		double sinnum = cross.norm();
		
		// Normal and stroke vector are already parallel, so the current rotation is stored
		// unchanged.
		if (sinnum < 0.001) {
			// donot need line up
			Matrix4.pack(transform3d.currentMatirx(), toSet);
			Cache3d.instance.freeVector(n);
			Cache3d.instance.freeVector(cross);
			Cache3d.instance.freeVector(q);
			return reverse;
		}

		if (reverse) {
			Vector3.multiply(cross, -1);
		}
		
		Vector3 w = cross.normalize();
		float rotatedRadian = (float) Math.asin(sinnum);
		transform3d.rotateR(rotatedRadian, w);
		Matrix4.pack(transform3d.currentMatirx(), toSet);

		Cache3d.instance.freeVector(q);
		Cache3d.instance.freeVector(w);
		Cache3d.instance.freeVector(n);
		Cache3d.instance.freeVector(cross);
		return reverse;
	}
	
	/**
	 * adjust this.touchpoints
	 *
	 */
	public void detectTouch(GameContext context) {
		
		// Expiry scans from index 0 and stops at the first fresh point, relying on the list being
		// in arrival order. For example, ages over, over, under the life give oldIndex 1, and one
		// point remains after the shift.
		int updateSnapSize = takeSnap(updateSnap);

		// kill the old element
		int oldIndex = -1;
		long current = context.getCurrentNanoTime();
		for (int i = 0; i < updateSnapSize; i++) {
			TouchPoint touchpoint = updateSnap[i];
			long deltaT = current - touchpoint._nanoTime;
			if (deltaT > GameConstant.SCRETCH_LIFE) {
				oldIndex = i;
				touchpoint.visiable = false;
			} else {
				break;
			}
		}
		
		int fruitTotal = fruitlayer.takeSnap(fruitSnap);
		// mark projections dirty
		destroyProject(fruitSnap, fruitTotal);

		// Expired points are already marked invisible, so postTouch still removes them when touch
		// is disabled.
		if (disableTouch) {
			return;
		}

		System.arraycopy(updateSnap, oldIndex + 1, updateSnap, 0, updateSnapSize
				- oldIndex - 1);
		updateSnapSize = updateSnapSize - oldIndex - 1;
		
		// When no live points remain, a new trail texture is chosen for the next stroke.
		if (updateSnapSize == 0) {
			randomSliceColor();
			return;
		}

		// only test 5 for wide aabb & gemetry
		int limit = updateSnapSize - 6;
		if(limit < -1) {
			limit = -1;
		}

		int index = 0;

		for (int i = updateSnapSize - 1; i > limit; i--) {
			createTouchRect(updateSnap[i], rect[index++]);
		}
		
		
		FruitDrawable drawable = null;

		for (int findex = 0; findex < fruitTotal && !disableTouch; findex++) {
			
			drawable = fruitSnap[findex];
			// Points are tried newest first, and the break means a fruit is hit by at most one
			// point per update. fastTouch fruits use the circle test, and the others use their
			// projection and their own detectTouch.
			if (listener.isSkipTouch(drawable) || drawable.touchImmunity()) {
				continue;
			}

			for (int touchIndex = updateSnapSize - 1; touchIndex > limit
					&& !disableTouch; touchIndex--) {

				TouchPoint tp = updateSnap[touchIndex];
				
				if(drawable.fruitmodel.fastTouch && wideAABB(drawable, tp)) {
					findTouch(drawable, tp);
					break;
				}
				
				// projection
				if (drawable.proj.dirty) {
					drawable.doProject(this.transform3d, this._bVector, _bVectorRes);
				}			

				if (projAABB(drawable.proj, tp)) {
					if (drawable.detectTouch(dector, projTransfrom, tp, scratchTransfrom)) {
						findTouch(drawable, tp);
						break;
					}
				}
			}
		}
	}

	public void drawScretch(GLPerspective gl) {
		int drawSize = takeSnap(drawSnap);
		if(drawSize == 0) {
			return;
		}
	
		// The starting value of 10 keeps the accumulated width below maxWidth/2. For distances 10,
		// 20 and 30, totaldis is 70, halfWidth is about 0.0857, and widths grow 0.86, 2.57, 5.14
		// toward the newest point.
		float totaldis = 10;
		for (int i = 0; i
				< drawSize
				; i++) {
			TouchPoint point = drawSnap[i];
			totaldis += (point.distance);
		}

		// y adds each distance divided by SLICE_HEIGHT, giving the texture coordinate along the
		// trail, and u is the total.
		float stepLength = 1F / GLTextures.SLICE_HEIGHT;
		float u = totaldis * stepLength;
		float halfWidth = maxWidth / totaldis * 0.5f;

		if (drawSize == 1) {
			line.reset();
			TouchPoint drawPoint = drawSnap[0];

			float width = drawPoint.distance * halfWidth;
			float y = drawPoint.distance * stepLength;
			line.startLine(drawPoint.x, drawPoint.y, drawPoint.radius,
					width, drawPoint.distance, y);

		} else {
			line.reset();
			TouchPoint drawPoint = drawSnap[0];
			float width = drawPoint.distance * halfWidth;
			float y = drawPoint.distance * stepLength;

			line.startLine(drawPoint.x, drawPoint.y, drawPoint.radius,
					width, drawPoint.distance, y);

			for (int i = 1; i < drawSize; i++) {
				TouchPoint topoint = drawSnap[i];
				width += topoint.distance * halfWidth;
				y += topoint.distance * stepLength;
				line.addLine(topoint.x, topoint.y, topoint.radius, width, y);
			}
		}

		// The trail is capped beyond the newest point at distance maxWidth, in the direction
		// (-sin, cos) of its angle.
		TouchPoint lastone = drawSnap[drawSize - 1];
		float radius = lastone.radius;
		float sin = -FloatMath.sin(radius);
		float cos = FloatMath.cos(radius);

		float endX = lastone.x + maxWidth * sin;
		float endY = lastone.y + maxWidth * cos;
		line.endLine(endX, endY, u);

		line.update();

		line.drawing(gl);
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		drawScretch(gl);
	}

	@Override
	public void reset() {

	}

	/**
	 * Null restores the default FruitEventAdapter listener, so listener is never null.
	 */
	public void setListener(FruitTouchListener touchlistener) {
		if (touchlistener == null) {
			this.listener = FruitEventAdapter.instance;
		} else {
			this.listener = touchlistener;
		}
	}

	public void showBombSlice() {

	}

	/**
	 * Order matters: hits are found before postTouch recycles the expired points, and combos are
	 * checked after this update's hits.
	 */
	@Override
	public void update(GameContext context) {
		detectTouch(context);
		postTouch(context);
		listener.checkCombo(context);
	}
	
	/**
	 * Clears all points immediately, marking each invisible and recycling it.
	 */
	public void wipe() {
		synchronized (touchpoints) {
			Iterator<TouchPoint> iterator = touchpoints.iterator();
			while (iterator.hasNext()) {
				TouchPoint tp = iterator.next();
				tp.visiable = false;
				iterator.remove();
				tp.recycle();
			}

		}
	}

}
