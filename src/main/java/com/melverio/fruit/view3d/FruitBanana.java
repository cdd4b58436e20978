/*
 * Gives the banana an oriented rectangle as its touch shape. doProject rotates the model's width
 * vector by the current angle about aix and, from its screen-plane length and direction, sizes the
 * rectangle, stores the angle in proj._radius and writes an axis-aligned bounding box into proj.
 * detectTouch then places that rectangle at (_x, _y) with the stored angle, so doProject must run
 * first; drawTest draws the same rectangle for debugging.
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

import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;

public class FruitBanana extends FruitDrawable {

	public Rectangle _projRect = new Rectangle(40, 40);

	
	@Override
	public boolean detectTouch(CollisionDetector crashDetector, Transform tempTransform, TouchPoint point, Transform tempTransform02) {
		tempTransform.identity();
		tempTransform.rotate(proj._radius);
		tempTransform.translate(_x, _y);
		
		tempTransform02.identity();
		return crashDetector.detect(_projRect, tempTransform, point.touchRect, tempTransform02);
	}
	
	@Override
	public void doProject(Transform3d temp, Vector3 tempV0, Vector3 tempV1) {
		temp.loadIdentity();
		temp.rotate(getDegree(), aix);
		float w = fruitmodel.height;
		// Rectangle thickness is twice the model height.
		float r = w * 2;
		tempV0.set(fruitmodel.width, 0, 0);
		temp.tranform(tempV0, tempV1);

		float dis = FloatMath.sqrt((float)(tempV1.a1*tempV1.a1 + tempV1.a2*tempV1.a2));

		float degree = MathUtil.getDegreeX(dis, 0f, 0f, (float)tempV1.a1, (float)tempV1.a2);
		// When foreshortening makes the banana shorter than its height, a square keeps the shape
		// from collapsing; e.g. height 10: dis 6 gives 20 by 20, dis 30 gives 60 by 20.
		if(dis < w){
			_projRect.resetRect(r, r);
		}else{
			_projRect.resetRect(2 * dis, r);
		}
		_projRect.alineCenter();
		proj._radius = degree;

		// Half extent is |x| plus the height, then offset by _x; e.g. a1 = -30, w = 10, _x = 100
		// gives left 60 and right 140.
		proj.projLeft = (float) (-Math.abs(tempV1.a1) - w);
		proj.projRight = -proj.projLeft + _x;
		proj.projLeft = proj.projLeft + _x;

		proj.projTop = (float) (Math.abs(tempV1.a2) + w);
		proj.projBottom = -proj.projTop + _y;
		proj.projTop = proj.projTop + _y;
		
		proj.clean();
	}
	
	@Override
	public void drawTest(GLPerspective perspective, GLTextures textures) {	
		GL10 gl = perspective.gl;
		
		Frame projRect = textures.rectFrame;
		projRect.setSize(_projRect.getWidth(), _projRect.getHeight());
		projRect.update();
		projRect.alineCenter();
		
		gl.glPushMatrix();
		gl.glTranslatef(_x, _y, 0);
		// proj._radius holds radians, so it is converted for glRotatef.
		gl.glRotatef((float)Math.toDegrees(proj._radius), 0, 0, 1);
		projRect.drawing(perspective);
		
		gl.glPopMatrix();
	
	}

}
