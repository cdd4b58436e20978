/*
 * Keeps the quad's four corner positions in rectVectexes so they can be placed independently of
 * the texture cell. Each constructor scales the inherited vertexes by half the width and height.
 * The aline methods overwrite corner coordinates and set dirty, and update copies the array into
 * verticesBuffer only when dirty is set.
 */
package com.melverio.game.ui;

public class RectFrame extends CommonFrame {

    private static final long serialVersionUID = -491080159896485227L;
    protected float[] rectVectexes = null;

    public RectFrame() {
        rectVectexes = new float[FRAME_POINT_FLOATS];
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        for (int i = 0; i < FRAME_POINT_FLOATS; i += 3) {
            rectVectexes[i] = vertexes[i] * halfWidth;
            rectVectexes[i + 1] = vertexes[i + 1] * halfHeight;
            rectVectexes[i + 2] = 0;
        }
    }

    public RectFrame(int textureId) {
        super(textureId);
        rectVectexes = new float[FRAME_POINT_FLOATS];
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        for (int i = 0; i < FRAME_POINT_FLOATS; i += 3) {
            rectVectexes[i] = vertexes[i] * halfWidth;
            rectVectexes[i + 1] = vertexes[i + 1] * halfHeight;
            rectVectexes[i + 2] = 0;
        }
    }

    public RectFrame(int textureId, float width, float height) {
        super(textureId, width, height);
        rectVectexes = new float[FRAME_POINT_FLOATS];
        // Uses the width and height parameters here, which shadow the fields.
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        for (int i = 0; i < FRAME_POINT_FLOATS; i += 3) {
            rectVectexes[i] = vertexes[i] * halfWidth;
            rectVectexes[i + 1] = vertexes[i + 1] * halfHeight;
            rectVectexes[i + 2] = 0;
        }
    }

    public void update() {
        if (!dirty) {
            return;
        }
        dirty = false;
        // Position is reset before and after the put so that GL reads the array from index 0.
        verticesBuffer.position(0);
        verticesBuffer.put(rectVectexes, 0, FRAME_POINT_FLOATS);
        verticesBuffer.position(0);
    }

    /**
     * By these indices, corner 0 is top-left, 1 is bottom-left, 2 is bottom-right and 3 is
     * top-right. y grows upward, since the bottom is top minus height.
     */
    public void alineY(float topy, float bottomy) {
        rectVectexes[1] = topy;
        rectVectexes[4] = bottomy;
        rectVectexes[7] = bottomy;
        rectVectexes[10] = topy;
        dirty = true;
    }

    public void alineX(float left, float right) {
        rectVectexes[0] = left;
        rectVectexes[3] = left;
        rectVectexes[6] = right;
        rectVectexes[9] = right;
        dirty = true;
    }

    /**
     * Spans the full width and height, shifted by whole or fractional cell sizes. Example: width
     * 100, cellWidth 60 and horizontal -1 give leftX 20 and targetX -60, so the quad spans x from
     * -80 to 20.
     */
    public void alineCell(float horizontal, float vertical) {
        float leftX = (width - cellWidth) / 2;
        float topY = (height - cellHeight) / 2;
        float targetX = horizontal * cellWidth;
        float targetY = vertical * cellHeight;

        alineX(targetX - leftX, targetX - leftX + width);
        alineY(targetY + topY, targetY + topY - height);
    }

    /**
     * Works like alineCell but shifts by an absolute start point. Example: cellWidth 60,
     * cellHeight 40 and start (10, 5) give tx -40 and ty 15.
     */
    public void alineTo(float startx, float starty) {
        float tx = -cellWidth / 2 - startx;
        float ty = cellHeight / 2 - starty;
        float leftX = (width - cellWidth) / 2;
        float topY = (height - cellHeight) / 2;

        alineX(tx - leftX, tx - leftX + width);
        alineY(ty + topY, ty + topY - height);
    }

}
