/*
 * A polygon with exactly four vertices plus a stored width and height. The vertex vectors come
 * from the pool once, in the constructor, and are then rewritten in place. Setting the width or
 * height only stores the size: alineCenter or symmetryTopCenter writes it into the vertices, and
 * the inherited initAABB refreshes the bounds. isType also accepts the polygon code, so rectangles
 * pass polygon checks.
 */
package org.dyn4j.game2d.geometry;

/**
 * 矩形
 */
public class Rectangle extends Polygon {

	protected float width = 0;

	protected float height = 0;

	public Rectangle() {
		this(0, 0);
	}

	public Rectangle(float width, float height) {
		super();
		vertices = new Vector2[4];
		for (int i = 0; i < 4; i++) {
			vertices[i] = Vector2Pool.directorInstance();
		}
		this.width = width;
		this.height = height;
	}

	public void alineCenter() {
		float hw = width / 2;
		float hh = height / 2;
		// The box is centered on the origin and goes counter-clockwise when y points up: width 4
		// and height 2 give (-2,1), (-2,-1), (2,-1), (2,1).
		vertices[0].set(-hw, hh);
		vertices[1].set(-hw, -hh);
		vertices[2].set(hw, -hh);
		vertices[3].set(hw, hh);
	}

	public void applyDiff(float leftDiff, float topDiff, float rightDiff,
			float bottomDiff) {
		// Only the stored bounds shift; the vertices stay as they are.
		left += leftDiff;
		top += topDiff;
		right += rightDiff;
		bottom += bottomDiff;
	}

	public void clone(Rectangle rhs) {
		// Values are copied into this rectangle's own vectors rather than sharing rhs's; width and
		// height are not copied.
		vertices[0].set(rhs.vertices[0]);
		vertices[1].set(rhs.vertices[1]);
		vertices[2].set(rhs.vertices[2]);
		vertices[3].set(rhs.vertices[3]);
		center.set(rhs.center);
		right = rhs.right;
		left = rhs.left;
		top = rhs.top;
		bottom = rhs.bottom;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public int getType() {
		return Shape.TYPE_RECTANGLE;
	}

	public float getWidth() {
		return width;
	}

	@Override
	public boolean isType(int typeVal) {
		if (Shape.TYPE_RECTANGLE == typeVal)
			return true;
		return super.isType(typeVal);
	}

	public void resetRect(float width, float height) {
		this.width = width;
		this.height = height;
		// The center goes back to the origin, but the vertices keep their old positions until a
		// layout method runs.
		center.set(0, 0);
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void symmetryTopCenter() {
		float hw = width / 2;
		// The top edge lies on y=0 and the box hangs below it: width 4 and height 2 give (-2,0),
		// (-2,-2), (2,-2), (2,0).
		vertices[0].set(-hw, 0);
		vertices[1].set(-hw, -height);
		vertices[2].set(hw, -height);
		vertices[3].set(hw, 0);
	}

	public void trandform(Transform transform) {
		// The vertices and center are changed in place, so each call applies the transform again
		// on top of the last one.
		for (int i = 0; i < 4; i++) {
			transform.transform(vertices[i]);
		}
		transform.transform(center);
	}

}
