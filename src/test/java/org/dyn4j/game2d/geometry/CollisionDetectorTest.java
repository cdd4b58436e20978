/*
 * Tests CollisionDetector.detect between a circle or polygon and a rectangle, each placed by its
 * own Transform, and Polygon.contains for single points. Shapes and detection draw vectors from
 * Vector2Pool, which is initialized before each test. One test checks that detection gives back
 * every vector it borrows, for hits and misses alike.
 */
package org.dyn4j.game2d.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionDetectorTest {

	private final CollisionDetector detector = new CollisionDetector();
	private final Transform identity = new Transform();

	@Before
	public void setUp() {
		// Runs before each test, because the shapes built here take their vectors from
		// Vector2Pool.
		Vector2Pool.initialize(40, false);
	}

	/** A slice rectangle 12 wide and 40 long, turned a quarter and moved to (100,100), as TouchLayer builds it. */
	private Rectangle sliceAt100() {
		Rectangle rect = new Rectangle(12, 40);
		rect.symmetryTopCenter();
		Transform t = new Transform();
		t.rotate((float) (Math.PI / 2));
		t.translate(100, 100);
		rect.trandform(t);
		rect.initAABB();
		return rect;
	}

	/**
	 * Builds a circle of radius 5 centred at (x, y); both transforms are the identity, so the
	 * coordinates are used as given.
	 */
	private boolean hitsCircle(Shape shape, float x, float y) {
		Circle circle = new Circle(5);
		circle.setCenter(x, y);
		return detector.detect(circle, identity, shape, identity);
	}

	@Test
	public void circleAgainstSliceRectangle() {
		Rectangle rect = sliceAt100();
		// the slice covers x 100..140, y 94..106
		assertTrue(hitsCircle(rect, 120, 100));
		assertTrue(hitsCircle(rect, 120, 110));
		assertFalse(hitsCircle(rect, 120, 115));
		assertFalse(hitsCircle(rect, 150, 100));
	}

	@Test
	public void transformedPolygonAgainstRectangle() {
		Polygon tri = new Polygon();
		tri.setVertices(new Vector2[] { Vector2Pool.createVector(0, 0),
				Vector2Pool.createVector(10, 0), Vector2Pool.createVector(0, 10) });
		Transform triT = new Transform();
		triT.translate(50, 50);
		Rectangle rect = new Rectangle(4, 4);
		rect.alineCenter();
		Transform rectT = new Transform();

		// the triangle's long side lies on x + y = 110; the square's lower-left corner at (c-2, c-2)
		rectT.translate(56, 56);
		// At 56 the corner (54, 54) sums to 108, inside the side at 110; at 57 it sums to exactly
		// 110; at 60 it sums to 116, beyond it.
		assertTrue(detector.detect(tri, triT, rect, rectT));
		// identity() clears the earlier translation, so each position below is absolute.
		rectT.identity();
		rectT.translate(57, 57);
		assertTrue("touching counts", detector.detect(tri, triT, rect, rectT));
		rectT.identity();
		rectT.translate(60, 60);
		assertFalse(detector.detect(tri, triT, rect, rectT));
		// at 56.8 the square reaches x + y = 109.6; turned by 45 degrees its nearest corner is at 110.77
		rectT.identity();
		rectT.translate(56.8f, 56.8f);
		assertTrue(detector.detect(tri, triT, rect, rectT));
		rectT.identity();
		rectT.rotate((float) (Math.PI / 4));
		rectT.translate(56.8f, 56.8f);
		assertFalse(detector.detect(tri, triT, rect, rectT));
	}

	@Test
	public void detectionReturnsEveryPooledVector() {
		Rectangle rect = sliceAt100();
		// Takes the free count before two circle tests and two rectangle tests and expects the
		// same count after, so every path must return what it takes.
		int free = Vector2Pool.instance.vectors.size();
		hitsCircle(rect, 120, 100);
		hitsCircle(rect, 150, 100);
		Rectangle other = new Rectangle(10, 10);
		other.alineCenter();
		Transform t = new Transform();
		t.rotate(0.3f);
		t.translate(118, 104);
		detector.detect(rect, identity, other, t);
		// No identity() comes before this, so the move adds to the last one and puts the square
		// about 100 further right, past the slice's end at x 140, so a miss is run too.
		t.translate(100, 0);
		detector.detect(rect, identity, other, t);
		assertEquals(free, Vector2Pool.instance.vectors.size());
	}

	@Test
	public void polygonContainsOnlyPointsInsideIt() {
		Polygon square = new Polygon();
		square.setVertices(new Vector2[] { Vector2Pool.createVector(0, 0), Vector2Pool.createVector(10, 0),
				Vector2Pool.createVector(10, 10), Vector2Pool.createVector(0, 10) });
		assertTrue(square.contains(5, 5, identity));
		assertTrue("on an edge", square.contains(5, 0, identity));
		// (20, 0) lies on the line through the first edge but outside the square, so contains has
		// to check the other edges as well.
		assertFalse("on the first edge's line, outside", square.contains(20, 0, identity));
	}
}
