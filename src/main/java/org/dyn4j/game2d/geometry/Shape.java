package org.dyn4j.game2d.geometry;

/**
 * 图形
 */
public abstract class Shape {

	/**
	 * Values returned by subclass getType. Rectangle also matches TYPE_POLYGON in isType.
	 */
	public final static int TYPE_CIRCLE = 0;

	public final static int TYPE_POLYGON = 1;

	public final static int TYPE_RECTANGLE = 2;

	/**
	 * 图形的类型
	 */
	public int type = -1;

	/**
	 * 父体的ID
	 */
	public int parent = -1;

	/**
	 * @param x X坐标
	 * @param y Y坐标
	 * @param transform 世界变换
	 * @return 是否包含该点
	 */
	public abstract boolean contains(float x, float y, Transform transform);

	/**
	 * @param point 点
	 * @param transform 世界变换
	 * @return 是否包含该点
	 */
	public abstract boolean contains(Vector2 point, Transform transform);

	/**
	 * @return 形状的质心，相对于局部坐标的
	 */
	public abstract Vector2 getCenter();

	/**
	 * @param axis 坐标轴
	 * @param wt 世界变换
	 * @return 轴上最远的点
	 */
	public abstract Vector2 getFarthestPoint(Vector2 axis, Transform wt);

	/**
	 * Returns the type field, which stays -1 until assigned. Circle, Polygon and Rectangle
	 * override this and isType with fixed constants.
	 */
	public int getType() {
		return this.type;
	}

	public boolean isType(int type) {
		return (this.type == type);
	}

}
