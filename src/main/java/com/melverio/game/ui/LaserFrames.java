/*
 * Draws a fan of untextured white beams that grow over time. lasers holds pairs of degree and
 * start time, filled by addLaser, with end counting the floats used. For each started beam,
 * drawing rebuilds a trapezoid from timeused, uploads it and draws it rotated by the beam's angle.
 */
package com.melverio.game.ui;

import com.melverio.game.utils.ByteUtil;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class LaserFrames extends Frame {

    public float widthHeightRate = 0;

    public float wideRate = 0;

    public float baselength = 0;

    public float speed = 100;

    public float maxDelay = 0;

    public float timeused = 0;

    public float[] lasers = null;

    public int end = 0;

    protected static float colors[] = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };

    private static final int DEGREE = 0;

    private static final int STARTTIME = 1;

    private static final int UNIT = 2;

    public float testDegree = 0;

    public LaserFrames(float[] lasers, int end) {
        super();
        // Four RGBA whites, one per corner, for the colour array.
        colorBuffer = ByteUtil.floatBuffer(colors.length);
        colorBuffer.put(colors);
        colorBuffer.position(0);
        rectVectexes = new float[FRAME_POINT_FLOATS];
        this.lasers = lasers;
        this.end = end;
    }

    @Override
    public void drawing(GLPerspective perspective) {

        GL10 gl = perspective.gl;
        gl.glPushMatrix();

        gl.glTranslatef(x, y, 0);
        for (int i=0; i < end; i += UNIT) {
            float angle = lasers[i + DEGREE] ;

            float startTime = lasers[i + STARTTIME];

            // timeused is advanced by the caller; beams whose start time lies ahead are skipped
            // until it is reached.
            float timegap = timeused - startTime;

            if (timegap < 0) {
                continue;
            }

            // With baselength 10, speed 100, timegap 0.5, wideRate 0.1 and widthHeightRate 0.2:
            // height 60, wide 5, topWide 5 + 12 = 17.
            float height = baselength + speed * timegap;

            float wide = speed * timegap * wideRate;

            float topWide = wide + height * widthHeightRate;

            // Corners are x, y, z triples: the base runs from -wide/2 to wide/2 at y 0, the top
            // edge sits at -height, and the z entries stay 0 from the fresh array.
            rectVectexes[0] = -wide / 2;
            rectVectexes[1] = 0;
            rectVectexes[3] = -topWide / 2;
            rectVectexes[4] = -height;
            rectVectexes[6] = -rectVectexes[3];
            rectVectexes[7] = -height;
            rectVectexes[9] = -rectVectexes[0];
            rectVectexes[10] = 0;

            // The buffer is refilled per beam because every beam shares this one quad.
            verticesBuffer.position(0);
            verticesBuffer.put(rectVectexes, 0, FRAME_POINT_FLOATS);
            verticesBuffer.position(0);
            gl.glDisable(GL10.GL_TEXTURE_2D);

            gl.glPushMatrix();

            gl.glRotatef(angle, 0, 0, 1);

            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT,
                    indicesBuffer);

            gl.glPopMatrix();

            gl.glEnable(GL10.GL_TEXTURE_2D);
        }
        gl.glPopMatrix();
    }

    public static float[] createLaser(int count) {
        return new float[count * 2];
    }

    /**
     * Returns the new end, two floats further; the array must have room, and createLaser gives two
     * floats per laser.
     */
    public static int addLaser(float[] lasers, int end, float startTime,
            float degree) {
        lasers[end + STARTTIME] = startTime;
        lasers[end + DEGREE] = degree;
        return end + UNIT;
    }

    public void reset(float[] lasers, int end) {
        this.lasers = lasers;
        this.end = end;
        timeused = 0;

    }

}
