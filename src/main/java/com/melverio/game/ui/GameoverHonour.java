/*
 * Draws a game-over panel made of a background texture with a fixed title frame and a swappable
 * name frame on top. The constructor places the two child frames at fixed offsets. drawing renders
 * the background and then both children inside one pushed matrix, so the children follow the
 * panel's translation and scale.
 */
package com.melverio.game.ui;

import com.melverio.fruit.model3d.GLTextures;

import javax.microedition.khronos.opengles.GL10;

public class GameoverHonour extends CommonFrame {
    private CommonFrame title = null;
    private CommonFrame titlename = null;

    public GameoverHonour(int titlename) {
        super(GLTextures.GAMEOVER_SCORE_BACK);
        title = new CommonFrame(GLTextures.TITLE);
        title.setPosition(-25, 30);
        this.titlename = new CommonFrame(titlename);
        this.titlename.setPosition(-25, -5);
    }

    /**
     * Besides swapping the texture id, this recomputes the frame's size and cell size from the new
     * texture through the shared GLTextures instance, so a texture with other dimensions is drawn
     * at its own size.
     */
    public void setTitlename(int titlename) {
        this.titlename.texture = titlename;
        GLTextures.instance.initSize(this.titlename, titlename);
        GLTextures.instance.initCellSize(this.titlename, titlename);
    }

    @Override
    public void drawing(GL10 gl10, GLTextures textures) {
        update();
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures.getGlTexture(texture));
        gl10.glPushMatrix();
        gl10.glTranslatef(x, y, 0);
        if (scale != 1) {
            gl10.glScalef(scale, scale, scale);
        }

        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
        gl10.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(),
                GL10.GL_UNSIGNED_SHORT, indicesBuffer);

        
        title.drawing(gl10, textures);
        titlename.drawing(gl10, textures);
        gl10.glPopMatrix();
    }

}
