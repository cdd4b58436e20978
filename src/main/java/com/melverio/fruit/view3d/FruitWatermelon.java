/*
 * Gives the watermelon a touch shape that depends on its orientation. doProject rotates the width
 * vector by the current angle about aix; when its screen-plane length is under 7 the fruit is seen
 * end-on and one centred circle is used, otherwise two circles of radius height sit at both ends
 * of the projected axis with a rectangle between them, all rotated by proj._radius. The vertival
 * flag set there picks the branch in detectTouch and drawTest, so doProject must run before
 * either.
 */
package com.melverio.fruit.view3d;

import android.util.FloatMath;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.game.geometry3d.Transform3d;
import com.melverio.game.ui.Frame;
import com.melverio.game.utils.MathUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

import jinngine.math.Vector3;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;

public class FruitWatermelon extends FruitDrawable {

	public Rectangle _projRect = new Rectangle(40, 40);
	public Circle _projCircle1 = new Circle(40);
	public Circle _projCircle2 = new Circle(40);

	@Override
	public boolean detectTouch(CollisionDetector crashDetector,
			Transform tempTransform, TouchPoint point,
			Transform tempTransform02) {
		boolean matched = false;
		// End-on the single circle is symmetric, so no rotation is applied.
		if (vertival) {
			tempTransform.identity();
			tempTransform.translate(_x, _y);

			tempTransform02.identity();
			matched = crashDetector.detect(_projCircle1, tempTransform,
					point.touchRect, tempTransform02);
		} else {
			tempTransform.identity();
			tempTransform.rotate(proj._radius);
			tempTransform.translate(_x, _y);

			tempTransform02.identity();
			// The || chain stops at the first shape that hits, checking both end circles before
			// the joining rectangle.
			matched = crashDetector.detect(_projCircle1, tempTransform,
					point.touchRect, tempTransform02)
					|| crashDetector.detect(_projCircle2, tempTransform,
							point.touchRect, tempTransform02)
					|| crashDetector.detect(_projRect, tempTransform,
							point.touchRect, tempTransform02);
		}
		return matched;
	}

	/**
	 * Stays false until the first doProject, so until then the sideways branch runs with the
	 * 40-unit shapes built by the field initialisers.
	 */
	boolean vertival = false;

	@Override
	public void doProject(Transform3d temp, Vector3 tempV0, Vector3 tempV1) {
		// Cleared on every call so a fruit turning back sideways leaves the end-on branch.
		vertival = false;
		temp.loadIdentity();
		temp.rotate(getDegree(), aix);

		tempV0.set(fruitmodel.width, 0, 0);
		temp.tranform(tempV0, tempV1);
		float dis = FloatMath.sqrt((float) (tempV1.a1 * tempV1.a1 + tempV1.a2
				* tempV1.a2));

		// End-on, the radius is height * radiusParam, so height 20 gives 25; proj bounds that
		// circle, as TouchLayer's AABB check reads it before detectTouch.
		if (dis < 7) {
			_projCircle1.setCenter(0, 0);
			_projCircle1.setRadius(fruitmodel.height * radiusParam);
			vertival = true;
			float r = fruitmodel.height * radiusParam;
			proj.projLeft = _x - r;
			proj.projRight = _x + r;
			proj.projBottom = _y - r;
			proj.projTop = _y + r;
			proj.clean();
		} else {
			// Circles sit at ±dis along the rotated axis; e.g. dis 30 and height 15 give radius-15
			// circles at (30, 0) and (-30, 0) joined by a 60 by 30 rectangle, spanning 90 in
			// total.
			_projCircle1.setRadius(fruitmodel.height);
			_projCircle1.setCenter(dis, 0);
			_projCircle2.setRadius(fruitmodel.height);
			_projCircle2.setCenter(-dis, 0);

			float degree = MathUtil.getDegreeX(dis, 0f, 0f, (float) tempV1.a1,
					(float) tempV1.a2);
			_projRect.resetRect(dis * 2, fruitmodel.height * 2);

			_projRect.alineCenter();
			proj._radius = degree;
			// Bounds use the same formula as the banana: half extent |component| plus height,
			// offset by the fruit's position.
			proj.projLeft = (float) (-Math.abs(tempV1.a1) - fruitmodel.height);
			proj.projRight = -proj.projLeft + _x;
			proj.projLeft = proj.projLeft + _x;

			proj.projTop = (float) (Math.abs(tempV1.a2) + fruitmodel.height);
			proj.projBottom = -proj.projTop + _y;
			proj.projTop = proj.projTop + _y;
			proj.clean();
		}
	}

	/**
	 * Enlarges the end-on circle relative to the model height.
	 */
	private float radiusParam = 1.25f;

	@Override
	public void drawTest(GLPerspective perspective, GLTextures textures) {
		GL10 gl = perspective.gl;
		if (!vertival) {

			Frame projRect = textures.rectFrame;
			projRect.setSize(_projRect.getWidth(), _projRect.getHeight());
			projRect.update();
			projRect.alineCenter();

			Frame projCircle = textures.circleFrame;
			projCircle.setSize(2 * fruitmodel.height, 2 * fruitmodel.height);
			projCircle.update();
			projCircle.alineCenter();
			// The circle is drawn at +dis first; after the 180-degree turn below, the same
			// position lands at -dis, matching the second circle.
			projCircle.setPosition(_projCircle1.getCenter().x, 0);

			gl.glPushMatrix();
			gl.glTranslatef(_x, _y, 0);

			gl.glRotatef((float) Math.toDegrees(proj._radius), 0, 0, 1);
			projRect.drawing(perspective);
			projCircle.drawing(perspective);
			gl.glRotatef(180, 0, 0, 1);
			projCircle.drawing(perspective);
			gl.glPopMatrix();
		} else {
			Frame projCircle = textures.circleFrame;
			projCircle.setSize(radiusParam * 2 * fruitmodel.height, radiusParam
					* 2 * fruitmodel.height);
			projCircle.update();
			projCircle.alineCenter();
			// The end-on circle is centred at 0, so the rotation left over from an earlier
			// sideways projection has no visible effect.
			projCircle.setPosition(_projCircle1.getCenter().x, 0);
			gl.glPushMatrix();
			gl.glTranslatef(_x, _y, 0);
			gl.glRotatef((float) Math.toDegrees(proj._radius), 0, 0, 1);
			projCircle.drawing(perspective);
			gl.glPopMatrix();
		}
	}
}
