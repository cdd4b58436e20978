/*
 * Classifies a value against a range, and one range against another, along a single axis. getArea
 * puts a value left of, inside or right of a range, and getOverlapStatus turns two getArea results
 * into one of the OVERLAP or NO_OVERLAP codes, while isOverlap only answers yes or no. Every
 * method first swaps reversed bounds, so either order of ends is accepted.
 */
package org.dyn4j.game2d.geometry;

/**
 * 简单集合体碰撞检测实现
 */
public class DetectUtils {

	public final static int AREA_LEFT = -1;

	public final static int AREA_MIDDLE = 0;

	public final static int AREA_RIGHT = 1;

	public final static int OVERLAP_LEFT = -1;

	public final static int OVERLAP_CONTAINED = 0;

	public final static int OVERLAP_RIGHT = 1;

	public final static int OVERLAP_CONTAINING = 2;

	public final static int NO_OVERLAP_LEFT = -3;

	public final static int NO_OVERLAP_RIGHT = 3;

	public static int getArea(float n, float left, float right) {
		if (left > right) {
			float tmp = left;
			left = right;
			right = tmp;
		}
		// Both ends are inclusive, so a value equal to either end is AREA_MIDDLE.
		if (n < left) {
			return AREA_LEFT;
		}
		if (n > right) {
			return AREA_RIGHT;
		}
		return AREA_MIDDLE;
	}

	public static int getOverlapStatus(float aLeft, float aRight, float bLeft,
			float bRight) {
		if (aLeft > aRight) {
			float tmp = aLeft;
			aLeft = aRight;
			aRight = tmp;
		}
		if (bLeft > bRight) {
			float tmp = bLeft;
			bLeft = bRight;
			bRight = tmp;
		}
		// This default stays when a starts left of b and ends inside it: a=[0,5], b=[3,8] gives
		// stA=-1, edA=0, so OVERLAP_LEFT.
		int overlapValue = OVERLAP_LEFT;
		int stA = getArea(aLeft, bLeft, bRight);
		if (stA == AREA_RIGHT) {
			overlapValue = NO_OVERLAP_RIGHT;
		} else {
			int edA = getArea(aRight, bLeft, bRight);
			if (edA == AREA_LEFT) {
				overlapValue = NO_OVERLAP_LEFT;
			} else {
				// A product of -1 needs stA=-1 and edA=1, so a covers all of b; after that a sum
				// of 0 can only mean both ends are inside b.
				if (stA * edA == AREA_LEFT) {
					overlapValue = OVERLAP_CONTAINING;
				} else if (stA + edA == AREA_MIDDLE) {
					overlapValue = OVERLAP_CONTAINED;
				} else if (stA == AREA_MIDDLE) {
					overlapValue = OVERLAP_RIGHT;
				}
			}
		}
		return overlapValue;
	}

	public static boolean isOverlap(float aLeft, float aRight, float bLeft,
			float bRight) {
		boolean result = false;
		if (aLeft > aRight) {
			float tmp = aLeft;
			aLeft = aRight;
			aRight = tmp;
		}
		if (bLeft > bRight) {
			float tmp = bLeft;
			bLeft = bRight;
			bRight = tmp;
		}
		int stA = getArea(aLeft, bLeft, bRight);
		if (stA <= AREA_MIDDLE) {
			int edA = getArea(aRight, bLeft, bRight);
			// With stA at most 0, the product is positive only when both ends lie left of b;
			// touching ends count as overlap, so [0,3] and [3,5] give 0 and true.
			if (stA * edA <= AREA_MIDDLE) {
				result = true;
			}
		}
		return result;
	}

}
