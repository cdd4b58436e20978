/*
 * Shows a cropped part of a texture, so that the part is cut out rather than stretched. The quad's
 * size and its texture coordinates both come from a start point and an extent inside a whole area.
 * setWholeSize stores the whole area and the texture-per-unit factors paramx and paramy, then
 * rescales the current crop to the new area. setSize rewrites the vertex and texture buffers and
 * re-applies the stored alignment, and drawing renders those buffers under the frame's translate
 * and scale.
 */
package com.melverio.game.ui;

import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class PartialFrame extends Frame {

	protected float startx;
	protected float starty;
	protected float wHeight;
	protected float wWidth;

	protected float percentx = .0f;
	protected float percenty = .0f;

	/**
	 * Texture units per unit of whole size, set by setWholeSize as texturex / wWidth and texturey
	 * / wHeight.
	 */
	protected float paramx = 1;
	protected float paramy = 1;
	
	public PartialFrame(Texture texture) {
		this(texture, texture.width, texture.height);
	}

	/**
	 * Alignment is stored first so that the setSize calls below re-apply it. The last setSize sets
	 * the crop to the full area.
	 */
	public PartialFrame(Texture texture, float totalWidth, float totalHeight) {
		_texture = texture;
		texturex = texture.texturex;
		texturey = texture.texturey;
		setAline(-0.5f, -0.5f);

		setWholeSize(totalWidth, totalHeight);
		setSize(totalWidth, totalHeight);
	}

	public void drawing(GLPerspective gl) {
		GL10 gl2 = gl.gl;

		gl.bindTexture(_texture);

		gl2.glPushMatrix();
		gl2.glTranslatef(x, y, z);
		if (scale != 1)
			gl2.glScalef(scale, scale, scale);
		gl2.glTranslatef(offsetx, offsety, 0);
		gl2.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl2.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
		gl2.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBytes);
		gl2.glPopMatrix();
	}

	public void setAline(float percentx, float percenty) {
		this.percentx = percentx;
		this.percenty = percenty;
		aline(this.percentx, this.percenty);
	}

	@Override
	public void setSize(float width, float height) {
		setSize(0, 0, width, height);
	}

	public void setSize(float sx, float sy, float dx, float dy) {
		this.startx = sx;
		this.starty = sy;		
		super.setSize(dx, dy);
		verticesBuffer.put(rectVectexes);
		verticesBuffer.position(0);
		
		// Example: with texturex 1 and whole width 200, a crop starting at sx 50 with width 100
		// maps to texture u from 0.25 to 0.75.
		alineTextureX(paramx * sx, paramx * (sx + dx));
		alineTextureY(paramy * sy, paramy * (sy + dy));
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
		
		aline(this.percentx, this.percenty);
	}

	public void setWholeSize(float maxw, float maxh) {
		// The factors are taken from the old whole size before it is replaced, so the current crop
		// keeps the same proportion of the new area.
		float factorw = maxw / wWidth;
		float factorh = maxh / wHeight;
		this.wWidth = maxw;
		this.wHeight = maxh;
		paramx = texturex / wWidth;
		paramy = texturey / wHeight;
		setSize(startx * factorw, starty * factorh, width * factorw, height	* factorh);
	}
}
