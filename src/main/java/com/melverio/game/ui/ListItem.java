/*
 * Draws one row of a ListView: a tip quad and an icon, both placed relative to the origin the
 * caller has already translated to.
 */
package com.melverio.game.ui;

import com.melverio.fruit.model3d.GLTextures;

import javax.microedition.khronos.opengles.GL10;

public class ListItem {

    protected boolean selected = false;

    protected int id = 0;

    protected CommonFrame icon = null;

    protected RectFrame tip = null;

    public float positionx = 0;
    public float positiony = 0;

    public float iconX = 0;

    public ListItem(int id, int icon, int tip) {
        this.id = id;

        this.tip = new RectFrame(tip);
        this.icon = new CommonFrame(icon);
        // Moves the tip's quad by -1 cell width horizontally and +0.5 cell height vertically, as
        // computed in RectFrame.alineCell.
        this.tip.alineCell(-1, 0.5f);

    }

    public void drawing(GL10 gl10, GLTextures textures, float width,
            float height) {
        tip.drawing(gl10, textures);
        gl10.glPushMatrix();
        // The push/pop keeps the iconX shift on the icon only, not on the tip or the caller.
        gl10.glTranslatef(iconX, 0, 0);
        icon.drawing(gl10, textures);
        gl10.glPopMatrix();
    }

}
