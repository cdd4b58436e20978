/*
 * Draws a bomb: the whole fruit model turned upright, then an animated spike frame sequence placed
 * beyond the model's extent. update adds elapsed time to spackFrame after the base motion step,
 * and drawing turns that time into a frame index.
 */
package com.melverio.fruit.view3d;

import com.melverio.fruit.model3d.FruitModel;
import com.melverio.game.geometry3d.Transform3d;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class BombDrawable extends FruitDrawable{
	
	private Frames spiresframe;
	public BombDrawable(Frames spiresframe ) {
		this.spiresframe = spiresframe;
	}
	

	@Override
	public void drawing(GLPerspective perspective, Transform3d mdt) {
		GL10 gl = perspective.gl;
		if (visiable) {
			float sca = this.fruitmodel.scale * scale;
			FruitModel fruitmodel = this.fruitmodel;
			gl.glPushMatrix();
			gl.glTranslatef(getX(), getY(), getZ());
			gl.glScalef(sca, sca, sca);
			gl.glRotatef(getDegree(),(float)aix.a1, (float)aix.a2, (float)aix.a3);
			gl.glPushMatrix();
			// Turns the mesh 90 degrees about the negative x axis, on top of the shared rotation
			// about aix.
			gl.glRotatef(90, -1, 0, 0);
			drawModel(fruitmodel.textureid, fruitmodel.modelWhole, perspective);
			gl.glPopMatrix();

			//该模块在后边，画下边的骨刺，注意深度测试
			gl.glDisable(GL10.GL_DEPTH_TEST);

			gl.glPushMatrix();
			// Runs in the scaled, rotated space, so the spikes follow the bomb's spin and size.
			gl.glTranslatef(0f, fruitmodel.maxDistance, 0f);

			// Advances one frame per 2 units of accumulated time and wraps; e.g. spackFrame 7 with
			// 3 frames gives round(3.5) = 4, then 4 % 3 = 1.
			int sindex = Math.round(spackFrame * 0.5f) % spiresframe.length();
			spiresframe.setIndex(sindex);
			spiresframe.drawing(perspective);

			gl.glPopMatrix();
			
			// Restored before the outer pop so later drawables are depth-tested again.
			gl.glEnable(GL10.GL_DEPTH_TEST);
			
			gl.glPopMatrix();
		}

	}
	
	@Override
	public boolean isBomb() {
		return true;
	}
	
	@Override
	public void update(float time) {
		super.update(time);
		spackFrame += time;
	}

}
