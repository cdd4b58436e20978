/*
 * Draws a flat, untextured rectangle in one colour whose opacity is set by a. The colour comes
 * from a per-vertex array kept opaque, while drawing sets a premultiplied current colour only when
 * a is not 1 and restores white afterwards.
 */
package com.melverio.game.ui;

import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class MaskFrame extends Frame {

    public float r = 0;
    public float g = 0;
    public float b = 0;
    public float a = 0;
    /**
     * Sets width and height directly rather than through setSize; the vertex colours take r, g, b
     * with alpha fixed at 1.
     */
    public MaskFrame(float r, float g, float b, float a, float w, float h) {
        this.width = w;
        this.height = h;

        _colors = new float[4 * 4];
        for (int i = 0; i < _colors.length; i += 4) {
            _colors[i] = r;

            _colors[i + 1] = g;

            _colors[i + 2] = b;

            _colors[i + 3] = 1; //a is control by color alpha
        }

        colorBuffer = ByteUtil.floatBuffer(_colors.length);
        colorBuffer.put(_colors);
        colorBuffer.position(0);

        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;

    }
    float _colors[] = null;


    /**
     * Clamps to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
     */
    public void setAlhpa(float f){
        if( f > 1){
            a = 1;
        }else if(f<0){
            a = 0;
        }else{
            a = f;
        }
    }

    @Override
    public void drawing(GLPerspective perspective) {
    	update();
    	// A fully transparent mask is skipped, with no GL calls.
    	if(a <= 0){
    		return;
    	}

        float alpha = a;
    	
        GL10 gl = perspective.gl;

        gl.glPushMatrix();

        gl.glTranslatef(x, y, 0);

        boolean changeC = false;

        // The colour is premultiplied by alpha, so white at 0.5 sets (0.5, 0.5, 0.5, 0.5).
        if (alpha != 1) {

            gl.glColor4f(r * alpha, g * alpha, b * alpha, alpha);

            changeC = true;
        }

        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glPushMatrix();

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

        gl.glDrawElements(GL10.GL_TRIANGLES,
                indicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT,
                indicesBuffer);

        gl.glPopMatrix();

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The current colour is reset only if it was changed, so later drawing is not tinted.
        if (changeC) {
            gl.glColor4f(1, 1, 1, 1);
        }

        gl.glPopMatrix();
    	
    }

}
