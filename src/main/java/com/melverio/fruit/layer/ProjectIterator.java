/*
 * Projects a fruit model's points through a 4x4 transform and records their 2D extent. bindModel
 * must be called first to attach the model's vertex and triangle-index arrays and clear old
 * results; doTranform then fills pointResult with transformed points, sets left, right, bottom and
 * top to the x/y bounds of all points, and writes one x/y box per triangle into trigonAABB. All
 * buffers are preallocated and reused between models.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.model3d.FruitModel;
import com.melverio.game.geometry3d.Cache3d;

import jinngine.math.Matrix4;
import jinngine.math.Vector3;

public class ProjectIterator{

    /**
     * Never written, so it stays all zeros and serves as the source for clearing pointResult.
     */
    public static final float[] wipef = new float[512];
    
    /**
     * Three entries per triangle; each entry is used directly as the offset of a point's x value
     * in pointResult, with y at the next slot.
     */
    public short[] pointIndex = null;


    public float[] tightValues = null;
    public short tightValuesLength = 0;

    /**
     * Holds x, y, z of each transformed point in the same layout as tightValues; 1024 floats caps
     * the model at 341 points.
     */
    public float[] pointResult = null;
    /**
     * Four floats per triangle in the order left, right, bottom, top; 1536 floats hold 384
     * triangles.
     */
    public float[] trigonAABB = null;
    public short[] includePoints = null;
    public int pointLength = 0;
    public short[] includePlanes = null;
    public int planeLength = 0;

    public float left = 0;
    public float right = 0;
    public float bottom = 0;
    public float top = 0;

    public ProjectIterator() {
       pointResult = new float[1024];
       trigonAABB = new float[1536];
       includePoints = new short[512];
       pointLength = 0;
       includePlanes = new short[1024];
       planeLength = 0;
    }

    public void bindModel(FruitModel model) {
        this.pointIndex = model.pointIndex;
        this.tightValues = model.tightValues;
        tightValuesLength = (short)tightValues.length;
        // Two 512-float copies from the zero array clear all 1024 slots of pointResult.
        System.arraycopy(wipef, 0, pointResult, 0, 512);
        System.arraycopy(wipef, 0, pointResult, 512, 512);
        pointLength = 0;
        planeLength = 0;
        
    }

 

    /**
     * Transforms the model points and computes the overall bounds
     * and the bounding box of every triangle.
     */
    public void doTranform(Matrix4 completeTran) {
        // The bounds start inverted so the first point sets all four.
        bottom = Float.MAX_VALUE;
        left = Float.MAX_VALUE;
        top = -Float.MAX_VALUE;
        right = -Float.MAX_VALUE;

        // Vectors borrowed from the shared Cache3d pool and handed back once the point loop ends.
        Vector3 v = Cache3d.instance.newVector();
        Vector3 real = Cache3d.instance.newVector();
        
        for (int i=0;i<tightValuesLength;i+=3){
            v.a1 = tightValues[i];
            v.a2 = tightValues[i+1];
            v.a3 = tightValues[i+2];
            Matrix4.multiply(completeTran,v, real);
            pointResult[i] = (float)real.a1;
            pointResult[i+1] = (float)real.a2;
            pointResult[i+2] = (float)real.a3;
            // Only x and y feed the bounds; z is stored but ignored here.
            if (pointResult[i] < left)
                left = pointResult[i];
            if (pointResult[i] > right)
                right = pointResult[i];
            if (pointResult[i + 1] < bottom)
                bottom = pointResult[i + 1];
            if (pointResult[i + 1] > top)
                top = pointResult[i + 1];
        }

        Cache3d.instance.freeVector(v);
        Cache3d.instance.freeVector(real);
        
        int len = pointIndex.length;
        float leftTemp, rightTemp, bottomTemp, topTemp;
        int in;
        int aabbIndex = 0;
        // Worked case: a triangle with points at (1,2), (3,0) and (2,5) gets left 1, right 3,
        // bottom 0, top 5.
        for (int i = 0; i < len; i += 3) {
            //init
            leftTemp = Float.MAX_VALUE;
            bottomTemp = Float.MAX_VALUE;
            rightTemp = -Float.MAX_VALUE;
            topTemp = -Float.MAX_VALUE;
           
            for (int j = 0; j < 3; j++) {
                in = pointIndex[i + j];
                if (pointResult[in] < leftTemp)
                    leftTemp = pointResult[in];
                if (pointResult[in] > rightTemp)
                    rightTemp = pointResult[in];
                if (pointResult[in + 1] < bottomTemp)
                    bottomTemp = pointResult[in + 1];
                if (pointResult[in + 1] > topTemp)
                    topTemp = pointResult[in + 1];
            }
            trigonAABB[aabbIndex] = leftTemp;
            trigonAABB[aabbIndex + 1] = rightTemp;
            trigonAABB[aabbIndex + 2] = bottomTemp;
            trigonAABB[aabbIndex + 3] = topTemp;
            aabbIndex += 4;
        }
    }

}
