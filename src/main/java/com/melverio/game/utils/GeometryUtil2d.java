/*
 * Gives the gap between two intervals on one axis. Intervals that touch give 0, and [0,2] and
 * [5,7] give 3.
 */
package com.melverio.game.utils;

public class GeometryUtil2d {
    
    //为负值时表示相交
    public static float getMinDistancef (float left1, float right1, float left2, float right2) {
        if (right1 <= left2) 
            return left2 - right1;
        if (right2 <= left1) 
            return left1 - right2;
        return -1;
    }
    
}
