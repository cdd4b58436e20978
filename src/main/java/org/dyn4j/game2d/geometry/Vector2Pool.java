/*
 * Keeps one static free list of Vector2 objects for reuse. Each create method takes the last
 * pooled vector, or builds a new one through Vector2.getInstance when the list is empty, then
 * fills it and marks it active. releaseVector marks a vector inactive and pushes it back onto the
 * list. initialize must run before any create or release call, because each of them dereferences
 * the static instance.
 */
package org.dyn4j.game2d.geometry;

import android.util.FloatMath;
import android.util.Log;

import java.util.ArrayList;

public class Vector2Pool {

    protected static Vector2Pool instance = null;
    
    protected static boolean debug = false;
    
    protected ArrayList<Vector2> vectors = null;
    
    private Vector2Pool() {
        // The capacity of 50 only sizes the backing array, and the pool starts empty.
        vectors = new ArrayList<Vector2>(50);
    }
    
    public static void copyVector(Vector2 copyFrom, Vector2 copyTo) {
        copyTo.set(copyFrom);
    }
    
    public static Vector2 createVector() {
        Vector2 vect = newVector();
        // A pooled vector keeps its last values, so a released (3,4) would come back as (3,4)
        // without this reset.
        vect.set(0, 0);
        return vect;
    }
    
    public static Vector2 createVector(float x, float y) {
        Vector2 vect = newVector();
        vect.x = x;
        vect.y = y;
        return vect;
    }
    
    public static Vector2 createVector(float x1, float y1, float x2, float y2) {
        Vector2 vect = newVector();
        // Gives the offset from the first point to the second, for example (1,2) to (4,6) yields
        // (3,4).
        vect.x = x2-x1;
        vect.y = y2-y1;
        return vect;
    }
    public static Vector2 createVector(Vector2 point) {
        Vector2 vect = newVector();
        vect.x = point.x;
        vect.y = point.y;
        return vect;
    }

    public static Vector2 createVector(Vector2 startPoint, Vector2 endPoint) {
        Vector2 vect = newVector();
        vect.x = endPoint.x - startPoint.x;
        vect.y = endPoint.y - startPoint.y;
        return vect;
    }
    
    /**
     * The direction is in radians, so magnitude 2 with direction 0 yields (2,0).
     */
    public static Vector2 createVectorMagnitude(float magnitude, float direction) {
        Vector2 vect = newVector();
        vect.x = magnitude * FloatMath.cos(direction);
        vect.y = magnitude * FloatMath.sin(direction);
        return vect;
    }
    
    /**
     * This shares a lock with releaseVector, so taking and returning vectors do not interleave.
     * Removing from the tail avoids shifting the list.
     */
    private static synchronized Vector2 newVector(){
        Vector2 vect;
        
        if (instance.vectors.size() > 0)
            vect = instance.vectors.remove((instance.vectors.size()-1));
        else
            vect = Vector2.getInstance(instance);
        
        vect.active = true;
        
        return vect;
    }
    
    /**
     * This skips the free list and always builds a new vector.
     */
    public static  Vector2 directorInstance() {
        Vector2 v = Vector2.getInstance(instance);
        v.active = true;
        return v;
    }
    
    public static synchronized void releaseVector(Vector2 vect){
        vect.active = false;
        // The vector goes on the tail, so it is the next one newVector hands out.
        instance.vectors.add(vect);
    } 
    
    public static void initialize(int preAllocationAmount, boolean debug) {
        Vector2Pool.debug = debug;
        instance = new Vector2Pool();
        
        // All vectors are created before any is released, so the pool ends with
        // preAllocationAmount distinct vectors rather than one vector reused.
        if (preAllocationAmount > 0) {
            Vector2[] vects = new Vector2[preAllocationAmount];
            
            for (int i=0; i < preAllocationAmount; i++) {
                vects[i] = createVector();
            }
            
            for (int i=0; i < preAllocationAmount; i++) {
                releaseVector(vects[i]);
            }
            
        }
    }
    
    public static void initialize(boolean debug) {
        initialize(0, debug);
    }
    
    public static void printTest() {
        Log.d("Vector2Pool", instance.vectors.size()+"");
    }
    
    /**
     * This empties the list but keeps the instance, so later create calls still work and allocate
     * new vectors.
     */
    public static void release() {
        if ((null != instance) && (null != instance.vectors))
            instance.vectors.clear();
    }
}
