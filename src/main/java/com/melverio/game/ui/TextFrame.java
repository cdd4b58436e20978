/*
 * Draws a row of characters, each a separate texture on the same quad. charsArray holds indices
 * into charsTextures, and only the slots from textStart to the end are shown, so text is packed to
 * the array's end. Subclasses fill charsArray and set textStart in doMapping. drawing rebinds the
 * texture per character and steps charWidth along x, after an initial shift chosen by aline.
 */
package com.melverio.game.ui;

import com.melverio.fruit.model3d.GLTextures;

import javax.microedition.khronos.opengles.GL10;

public class TextFrame extends CommonFrame {

    public static final int ALINE_CENTER = 0;
    public static final int ALINE_LEFT = 1;
    public static final int ALINE_RIGHT = 2;

    protected int[] charsTextures = null;

    protected int[] charsArray = null;

    protected int textStart = 0;

    protected int maxText = 0;

    public float charWidth = 0;
    public float charHeigh = 0;

    public int aline = 0;

    public TextFrame(int[] chars, int maxText) {
        this.maxText = maxText;
        this.charsTextures = chars;
        this.charsArray = new int[this.maxText];
        // Initially one slot is shown; Java zero-fills charsArray, so that slot maps to
        // charsTextures[0].
        textStart = maxText - 1;

        // The quad and cell sizes come from chars[0] only, and charWidth defaults to that cell
        // width.
        GLTextures.instance.initSize(this, chars[0]);
        GLTextures.instance.initCellSize(this, chars[0]);
        charWidth = cellWidth;
        charHeigh = cellHeight;
    }

    public void aline(int alineType) {
        this.aline = alineType;
    }

    /**
     * Only the spacing between characters changes; the quad itself keeps its size.
     */
    public void setCharRect(float width, float height) {
        charWidth = width;
        charHeigh = height;
    }

    public void doMapping() {
        // do nothing
    }

    public void drawing(GL10 gl10, GLTextures textures) {
        update();
        gl10.glPushMatrix();

        gl10.glTranslatef(x, y, 0);

        if (scale != 1) {
            gl10.glScalef(scale, scale, scale);
        }

        int length = maxText;

        switch (aline) {
        case ALINE_CENTER:
            // With n = maxText - textStart characters, the first is centred at -(n-1)·charWidth/2.
            // Example: 3 characters 10 wide sit at -10, 0 and 10.
            gl10.glTranslatef((textStart - length + 1) * charWidth / 2, 0, 0);
            break;
        case ALINE_LEFT:
            // Places the first character's centre half a width right, so the run starts at x.
            gl10.glTranslatef(charWidth / 2, 0, 0);
            break;
        case ALINE_RIGHT:
            // Shifts by (0.5 - n)·charWidth so the last character ends at x. Example: n 3 and
            // width 10 put the centres at -25, -15 and -5.
            gl10.glTranslatef((textStart - length + 0.5f) * charWidth, 0, 0);
            break;
        default:
            break;
        }

        for (int i = textStart; i < length; i++) {
            // The texture field is overwritten for each character, so after drawing it holds the
            // last character's texture.
            texture = getCharMapping(charsArray[i]);
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures
                    .getGlTexture(texture));

            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
            gl10.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer
                    .capacity(), GL10.GL_UNSIGNED_SHORT, indicesBuffer);

            gl10.glTranslatef(charWidth, 0, 0);
        }

        gl10.glPopMatrix();
    }

    protected int getCharMapping(int index) {
        return charsTextures[index];
    }

}
