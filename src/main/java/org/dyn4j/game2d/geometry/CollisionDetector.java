package org.dyn4j.game2d.geometry;

import org.dyn4j.game2d.collision.narrowphase.Gjk;

/**
 * 碰撞检测器
 */
public class CollisionDetector {

	/**
	 * One Gjk instance is created per detector and reused by every detect call.
	 */
	private Gjk gjkArithmetic;

	public CollisionDetector() {
		gjkArithmetic = new Gjk();
	}

	/**
	 * @param shape1 图形
	 * @param transform1 shape1 的变换
	 * @param shape2
	 *            图形2
	 * @param transform2
	 *            shape2 的变换
	 * 
	 * @return 是否相交
	 */
	public boolean detect(Shape shape1, Transform transform1, Shape shape2,
			Transform transform2) {
		return gjkArithmetic.detect(shape1, transform1, shape2, transform2);
	}
}
