/*
 * Provides angle helpers in radians, with one in degrees: vector direction, angle differences
 * wrapped into a half-open range, and signed square and square root.
 */
package com.melverio.game.utils;

import android.util.FloatMath;

public class MathUtil {
	
	public static final double TWO_PI = 2 * Math.PI;
	public static final double HALF_PI = Math.PI / 2;
	public static final float PI = (float) Math.PI;
	
	/**
	 * 求从(sX, sY)指向(oX, oY)的向量与X轴的夹角（弧度）
	 * @param sX
	 * @param sY
	 * @param oX
	 * @param oY
	 * @return
	 */
	public static float getDegreeX(float sX, float sY, float oX, float oY){
		float dy = oY - sY;
		float dx = oX - sX;
		float length = FloatMath.sqrt(dx * dx + dy * dy);
		float degree = 0;
		if(length < 0.01){
			degree = 0;
		}else{		 
			// asin only covers -π/2 to π/2, so for vectors pointing left the angle is mirrored.
			// (-1,1) gives π/4, which becomes 3π/4, keeping the result within -π to π. Vectors
			// shorter than 0.01 give 0.
			degree = (float)Math.asin(dy / length);
			if(dx < 0){
				if(degree > 0){
					degree = PI - degree;
				}else{
					degree = - PI - degree;
				}
			}
		}		
		return degree;
	}
	
	/**
	 * The caller supplies the length, which must be the distance between the two points, or the
	 * asin argument leaves [-1,1] and the result is NaN.
	 */
	public static float getDegreeX(float length, float sX, float sY, float oX, float oY){
		float degree = 0;
		if(length < 0.01){
			degree = 0;
		}else{		
			degree = (float)Math.asin((oY - sY) / length);
			if((oX - sX) < 0){
				if(degree > 0){
					degree = PI - degree;
				}else{
					degree = - PI - degree;
				}
			}
		}		
		return degree;
	}
	
	/**
	 * 求相交角度
	 * @param sDegree
	 * @param oDegree
	 * @return
	 */
	public static float getIntersecAngle(float sDegree, float oDegree){
		float degree = 0.0f;
		degree =  oDegree - sDegree;
		// Wraps the difference into (-180, 180]. From 10 to 350 the difference is 340, which
		// becomes -20.
		if(degree > 180.0f){
			degree -= 360.0f;
		}else if(degree <= -180.0f){
			degree += 360.0f;
		}
		return degree;
	}
	
	public static float getIntersecAngleR(float sDegree, float oDegree){
		float degree = 0.0f;
		degree =  oDegree - sDegree;
		if(degree > Math.PI){
			degree -= TWO_PI;
		}else if(degree <= -Math.PI){
			degree += TWO_PI;
		}
		return degree;
	}
	
	public static double getIntersecAngleRd(double sDegree, double oDegree){
		double degree = 0.0f;
		degree =  oDegree - sDegree;
		if(degree > Math.PI){
			degree -= TWO_PI;
		}else if(degree <= -Math.PI){
			degree += TWO_PI;
		}
		return degree;
	}
	
	/**
	 * 求旋转的角度
	 * @param cosValue cos值
	 * @param direction 为负数时取负角
	 * @return 弧度
	 */
	public static double getRotateDegree(double cosValue, int direction){
		// acos gives 0 to π. The angle is negated for a negative direction, shifted by -π/2, and
		// brought back above -π. cos -1 with direction -1 gives -3π/2, which becomes π/2.
		double radian = Math.acos(cosValue);
		radian = (direction < 0) ? -radian : radian;
		radian -= HALF_PI;
		if(radian < -Math.PI){
			radian += TWO_PI;
		}
		return radian;
	}
	
	/**
	 * 计算角度
	 * @param length
	 * @param x
	 * @param y
	 * @return
	 */
	public static double getRotateDegreeP(double length, float x, float y){
		// A zero length gives a NaN or infinite cosine, and acos then returns NaN. The next
		// overload guards against that.
		double cosValue = x / length;
		int direction = (y < 0) ? -1 : 1;
		return getRotateDegree(cosValue, direction);
	}
	
	/**
	 * 根据向量计算角度
	 * @param x
	 * @param y
	 * @return
	 */
	public static double getRotateDegreeP(float x, float y){
		double length = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		if(length < 0.00001){
			return 0;
		}
		double cosValue = x / length;
		int direction = (y < 0) ? -1 : 1;
		return getRotateDegree(cosValue, direction);
	}

	public static float sqrt(float value){
		// Signed square root: -4 gives -2 and 9 gives 3.
		int sign = (value < 0) ? -1 : 1;
		return (float)(sign * Math.sqrt(sign * value));
	}
	
	/**
	 * 返回sign(value) * value^2
	 * @param value
	 * @return
	 */
	public static float squr(float value){
		int sign = (value < 0) ? -1 : 1;
		return sign * value * value;
	}
}
