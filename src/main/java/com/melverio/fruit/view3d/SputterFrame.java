/*
 * A textured sprite that stays fully visible for a set time and then fades until it is flagged
 * finished. update(GameContext) moves a three-state timer forward by the frame stride and changes
 * _alpha and finish. drawing then uses that _alpha to tint the quad under its translate, rotate
 * and scale transform.
 */
package com.melverio.fruit.view3d;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.game.model.ISprite;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class SputterFrame extends Frame implements ISprite<GameContext> {

	private static final long serialVersionUID = -586339651119088450L;

	public float lasting = 0.0f;

	/**
	 * Each fading update adds this times the stride to _alpha, so it must be negative for the
	 * sprite to fade. For example, -0.002 at stride 16 takes alpha from 1 to 0.968.
	 */
	public float fadespeed = 0.0f;

	public int status = SputterFrame.STATUS_FIX;
	public final static int STATUS_FIX = 0;
	public final static int STATUS_FADING = 1;
	public final static int STATUS_NONE = 2;

	public SputterFrame(GLTextures textures, int texId) {
		super(textures, texId);
	}

	public SputterFrame(Texture texture) {
		super(texture);
	}

	public void drawing(GLPerspective perspective) {
		update();
		GL10 gl = perspective.gl;
		// texture
		perspective.bindTexture(_texture);

		gl.glPushMatrix();
		gl.glTranslatef(this.x, this.y, z);

		// rotate
		final float angle = degree;
		if (angle != 0.0f) {
			gl.glRotatef(angle, 0, 0, 1.0f);
		}

		// scale
		if (scale != 1.0f) {
			gl.glScalef(this.scale, this.scale, this.scale);
		}

		// rotate center
		gl.glTranslatef(offsetx, offsety, 0);

		// alpha
		final float alpha = _alpha;
		// All four channels take the alpha value, and the colour is set back to opaque white after
		// the draw so later draws are not tinted.
		if (alpha != 1.0f) {
			gl.glColor4f(alpha, alpha, alpha, alpha);
		}

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

		gl.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(),
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		if (alpha != 1.0f) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		gl.glPopMatrix();
	}

	@Override
	public void update(GameContext context) {
		final float stride = context.getStride();

		switch (status) {
		case STATUS_FIX: {
			this.lasting -= stride;
			if (this.lasting > 0) {
				break;
			}

			// The update that ends the fixed phase also applies one fade step. With lasting 100
			// and stride 16, this happens on the seventh update, when lasting is -12.
			status = STATUS_FADING;
			float alpha = _alpha + (fadespeed * stride);
			this.lasting = 0;
			if (alpha <= 0) {
				finish = true;
				_alpha = 0;
			} else {
				_alpha = alpha;
			}
			break;
		}
		case STATUS_FADING: {
			float alpha = _alpha + (fadespeed * stride);
			// Once alpha reaches zero, the sprite is finished: alpha is clamped to 0 and it moves
			// to STATUS_NONE, where updates do nothing.
			if (alpha <= 0) {
				finish = true;
				status = STATUS_NONE;
				_alpha = 0;
			} else {
				_alpha = alpha;
			}
			break;
		}
		case STATUS_NONE:
		default:
			break;
		}

	}
}
