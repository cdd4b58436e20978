/*
 * Draws a vertical list of equal-height ListItem rows separated by a split frame, scrolled by
 * currentScroll, and snaps that scroll toward the nearest row. currentScroll is the y of the first
 * row's upper split, and each row is drawn half a row below its split, with later rows one
 * itemHeight lower. drawing skips rows above screenTop and stops at the first row below
 * screenBottom. adsorbing moves the scroll at most 5 units per call until some row's centre
 * reaches anthor, and records that row in currentItem.
 */
package com.melverio.game.ui;

import com.melverio.fruit.model3d.GLTextures;
import com.melverio.game.animation.Step;

import javax.microedition.khronos.opengles.GL10;

public class ListView extends CommonFrame {

    protected float scrollTop = 0;

    protected float scrollBottom = 0;

    protected float currentScroll = 0;

    protected float anthor = 0;

    protected CommonFrame split = null;

    protected ListItem[] itemlist = null;

    protected int itemNumber = 0;

    protected int currentItem = -1;

    protected float itemWidth = 0;
    protected float itemHeight = 0;

    protected float itemAnchorOffset = 0;

    protected float width = 0;
    protected float height = 0;

    protected float screenTop = 0;
    protected float screenBottom = 0;

    public float positionx = 0;
    public float positiony = 0;

    protected boolean outouch = false;

    public ListView(ListItem[] itemlist, float width, float height,
            int decolink, float anthor) {
        this.itemlist = itemlist;
        itemNumber = itemlist.length;

        itemWidth = width;
        itemHeight = height;

        this.width = itemWidth;
        this.height = itemNumber * itemHeight;

        itemAnchorOffset = itemHeight / 2;

        split = new CommonFrame(decolink);
        // The split is stretched to the row width but keeps its own texture height.
        split.setRect(itemWidth, split.getHeight());

        this.anthor = anthor;
        // At scrollBottom the first row's centre sits on anthor, and at scrollTop the last row's
        // centre does. Example: itemHeight 40, anthor 100 and 5 items give scrollBottom 120 and
        // scrollTop 280.
        scrollBottom = itemAnchorOffset + anthor;
        scrollTop = scrollBottom + itemHeight * (itemNumber - 1);

        currentScroll = scrollBottom;
    }

    @Override
    public void drawing(GL10 gl10, GLTextures textures) {
        float scroll = currentScroll;
        for (int i = 0; i < itemNumber; i++) {
            // scroll only decreases, so rows still above the visible band are skipped, and the
            // first row below screenBottom ends the loop.
            if (scroll > screenTop + itemHeight) {
                scroll -= itemHeight;
                continue;
            }
            if (scroll < screenBottom) {
                break;
            }

            gl10.glPushMatrix();
            gl10.glTranslatef(itemlist[i].positionx, scroll - itemAnchorOffset,
                    0);
            itemlist[i].drawing(gl10, textures, itemWidth, itemHeight);
            gl10.glPopMatrix();

            gl10.glPushMatrix();
            gl10.glTranslatef(0, scroll, 0);
            split.drawing(gl10, textures);
            gl10.glPopMatrix();

            scroll -= itemHeight;
        }
        // Closes the last drawn row with its lower split; after a break or a full loop, scroll is
        // that lower boundary.
        gl10.glPushMatrix();
        gl10.glTranslatef(0, scroll, 0);
        split.drawing(gl10, textures);
        gl10.glPopMatrix();
    }

    public void adsorbing(Step step) {
        // While outouch is true the scroll is left unchanged.
        if (outouch) {
            return;
        }
        // Linear search for the row whose centre is nearest anthor; because the comparison is
        // strict, a tie keeps the earlier row.
        float offset = Float.MAX_VALUE;
        int index = 0;
        float calcCurrentScroll = currentScroll - itemAnchorOffset;
        float targetScroll = 0;
        float speed = 5;
        for (int i = 0; i < itemNumber; i++) {
            float dis = Math.abs(calcCurrentScroll - anthor);
            if (dis < offset) {
                offset = dis;
                targetScroll = calcCurrentScroll;
                index = i;
            }
            calcCurrentScroll -= itemHeight;
        }
        // Steps by 5, or by the remaining distance when it is smaller, so the centre lands exactly
        // on anthor. Example: a centre at 112 with anthor 100 gives offset 12, so two calls move 5
        // each and the third moves 2.
        if (targetScroll > anthor) {
            // down
            if (offset > speed) {
                currentScroll -= speed;
            } else {
                currentScroll -= offset;
            }
        } else {
            // uptop
            if (offset > speed) {
                currentScroll += speed;
            } else {
                currentScroll += offset;
            }

        }
        currentItem = index;
    }

}
