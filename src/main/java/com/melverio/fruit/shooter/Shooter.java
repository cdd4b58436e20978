/*
 * Builds launch requests for fruits and bombs and releases them to the fruit layer after
 * per-request delays. Pattern methods fill the shared tempRequest list with pooled ShootRequest
 * objects, and each shootTo-style helper sets a start point and velocities so the projectile peaks
 * at a chosen point under the constant negative acceleration. addRequests then moves the list into
 * the live request queue and clears it. update runs down each request's delay by the frame stride,
 * spawns ready requests through fruitLayer.addFruit, and returns spawned or unavailable requests
 * to requestUsed, which createRequest draws from.
 */
package com.melverio.fruit.shooter;

import android.util.FloatMath;

import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.game.GameSettings;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view.Layer;

import java.util.Iterator;
import java.util.Random;

/**
 * Draws nothing itself; all of its work happens in update, which turns queued requests into
 * fruits.
 */
public class Shooter extends Layer {

	public final static int FRUIT_BOMB = 0;
	public final static int FRUIT_NORMAL = 1;

	/**
	 * Pattern codes 0 to 3; SHOOT_MAX equals the number of codes.
	 */
	public final static int SHOOT_RANDOM = 0;
	public final static int SHOOT_CASCADE = 1;
	public final static int SHOOT_SPRING = 2;
	public final static int SHOOT_FOLLOWING = 3;
	public final static int SHOOT_MAX = 4;

	protected FruitLayer fruitLayer = null;

	/**
	 * Four bottom launchers 100 apart, at x = -150, -50, 50 and 150, all at gunY.
	 */
	protected Gun[] guns = null;
	/**
	 * Two side launchers 60 units beyond the left and right screen edges, used only by
	 * shootToSloteGun.
	 */
	protected Gun[] slopeguns = null;
	/**
	 * Staging list that the pattern methods fill; indices passed as offset refer to it, so it must
	 * be emptied between volleys.
	 */
	protected ListBuffer<ShootRequest> tempRequest = null;
	/**
	 * Live queue read by update; every shown access that changes or iterates it holds its monitor.
	 */
	protected ListBuffer<ShootRequest> request = null;
	/**
	 * Pool of finished requests that createRequest reuses.
	 */
	protected ListBuffer<ShootRequest> requestUsed = null;

	/**
	 * Vertical acceleration per stride unit; only its magnitude enters the launch-speed formulas,
	 * and it also becomes each request's acclerate.
	 */
	protected float acclerate = -0.85f;
	/**
	 * Depth of the bottom launchers below the screen bottom.
	 */
	protected float bore = -60;
	/**
	 * Indices are drawn from 0 to MAX_FRUIT + 3, so ALL_FRUIT needs at least ten entries.
	 */
	public static final int MAX_FRUIT = 6;
	protected Random random = new Random();

	public float screenLeft = 0;
	public float screenRight = 0;
	public float screenTop = 0;
	public float screenBottom = 0;
	/**
	 * Leftmost and rightmost peak x that some bottom gun can reach, set by updateGuns; the
	 * patterns draw their targets from this band.
	 */
	public float minShootRange = 0f;
	public float maxShootRange = 0f;
	public float minSlopeRange = 0f;
	public float maxSlopeRange = 0f;
	public float topShootRange = 0f;
	public float yShootRange = 0f;
	public float xShootRange = 0f;
	public float xSlopeRange = 0f;
	public float bottomShootRange = 0f;

	/**
	 * Launch height of the bottom guns, screenBottom + bore; shootCascade, shootLine and related
	 * methods launch from it.
	 */
	private float gunY;

	/**
	 * A launch point, plus the x and y band of peak points it can serve.
	 */
	protected class Gun {

		protected float rangeLeft = 0;
		protected float rangeRight = 0;
		protected float rangeTop = 0;
		protected float rangeBottom = 0;
		protected float x = 0;
		protected float y = 0;

		public Gun(float x, float y) {
			this.x = x;
			this.y = y;
		}

	}

	protected class Range {
		protected float rangeLeft = 0;
		protected float rangeRight = 0;
		protected float rangeTop = 0;
		protected float rangeBottom = 0;
		public float acclerate = 0;
	}

	public Shooter(GameContext app, float acclerate) {
		super(app);
		this._context = app;
		fruitLayer = app.fruitlayer;
		this.acclerate = acclerate;

		bore = -60;

		// Coordinates are centred on the screen with y pointing up; for a screen height of 800 the
		// bottom is -400 and gunY is -460.
		screenBottom = -GameConstant.screenHeight / 2;
		screenTop = GameConstant.screenHeight / 2;

		gunY = screenBottom + bore;

		guns = new Gun[] { new Gun(-150, gunY), new Gun(-50, gunY),
				new Gun(50, gunY), new Gun(150, gunY) };

		// Side guns sit 40% of the screen height below the centre, 60 units outside each edge.
		float slopey = -GameConstant.screenHeight * 0.4f;
		float slopex = GameConstant.screenWidth / 2 + 60;

		slopeguns = new Gun[] { new Gun(-slopex, slopey),
				new Gun(slopex, slopey) };

		// Set before updateGuns, because that method clamps each gun's reach to these two fields.
		screenRight = GameConstant.screenWidth / 2 - 40;
		screenLeft = -screenRight;
		// Peaks fall between 150 and 20 units below the screen top, each bottom gun may reach 200
		// units sideways, and the side guns cover a quarter of the screen width on either side of
		// the centre.
		updateGuns(acclerate, screenTop - 150, screenTop - 20, 200,
				GameConstant.screenWidth * 0.25f);

		request = new ListBuffer<ShootRequest>(64);
		requestUsed = new ListBuffer<ShootRequest>(64);

		tempRequest = new ListBuffer<ShootRequest>(32);

	}

	/**
	 * Takes the last pooled request and resets it, or allocates a new one when the pool is empty.
	 */
	private ShootRequest createRequest() {
		ShootRequest sr = null;
		if (requestUsed.size() > 0) {
			sr = requestUsed.removeLast();
			sr.reset();
		}
		return sr == null ? new ShootRequest() : sr;
	}

	/**
	 * Horizontal spacing between neighbouring fruits in a row. For a width of 480 and 6 fruits it
	 * is 420/5 = 84, scaled by 0.8 to 1. For 3 or 4 fruits it is 400 × 0.33 = 132, scaled by 0.6
	 * to 1. For 1 or 2 fruits it is 90 to 190.
	 */
	private float getHorizontalRange(int number) {

		float range = 0;
		if (number > 4) {
			range = ((GameSettings.screenWidth - 60) / (float) (number - 1))
					* (1f - random.nextFloat() * 0.2f);
		} else if (number > 2) {
			range = (GameSettings.screenWidth - 80) * 0.33f
					* (1f - random.nextFloat() * 0.4f);
		} else {
			range = 90f + random.nextFloat() * 100f;
		}

		return range;
	}

	/**
	 * calc Left and Right Range and update it.
	 */
	public void updateGuns(float acclerate, float bottom, float Top,
			float range, float slopeRange) {
		// These locals shadow the fields of the same name. They start inverted, at +half width and
		// -half width, so the first gun's reach replaces both, and they then collect the minimum
		// left and maximum right over all guns. The this. references read the clamping limits set
		// in the constructor.
		float screenLeft = GameConstant.screenWidth / 2;
		float screenRight = -screenLeft;

		int gunLength = guns.length;
		for (int i = 0; i < gunLength; i++) {
			Gun gun = guns[i];
			float left = gun.x - range;
			float right = gun.x + range;
			left = left < this.screenLeft ? this.screenLeft : left;
			right = right > this.screenRight ? this.screenRight : right;

			// t1 is the rise time to Top, and t2 is the fall time from Top to the screen bottom. A
			// horizontal speed that ends the whole flight at left or right covers only the
			// t1/(t1+t2) share of that distance by the peak. So with a rise and fall of similar
			// length, a gun at -150 whose reach is clamped to -200 peaks no further left than
			// about -175.
			float speedup = FloatMath.sqrt(Math.abs(2 * acclerate
					* (Top - gun.y)));
			float t1 = Math.abs(speedup / acclerate);
			float t2 = Math.abs(FloatMath
					.sqrt(Math.abs(2 * acclerate * (Top - screenBottom)))
					/ acclerate);
			float t = t1 + t2;

			float rl = (left - gun.x) / t;
			gun.rangeLeft = gun.x + rl * t1;
			float rr = (right - gun.x) / t;
			gun.rangeRight = gun.x + rr * t1;

			gun.rangeBottom = bottom;
			gun.rangeTop = Top;// Vt=0

			// Widens the overall shooting band with this gun's peak reach.
			screenLeft = gun.rangeLeft < screenLeft ? gun.rangeLeft : screenLeft;
			screenRight = gun.rangeRight > screenRight ? gun.rangeRight
					: screenRight;
		}

		int length = slopeguns.length;
		for (int i = 0; i < length; i++) {
			Gun gun = slopeguns[i];

			// Both side guns share the symmetric band of plus or minus slopeRange.
			gun.rangeLeft = -slopeRange;
			gun.rangeRight = slopeRange;
			gun.rangeBottom = bottom;
			gun.rangeTop = Top;// Vt=0
		}

		// Publishes the bands that all of the pattern methods sample from.
		minShootRange = screenLeft;
		maxShootRange = screenRight;
		topShootRange = Top;
		bottomShootRange = bottom;

		xShootRange = maxShootRange - minShootRange;
		yShootRange = topShootRange - bottomShootRange;

		minSlopeRange = -slopeRange;
		maxSlopeRange = slopeRange;
		xSlopeRange = maxSlopeRange - minSlopeRange;
	}

	@Override
	public void reset() {

	}

	/**
	 * Steps the target horizontally by fxRange, turning back at the range
	 * edges.
	 */
	protected void _shootCascade(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float delay, float fxRange) {
		// Starts at a random x in the band and steps in a random direction. A step that would
		// leave the band reverses before it is applied.
		float x = minShootRange + random.nextFloat() * xShootRange;
		float passX = random.nextFloat() < 0.5f ? fxRange : -fxRange;

		float fakedelay = 0.f;
		for (int i = 0; i < number; i++) {
			ShootRequest sr = mTempRequest.get(offset + i);
			if (passX > 0) {

				if (x + passX > maxShootRange) {
					passX = -passX;
				}
			} else {
				if (x + passX < minShootRange) {
					passX = -passX;
				}
			}

			x += passX;

			float y = bottomShootRange + random.nextFloat() * yShootRange;

			if (random.nextFloat() < 0.7f) {
				// The jitter factor (nextFloat() - 1) lies in [-1, 0), so aims only shift left by
				// up to 60 and down by up to 15. About 30% of fruits use the farthest covering
				// gun, for flatter, wider arcs.
				shootTo(sr, x + (random.nextFloat() - 1) * 60, y
						+ (random.nextFloat() - 1) * 15);
			} else {
				shootToFarGun(sr, x + (random.nextFloat() - 1) * 60, y
						+ (random.nextFloat() - 1) * 15);
			}

			// Launch times are 0, delay, 2·delay and so on, in walk order.
			sr.delay = fakedelay;

			fakedelay += delay;
		}

	}

	/**
	 * Same walk as _shootCascade, but every fruit uses shootTo, which picks randomly among the
	 * guns covering the aim.
	 */
	public void _shootCascadePipeline(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float delay, float fxRange) {
		float x = minShootRange + random.nextFloat() * xShootRange;
		float passX = random.nextFloat() < 0.5f ? fxRange : -fxRange;

		float fakedelay = 0.0f;
		for (int i = 0; i < number; i++) {
			ShootRequest sr = mTempRequest.get(offset + i);
			if (passX > 0) {

				if (x + passX > maxShootRange) {
					passX = -passX;
				}
			} else {
				if (x + passX < minShootRange) {
					passX = -passX;
				}
			}

			x += passX;

			float y = bottomShootRange + random.nextFloat() * yShootRange;

			shootTo(sr, x + (random.nextFloat() - 1) * 60, y
					+ (random.nextFloat() - 1) * 15);

			sr.delay = fakedelay;

			fakedelay += delay;
		}

	}

	/**
	 * Every following fruit leaves from the gun of the first one.
	 */
	protected void _shootFollowing(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float delay) {

		float x = minShootRange + random.nextFloat() * xShootRange;
		float y = bottomShootRange + random.nextFloat() * yShootRange;
		ShootRequest sr = mTempRequest.get(offset);

		// Only the first fruit chooses a gun: a random covering gun 25% of the time, otherwise the
		// farthest one. The rest reuse its gunId, aim within 15 left and 20 below the same point,
		// and launch at delay intervals.
		if (random.nextFloat() < 0.25f) {
			shootTo(sr, x, y);
		} else {
			shootToFarGun(sr, x, y);
		}

		sr.delay = 0;
		float fakedelay = delay;

		for (int i = 1; i < number; i++) {
			ShootRequest sj = mTempRequest.get(offset + i);
			shootToWithGun(sr.gunId, sj, x + (random.nextFloat() - 1) * 15, y
					+ (random.nextFloat() - 1) * 20);
			sj.delay = fakedelay;
			fakedelay += delay;
		}

	}

	/**
	 * pf is the chance that the first fruit uses shootTo instead of the farthest gun.
	 */
	public void _shootFollowingPipeline(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float delay, float pf) {

		float x = minShootRange + random.nextFloat() * xShootRange;
		float y = bottomShootRange + random.nextFloat() * yShootRange;
		ShootRequest sr = mTempRequest.get(offset);

		if (random.nextFloat() < pf) {
			shootTo(sr, x, y);
		} else {
			shootToFarGun(sr, x, y);
		}

		sr.delay = 0;
		float fakedelay = delay;
		for (int i = 1; i < number; i++) {
			ShootRequest sj = mTempRequest.get(offset + i);
			shootToWithGun(sr.gunId, sj, x + (random.nextFloat() - 1) * 15, y
					+ (random.nextFloat() - 1) * 20);
			sj.delay = fakedelay;
			fakedelay += delay;
		}

	}

	/**
	 * Same steps and probabilities as _shootFollowing.
	 */
	protected void _shootFollowingRegular(
			ListBuffer<ShootRequest> mTempRequest, int offset, int number,
			float delay) {

		float x = minShootRange + random.nextFloat() * xShootRange;
		float y = bottomShootRange + random.nextFloat() * yShootRange;
		ShootRequest sr = mTempRequest.get(offset);

		if (random.nextFloat() < 0.25f) {
			shootTo(sr, x, y);
		} else {
			shootToFarGun(sr, x, y);
		}

		sr.delay = 0;
		float fakedelay = delay;

		for (int i = 1; i < number; i++) {
			ShootRequest sj = mTempRequest.get(offset + i);
			shootToWithGun(sr.gunId, sj, x + (random.nextFloat() - 1) * 15, y
					+ (random.nextFloat() - 1) * 20);
			sj.delay = fakedelay;
			fakedelay += delay;
		}

	}

	public void _shootRandom(ListBuffer<ShootRequest> mTempRequest, int offset,
			int number, float delay) {
		float fakedelay = 0;
		// One x walks right by 50 to 80 per fruit and wraps past the right edge. With a band of
		// -180 to 180, x = 200 becomes -160. Each gap between launches is a random share of delay.
		float x = minShootRange + random.nextFloat() * xShootRange;
		for (int i = 0; i < number; i++) {
			ShootRequest sr = mTempRequest.get(offset + i);

			float y = bottomShootRange + random.nextFloat() * (yShootRange);
			shootTo(sr, x, y);

			sr.delay = fakedelay;
			x += (50f + random.nextFloat() * 30f);
			if (x > maxShootRange) {
				x = x - maxShootRange + minShootRange;
			}
			fakedelay += random.nextFloat() * delay;
		}
	}

	private void shootToFarGun(ShootRequest request, float aimX, float aimY) {
		int length = guns.length;
		int gunIndex = -1;
		float maxx = 0;
		// Among the guns whose peak band contains aimX, keeps the one with the largest horizontal
		// distance to it; a tie keeps the earlier gun.
		for (int i = 0; i < length; i++) {
			if (aimX <= guns[i].rangeRight && aimX >= guns[i].rangeLeft) {
				float x = Math.abs(aimX - guns[i].x);

				if (x > maxx) {
					maxx = x;
					gunIndex = i;
				}
			}
		}

		if (gunIndex == -1) {
			// A request with no covering gun is not spawned; update moves it back to the pool.
			request.avaiable = false;
		} else {
			request.gunId = gunIndex;
			Gun gun = guns[gunIndex];

			// v^2 = 2 * g * (y - bore)
			float speedUp = FloatMath.sqrt(Math.abs(2 * acclerate
					* (aimY - gun.y)));

			float time = Math.abs(speedUp / acclerate);
			// A zero rise makes time 0; using 1 avoids dividing by zero.
			time = time == 0 ? 1 : time;

			float speedx = (aimX - gun.x) / time;

			request.speedx = speedx;
			request.speedy = speedUp;
			request.x = gun.x;
			request.y = gun.y;
			request.acclerate = acclerate;
		}
	}

	private void shootTo(ShootRequest request, float aimX, float aimY) {
		int length = guns.length;
		int gunIndex = -1;
		// The first covering gun is taken, and each later covering gun replaces it with about one
		// half chance. With three covering guns the odds are about 1/4, 1/4 and 1/2.
		for (int i = 0; i < length; i++) {
			if (aimX <= guns[i].rangeRight && aimX >= guns[i].rangeLeft) {
				if (gunIndex == -1) {
					gunIndex = i;
				} else {
					if (random.nextFloat() > 0.5f) {
						gunIndex = i;
					}
				}
			}
		}

		if (gunIndex == -1) {
			request.avaiable = false;
		} else {
			request.gunId = gunIndex;
			Gun gun = guns[gunIndex];

			// v^2 = 2 * g * (y - bore)
			float speedUp = FloatMath.sqrt(Math.abs(2 * acclerate
					* (aimY - gun.y)));

			float time = Math.abs(speedUp / acclerate);
			time = time == 0 ? 1 : time;

			float speedx = (aimX - gun.x) / time;

			request.speedx = speedx;
			request.speedy = speedUp;
			request.x = gun.x;
			request.y = gun.y;
			request.acclerate = acclerate;
		}
	}

	/**
	 * Shoots from a randomly chosen side gun; the left gun never aims at a
	 * positive x.
	 */
	private void shootToSloteGun(ShootRequest request, float aimX, float aimY) {
		int length = slopeguns.length;
		int gunIndex = random.nextInt(length);
		if (gunIndex == 0 && aimX > 0) {
			aimX = -aimX;
		}
		// Unlike the bottom-gun helpers, this neither sets gunId nor marks the request
		// unavailable.
		Gun gun = slopeguns[gunIndex];

		// v^2 = 2 * g * (y - bore)
		float speedUp = FloatMath.sqrt(Math.abs(2 * acclerate * (aimY - gun.y)));

		float time = Math.abs(speedUp / acclerate);
		time = time == 0 ? 1 : time;

		float speedx = (aimX - gun.x) / time;

		request.speedx = speedx;
		request.speedy = speedUp;
		request.x = gun.x;
		request.y = gun.y;
		request.acclerate = acclerate;

	}

	/**
	 * Aims through a gun that is already chosen; an index of -1 marks the request unavailable.
	 */
	private void shootToWithGun(int gunIndex, ShootRequest request,
			float targetX, float targetY) {

		if (gunIndex == -1) {
			request.avaiable = false;
		} else {
			request.gunId = gunIndex;
			Gun gun = guns[gunIndex];

			// v^2 = 2 * g * (y - bore)
			float speedUp = FloatMath.sqrt(Math.abs(2 * acclerate
					* (targetY - gun.y)));

			float time = Math.abs(speedUp / acclerate);
			time = time == 0 ? 1 : time;

			float speedx = (targetX - gun.x) / time;

			request.speedx = speedx;
			request.speedy = speedUp;
			request.x = gun.x;
			request.y = gun.y;
			request.acclerate = acclerate;

		}
	}

	protected void _shootSlope(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float delay) {

		float fakedelay = 0f;
		for (int i = 0; i < number; i++) {
			ShootRequest sr = mTempRequest.get(offset + i);

			// Targets lie within the side guns' symmetric band. Each launch gap is 40% to 100% of
			// delay.
			float x = minSlopeRange + random.nextFloat() * (xSlopeRange);
			float y = bottomShootRange + random.nextFloat() * (yShootRange);

			shootToSloteGun(sr, x, y);

			sr.delay = fakedelay;
			fakedelay += delay * (0.4f + (random.nextFloat() * 0.6f));
		}
	}

	/**
	 * Like the cascade, but with a random delay for each fruit.
	 */
	protected void _shootSpring(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float delay, float fxRange) {
		float x = minShootRange + random.nextFloat() * xShootRange;

		// Always begins stepping right.
		float passX = fxRange;
		for (int i = 0; i < number; i++) {
			ShootRequest sr = mTempRequest.get(offset + i);

			if (passX > 0) {
				if (x + passX > maxShootRange) {
					passX = -passX;
				}
			} else {
				if (x + passX < minShootRange) {
					passX = -passX;
				}
			}

			x += passX;
			float y = bottomShootRange + random.nextFloat() * yShootRange;

			if (random.nextFloat() < 0.5f) {
				shootTo(sr, x + (random.nextFloat() - 1) * 60, y
						+ (random.nextFloat() - 1) * 40);
			} else {
				shootToFarGun(sr, x + (random.nextFloat() - 1) * 60, y
						+ (random.nextFloat() - 1) * 40);
			}

			// Delays are independent draws in [0, delay), so launch order does not follow the walk
			// order.
			sr.delay = random.nextFloat() * delay;

		}

	}

	/**
	 * fakedelay is the upper bound for each random delay. Aims are jittered only up to 20 left,
	 * and 60% of fruits use shootTo.
	 */
	public void _shootSpringPipeline(ListBuffer<ShootRequest> mTempRequest,
			int offset, int number, float fakedelay, float fxRange) {
		float x = minShootRange + random.nextFloat() * xShootRange;

		float passX = fxRange;
		for (int i = 0; i < number; i++) {
			ShootRequest sr = mTempRequest.get(offset + i);

			if (passX > 0) {
				if (x + passX > maxShootRange) {
					passX = -passX;
				}
			} else {
				if (x + passX < minShootRange) {
					passX = -passX;
				}
			}

			x += passX;
			float y = bottomShootRange + random.nextFloat() * yShootRange;

			if (random.nextFloat() < 0.6f) {
				shootTo(sr, x + (random.nextFloat() - 1) * 20, y
						+ (random.nextFloat() - 1) * 40);
			} else {
				shootToFarGun(sr, x + (random.nextFloat() - 1) * 20, y
						+ (random.nextFloat() - 1) * 40);
			}

			sr.delay = random.nextFloat() * fakedelay;

		}

	}

	/**
	 * Adds [0, 1) to each component of the current rotation axis and normalises it. If the sum is
	 * near zero, it picks a random unit axis instead. One random component is negated; this does
	 * not change the length. For example, (0.3, 0.4, 0) has length 0.5 and may become (-0.6, 0.8,
	 * 0).
	 */
	protected void randomAix(ShootRequest request) {
		request.aix[0] += random.nextFloat();
		request.aix[1] += random.nextFloat();
		request.aix[2] += random.nextFloat();

		double length = Math.sqrt(Math.pow(request.aix[0], 2)
				+ Math.pow(request.aix[1], 2) + Math.pow(request.aix[2], 2));
		if (length < 0.001) {
			int axis = random.nextInt(3);
			request.aix[axis] = 1;
			for (int i = 0; i < 3; i++) {
				if (i != axis) {
					request.aix[i] = 0;
				}
			}
			length = 1;
		}

		int axis = random.nextInt(3);
		request.aix[axis] = -request.aix[axis];

		request.aix[0] = (float) (request.aix[0] / length);
		request.aix[1] = (float) (request.aix[1] / length);
		request.aix[2] = (float) (request.aix[2] / length);
	}

	/**
	 * Gives every staged request a random axis, then queues it under the lock. Clearing the list
	 * afterwards lets the next volley start at index 0.
	 */
	protected void addRequests(ListBuffer<ShootRequest> shoots) {
		int size = shoots.size();
		for (int i = 0; i < size; i++) {
			ShootRequest sr = shoots.get(i);

			randomAix(sr);
			synchronized (request) {
				request.add(sr);
			}
		}
		shoots.clear();
	}

	/**
	 * Copies the launch of s1 into s2, shifted horizontally by x.
	 */
	public void shootTo(ShootRequest s1, ShootRequest s2, float x) {
		s2.speedx = s1.speedx;
		s2.speedy = s1.speedy;
		s2.x = s1.x + x;
		s2.y = s1.y;
		s2.acclerate = s1.acclerate;
	}

	/**
	 * Rise time from gunY to a peak at y, at least 1. With a = -0.85 and a rise of 680 it is 40.
	 */
	public float getShootTime(float y) {
		float speedUp = FloatMath.sqrt(Math.abs(2 * acclerate * (y - gunY)));

		float time = Math.abs(speedUp / acclerate);
		return time < 1 ? 1 : time;
	}

	public void setAcclerate(float acclerate) {
		this.acclerate = acclerate;
	}

	@Override
	public void update(GameContext app) {
		// Delays count down in the same stride units the context reports.
		float stride = app.getStride();
		boolean playsound = false;
		synchronized (request) {
			Iterator<ShootRequest> itor = request.iterator();
			while (itor.hasNext()) {
				ShootRequest sr = itor.next();
				if (sr.avaiable) {
					// A request whose delay has run out becomes a fruit and goes back to the pool
					// in the same pass.
					if (sr.delay <= 0) {
						playsound = true;
						fruitLayer.addFruit(sr).isBomb();
						sr.avaiable = false;
						itor.remove();
						requestUsed.add(sr);
					} else {
						sr.delay -= stride;
					}
				} else {
					// Requests with no gun, or those flagged by clearShoorter, go back to the pool
					// without spawning.
					itor.remove();
					requestUsed.add(sr);
				}
			}
		}
		// One sound per frame, however many fruits launched.
		if (playsound) {
			_context.sound.playEffect(11);
		}

	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
	}

	/**
	 * Maps a random index from 0 to 9 through ALL_FRUIT.
	 */
	public int randomFruitId() {
		int fruitid = random.nextInt(MAX_FRUIT + 4);
		fruitid = GameConstant.ALL_FRUIT[fruitid];
		return fruitid;
	}

	/**
	 * Appends to the shared staging list and returns it; passing it to shootRequests empties it
	 * again.
	 */
	public ListBuffer<ShootRequest> createFruitRequest(int count) {
		for (int i = 0; i < count; i++) {
			ShootRequest sr = createRequest();
			int id = random.nextInt(MAX_FRUIT + 4);
			id = GameConstant.ALL_FRUIT[id];
			sr.fruitid = id;
			sr.isbomb = false;

			tempRequest.add(sr);
		}

		return tempRequest;
	}

	/**
	 * Leaves fruitid as reset left it.
	 */
	public ListBuffer<ShootRequest> createSimpleFruit(int count) {
		for (int i = 0; i < count; i++) {
			ShootRequest sr = createRequest();
			sr.isbomb = false;
			tempRequest.add(sr);
		}

		return tempRequest;

	}

	public void shootFruitsPipeline(int cnt) {
		for (int i = 0; i < cnt; i++) {
			ShootRequest sr = createRequest();
			int id = random.nextInt(GLModels.FRUIT_MIDDLE.length);

			sr.fruitid = GLModels.FRUIT_MIDDLE[id];
			sr.isbomb = false;
			tempRequest.add(sr);
		}

		// Picks one of three pattern layouts for the whole volley.
		switch (random.nextInt(3)) {
		case 0:
			_shootRandom(tempRequest, 0, cnt, 4);
			break;
		case 1:
			_shootCascadePipeline(tempRequest, 0, cnt, 8, 65);
			break;
		case 2:
			_shootSpringPipeline(tempRequest, 0, cnt, 4.5f, 80);
			break;
		}

		addRequests(tempRequest);
	}

	public void shootRequests(ListBuffer<ShootRequest> shoot) {
		addRequests(shoot);
	}

	public void shootNormalFruits(int cnt) {
		for (int i = 0; i < cnt; i++) {
			ShootRequest sr = createRequest();
			int id = random.nextInt(GLModels.FRUIT_MIDDLE.length);

			sr.fruitid = GLModels.FRUIT_MIDDLE[id];
			sr.isbomb = false;
			tempRequest.add(sr);
		}

		// Picks one of four layouts; cascade and spring steps are narrower than in
		// shootSpecilFruits.
		switch (random.nextInt(4)) {
		case 0:
			_shootRandom(tempRequest, 0, cnt, 3);
			break;
		case 1:
			_shootCascade(tempRequest, 0, cnt, 7, 65);
			break;
		case 2:
			_shootSpring(tempRequest, 0, cnt, 4.5f, 120);
			break;
		case 3:
			_shootFollowing(tempRequest, 0, cnt, 8.5f);
			break;
		}

		addRequests(tempRequest);

	}

	public void shootSpecilFruits(int cnt) {
		for (int i = 0; i < cnt; i++) {
			ShootRequest sr = createRequest();
			int id = random.nextInt(GLModels.FRUIT_UNMIDDLE.length);
			sr.fruitid = GLModels.FRUIT_UNMIDDLE[id];
			sr.isbomb = false;
			tempRequest.add(sr);
		}

		switch (random.nextInt(4)) {
		case 0:
			_shootRandom(tempRequest, 0, cnt, 5);
			break;
		case 1:
			_shootCascade(tempRequest, 0, cnt, 7, 120);
			break;
		case 2:
			_shootSpring(tempRequest, 0, cnt, 4.5f, 150);
			break;
		case 3:
			_shootFollowing(tempRequest, 0, cnt, 8.5f);
			break;
		}

		addRequests(tempRequest);
	}

	public void shootBonus(int cnt) {
		// Half of the fruits, rounded up, share one kind. For cnt = 5 that is 3 alike and 2
		// random.
		int sameCnt = (int) Math.ceil(cnt / 2f);
		sameCnt = sameCnt > cnt ? cnt : sameCnt;
		int id = random.nextInt(GLModels.FRUIT_MIDDLE.length);
		int fruitid = GLModels.FRUIT_MIDDLE[id];
		for (int i = 0; i < sameCnt; i++) {
			ShootRequest sr = createRequest();
			sr.fruitid = fruitid;
			tempRequest.add(sr);
		}

		for (int i = sameCnt; i < cnt; i++) {
			ShootRequest sr = createRequest();

			id = random.nextInt(MAX_FRUIT + 4);
			sr.fruitid = id;

			tempRequest.add(sr);
		}

		// Half the time one pattern covers the volley. Otherwise the volley splits into groups of
		// 1 to 4, each with its own pattern, and each group is held back 9 more than the one
		// before. For groups of 3 and 2, the second group gets +9.
		if (random.nextFloat() < 0.5f) {
			if (random.nextFloat() > 0.5f) {
				_shootRandom(tempRequest, 0, cnt, 3);
			} else {
				_shootCascade(tempRequest, 0, cnt, 7, 65);
			}
		} else {
			float fdelay = 0;
			int offset = 0;

			while (offset < cnt) {
				int length = random.nextInt(4);
				length = length + 1;
				if (offset + length > cnt) {
					length = cnt - offset;
				}

				switch (random.nextInt(4)) {
				case 0:
					_shootRandom(tempRequest, offset, length, 3);
					break;
				case 1:
					_shootCascade(tempRequest, offset, length, 7, 65);
					break;
				case 2:
					_shootSpring(tempRequest, offset, length, 4.5f, 90);
					break;
				case 3:
					_shootFollowing(tempRequest, offset, length, 8.5f);
					break;
				}

				if (fdelay > 0) {
					for (int i = 0; i < length; i++) {
						ShootRequest req = tempRequest.get(offset + i);
						req.delay += fdelay;
					}
				}
				offset += length;
				fdelay += 9f;
			}
		}

		addRequests(tempRequest);

	}

	public void shootBonusPipeline(int cnt) {
		int sameCnt = (int) Math.ceil(cnt / 2f);
		sameCnt = sameCnt > cnt ? cnt : sameCnt;
		int id = random.nextInt(GLModels.FRUIT_MIDDLE.length);
		int fruitid = GLModels.FRUIT_MIDDLE[id];
		for (int i = 0; i < sameCnt; i++) {
			ShootRequest sr = createRequest();
			sr.fruitid = fruitid;
			tempRequest.add(sr);
		}

		for (int i = sameCnt; i < cnt; i++) {
			ShootRequest sr = createRequest();

			id = random.nextInt(MAX_FRUIT + 4);
			sr.fruitid = id;

			tempRequest.add(sr);
		}

		float fdelay = 0;
		int offset = 0;

		// Groups of 1 to 3, with only the pipeline patterns, and the same 9-unit stagger between
		// groups.
		while (offset < cnt) {
			int length = random.nextInt(3);
			length = length + 1;
			if (offset + length > cnt) {
				length = cnt - offset;
			}

			switch (random.nextInt(3)) {
			case 0:
				_shootRandom(tempRequest, offset, length, 3);
				break;
			case 1:
				_shootCascadePipeline(tempRequest, offset, length, 7, 65);
				break;
			case 2:
				_shootSpringPipeline(tempRequest, offset, length, 4.5f, 90);
				break;
			}
			if (fdelay > 0) {
				for (int i = 0; i < length; i++) {
					ShootRequest req = tempRequest.get(offset + i);
					req.delay += fdelay;
				}
			}

			offset += length;
			fdelay += 9f;
		}

		addRequests(tempRequest);

	}

	public void shootBombs(int cnt) {
		// Adds half as many fruits as bombs; 4 bombs bring 2 fruits, for 6 requests in all.
		int normalCnt = cnt / 2;
		int allCnt = cnt + normalCnt;
		while (cnt > 0) {
			ShootRequest sr = createRequest();
			sr.fruitid = GLModels.MODEL_BOMB;
			sr.isbomb = true;

			tempRequest.add(sr);

			sr.aix[0] = 0;
			sr.aix[1] = 0;
			// Bombs spin only about the z axis, in a random direction.
			sr.aix[2] = random.nextFloat() > 0.5f ? 1 : -1;

			cnt--;
		}

		while (normalCnt > 0) {
			ShootRequest sr = createRequest();
			int id = random.nextInt(GLModels.FRUIT_MIDDLE.length);

			sr.fruitid = GLModels.FRUIT_MIDDLE[id];
			sr.isbomb = false;

			// mix the normal fruit in among the bombs
			int idx = random.nextInt(tempRequest.size());
			randomAix(sr);

			tempRequest.add(idx, sr);
			normalCnt--;
		}
		int bombCount = 0;

		// Volleys of more than 5 split in two. The first allCnt/2 requests use one pattern and the
		// rest another, delayed by 8 more. With 6 requests, indices 0 to 2 and 3 to 5 form the two
		// halves.
		if (allCnt > 5) {
			bombCount = allCnt / 2;

			switch (random.nextInt(3)) {
			case 0:
				_shootCascade(tempRequest, 0, bombCount, 7, 100);
				break;
			case 1:
				_shootFollowing(tempRequest, 0, bombCount, 10);
				break;
			case 2:
				_shootSpring(tempRequest, 0, bombCount, 4.5f, 110);
				break;
			}
			allCnt -= bombCount;
		}
		switch (random.nextInt(3)) {
		case 0:
			_shootCascade(tempRequest, bombCount, allCnt, 7, 80);
			break;
		case 1:
			_shootFollowing(tempRequest, bombCount, allCnt, 9);
			break;
		case 2:
			_shootSpring(tempRequest, bombCount, allCnt, 4.5f, 120);
			break;
		}

		if (bombCount > 0) {
			for (int i = 0; i < allCnt; i++) {
				tempRequest.get(bombCount + i).delay += 8f;
			}
		}

		// Queues directly rather than through addRequests, so the bombs keep their fixed axes and
		// the fruits keep the axis given above.
		int length = tempRequest.size();
		for (int i = 0; i < length; i++) {
			ShootRequest sr = tempRequest.get(i);

			synchronized (request) {
				request.add(sr);
			}
		}

		tempRequest.clear();
	}

	/**
	 * The same object used as the lock by update and clearShoorter.
	 */
	public ListBuffer<ShootRequest> getRequest() {
		return request;
	}

	public int getRequestSize() {
		return request.size();
	}

	/**
	 * Only flags the pending requests; update removes and pools them on its next pass.
	 */
	public void clearShoorter() {
		synchronized (request) {
			Iterator<ShootRequest> itor = request.iterator();
			while (itor.hasNext()) {
				ShootRequest sr = itor.next();
				sr.avaiable = false;
			}
		}
	}

	public void shootCascade(ListBuffer<ShootRequest> fruit, int offset,
			int count, float leftRange, float bottom, float range, float high,
			float delay) {

		float fxRange;
		// Larger counts take shorter steps: 70 to 120 for more than 4, 80 to 150 for 3 or 4, and
		// 90 to 190 otherwise.
		if (count > 4) {
			fxRange = 70 + random.nextFloat() * 50;
		} else if (count > 2) {
			fxRange = 80 + random.nextFloat() * 70;
		} else {
			fxRange = 90 + random.nextFloat() * 100;
		}

		boolean randomPassx = random.nextFloat() < 0.5f;
		if (randomPassx) {
			fxRange = -fxRange;
		}

		float xOffset = (0.5f + random.nextFloat() * 0.35f) * (200);

		// passX1 is always the positive step size, so each launch starts that far right of its
		// peak and moves left.
		float passX1 = randomPassx ? -fxRange : fxRange;

		float maxX = range - 80;

		float fakedelay = 0.f;

		// Maps cx from [0, 1.5) onto a start fraction in [0, 1). Draws of 1.25 or more give 0.75
		// to 1, draws from 0.25 to 1.25 are halved onto 0.25 to 0.75, and the rest stay in 0 to
		// 0.25. So about two thirds of starts fall in the middle half.
		float cx = random.nextFloat() * 1.5f;

		if (cx > 1.25f) {
			cx -= 0.5f;
		} else if (cx > 0.25f) {
			cx = cx * 0.5f + 0.25f * 0.5f;
		}

		float x = 80 + (maxX - 80) * cx;
		for (int i = 0; i < count; i++) {
			ShootRequest sr = fruit.get(offset + i);

			// Each peak rises 70% to 95% of high above bottom.
			float high1 = bottom + (0.7f + random.nextFloat() * 0.25f) * (high);

			shootTo(sr, leftRange + x + passX1, gunY, leftRange + x, high1);

			x += fxRange;

			// Reflects off the limits 80 and maxX, so x = 60 becomes 100 and the direction flips.
			if (x < 80) {
				x = 2 * 80 - x;
				fxRange = -fxRange;
			} else if (x > maxX) {
				x = 2 * maxX - x;
				fxRange = -fxRange;
			}

			sr.delay = fakedelay;

			fakedelay += delay;
		}

	}

	public void shootFollowing(ListBuffer<ShootRequest> fruit, int offset,
			int count, float leftRange, float bottom, float range, float high,
			float delay) {

		float y1 = gunY;

		// p is the peak's fraction across the range, and x2 becomes the launch x. In the left
		// third, the launch usually sits 0.55 to 0.65 of the range to the left, which can lie
		// outside the range; otherwise it sits 0.3 to 0.5 to the right. The right third mirrors
		// this.
		float p = random.nextFloat() * 0.8f + 0.1f;

		float x1 = leftRange + range * p;

		float x2, y2;

		if (p < 0.3f) {
			float dis = random
					.nextFloat() > 0.3f ? -(0.1f * random.nextFloat() + 0.55f)
					: 0.2f * random.nextFloat() + 0.3f;
			x2 = leftRange + range * (p + dis);

			y2 = bottom + (random.nextFloat() * 0.25f + 0.7f) * high;

		} else if (p < 0.7f) {
			// launch from outside one of the screen edges

			int sign = random.nextFloat() < 0.5f ? -1 : 1;

			// Launches from 60 beyond a random screen edge, starting up to 15% of high below
			// bottom.
			x2 = sign * (GameConstant.screenWidth / 2 + 60);

			y1 = bottom + -random.nextFloat() * 0.15f * high;

			y2 = bottom + (random.nextFloat() * 0.3f + 0.65f) * high;

		} else {

			float dis = random
					.nextFloat() > 0.3f ? (0.1f * random.nextFloat() + 0.55f)
					: -(0.2f * random.nextFloat() + 0.3f);

			x2 = leftRange + range * (p + dis);

			y2 = bottom + (random.nextFloat() * 0.25f + 0.7f) * high;

		}

		ShootRequest s1 = fruit.get(offset);
		shootTo(s1, x2, y1, x1, y2);

		s1.delay = 0;
		float d = delay;
		for (int i = 1; i < count; i++) {
			ShootRequest sj = fruit.get(offset + i);
			// Every later fruit copies the first launch exactly and follows it at delay intervals.
			shootTo(s1, sj, 0);
			sj.delay = d;
			d += delay;
		}

	}

	public void shootSeparate(ListBuffer<ShootRequest> fruit, int offset,
			int count, float leftRange, float bottom, float range, float high,
			float delay) {

		if (count < 2) {
			shootFollowing(fruit, offset, count, leftRange, bottom, range,
					high, delay);
		} else {
			// r1 is the peak fraction, from 0.15 to 0.85, and r2 is the launch fraction, 0.3 to
			// 0.6 away on a random side.
			float r1 = 0.15f + random.nextFloat() * 0.7f;// leftOffset
			float spread = 0.3f * random.nextFloat() + 0.3f;

			float r2 = r1 + (random.nextFloat() < 0.5f ? -spread : spread);
			float leftX = leftRange + range * r2;

			float y1 = gunY;
			float x1 = leftRange + range * r1;
			float y2 = bottom + (random.nextFloat() * 0.15f + 0.65f) * high;

			ShootRequest s1 = fruit.get(offset);
			ShootRequest s2 = fruit.get(offset + 1);

			if (Math.abs(leftX) < GameConstant.screenWidth / 2 + 60) {
				shootTo(s1, leftX, y1, x1, y2);
			} else {
				// move the launch point back onto the screen edge
				shootTo(s1, leftX, y1, x1, y2);
				float dx = Math.abs(leftX) - GameConstant.screenWidth / 2 - 60;
				float speedx = Math.abs(s1.speedx);
				speedx = speedx < 1 ? 1 : speedx;
				float time = dx / (speedx);
				float speedy = s1.speedy + s1.acclerate * time;
				float sy = (s1.speedy + speedy) * time * 0.5f;

				s1.speedy = speedy;
				s1.x = leftX < 0 ? -GameConstant.screenWidth / 2 - 60
						: GameConstant.screenWidth / 2 + 60;
				s1.y = s1.y + sy;
				s1.acclerate = acclerate;

			}

			// The second fruit covers the same horizontal spread rr but in the opposite direction
			// from the first, so the two arcs cross.
			float rr = Math.abs(r1 - r2);

			if (r2 < r1) {
				float tr = 0.2f + random.nextFloat()
						* (1f - rr - 0.2f);
				shootTo(s2, leftRange + range * (tr + rr),
						gunY,
						leftRange + range * (tr),
						bottom + (random.nextFloat() * 0.2f + 0.7f) * high);
			} else {
				float tr = random.nextFloat() * (1f - rr - 0.2f) - 0.2f;

				shootTo(s2, leftRange + range * tr, gunY, leftRange + range
						* (tr + rr), bottom + (random.nextFloat() * 0.2f + 0.7f)
						* high);

			}

			float d = delay;
			for (int i = 2; i < count; i++) {
				ShootRequest sj = fruit.get(offset + i);

				// Later fruits alternate between copies of the two arcs, starting at one delay
				// after them.
				if ((i & 1) == 0) {
					shootTo(s1, sj, 0);
				} else {
					shootTo(s2, sj, 0);
				}
				sj.delay = d;
				d += delay;
			}

		}

	}

	public void shootLine(ListBuffer<ShootRequest> fruit, int offset,
			int count, float leftRange, float bottom, float range, float high) {
		if (count < 1) {
			return;
		}
		float dx1 = getHorizontalRange(count);
		// The row width is the spacing times the gaps, plus 40. rangeOffset is the drift from
		// launch to peak: 50% to 85% of the free width when that is under 150, otherwise 100 to
		// 170. range1 places the first launch 20% to 60% into what remains.
		float width = (count - 1) * dx1 + 40;

		float availiabelWidth = range - width;
		float rangeOffset = availiabelWidth < 150 ? availiabelWidth
				* (0.5f + random.nextFloat() * 0.35f) : 200
				* (0.5f + random.nextFloat() * 0.35f);
		float translationRange = range - width - rangeOffset;

		float range1 = translationRange * (0.20f + random.nextFloat() * 0.40f);

		float y0;
		float y1;

		// y0 and y1 are the first and last peak heights above bottom; peaks step evenly between
		// them.
		if (count > 4) {
			y0 = high * (random.nextFloat() * 0.3f + 0.4f);
			y1 = high * (random.nextFloat() * 0.3f + 0.6f);
		} else {
			y0 = high * (random.nextFloat() * 0.4f + 0.3f);
			y1 = high * (random.nextFloat() * 0.35f + 0.5f);
		}

		// mirror the line
		float dx = dx1;
		if (random.nextFloat() < 0.5f) {
			// Mirrored rows start from the right end, walk left, drift left, and swap the end
			// heights.
			range1 = range - range1;

			rangeOffset = -rangeOffset;
			dx = -dx1;

			float temp = y0;
			y0 = y1;
			y1 = temp;

		}

		float dy = (y1 - y0) / (count > 1 ? count - 1 : 1);

		ShootRequest s1 = fruit.get(offset);

		leftRange += range1;
		float y = bottom + y0;

		float t_offset = leftRange + rangeOffset;

		float time = shootTo(s1, leftRange, gunY, t_offset, y);

		// delays make all fruits reach their peaks together
		float least = 0;
		for (int i = 1; i < count; i++) {

			y += dy;
			t_offset += dx;
			leftRange += dx;

			s1 = fruit.get(offset + i);
			// A fruit with a longer rise than the first gets a negative delay here; the shift
			// below makes the longest rise launch first.
			s1.delay = time - shootTo(s1, leftRange, gunY, t_offset, y);
			least = Math.min(least, s1.delay);
		}
		// least is never positive, so subtracting it makes every delay zero or more. A first rise
		// of 40 and a second of 44 give delays of -4 and 0; they become 4 and 0.
		for (int i = 0; i < count; i++) {
			fruit.get(offset + i).delay -= least;
		}

	}

	/**
	 * Launches from (x, y) so the fruit peaks at (x1, y1); returns the time
	 * to the peak, at least 1.
	 */
	public float shootTo(ShootRequest request, float x, float y, float x1,
			float y1) {

		float speedUp = FloatMath.sqrt(Math.abs(2 * acclerate * (y1 - y)));

		float time = Math.abs(speedUp / acclerate);
		time = time < 1 ? 1 : time;

		float speedx = (x1 - x) / time;

		request.speedx = speedx;
		request.speedy = speedUp;
		request.x = x;
		request.y = y;
		request.acclerate = acclerate;

		return time;

	}

	public void shootUneven(ListBuffer<ShootRequest> fruit, int offset,
			int count, float leftRange, float bottom, float range, float high) {
		if (count < 1) {
			return;
		}
		float dx1 = getHorizontalRange(count);
		float width = (count - 1) * dx1 + 60;

		float availiabelWidth = range - width;
		float rangeOffset = availiabelWidth < 150 ? availiabelWidth
				* (0.5f + random.nextFloat() * 0.35f) : 200
				* (0.5f + random.nextFloat() * 0.35f);
		float translationRange = range - width - rangeOffset;

		float range1 = translationRange * (0.20f + random.nextFloat() * 0.40f);

		float dx = dx1;
		if (random.nextFloat() < 0.5f) {
			range1 = range - range1;
			rangeOffset = -rangeOffset;
			dx = -dx1;
		}

		// Peaks sit rangeOffset from their launch points, and both walk by dx per fruit.
		float t_offset = leftRange + rangeOffset + range1;

		leftRange += range1;

		// Each delay is this full-height rise time minus the fruit's own rise, so peaks line up in
		// time. With a target of 40 and a rise of 30, the delay is 10.
		float targetTime = getShootTime(bottom + high);

		// alternate between lower and higher peaks
		float tw = random.nextFloat() > 0.5f ? 1 : 0;
		for (int i = 0; i < count; i++) {

			ShootRequest sj = fruit.get(offset + i);
			if (tw != 0) {
				sj.delay = targetTime
						- shootTo(sj, leftRange, gunY, t_offset, bottom
								+ (random.nextFloat() * 0.35f + 0.4f) * high);
			} else {
				sj.delay = targetTime
						- shootTo(sj, leftRange, gunY, t_offset, 
								bottom + (random.nextFloat() * 0.35f + 0.6f)
										* high);
			}
			tw = tw == 0 ? 1 : 0;

			leftRange += dx;
			t_offset += dx;

		}
	}

	public void shootUnevenCrossSides(ListBuffer<ShootRequest> fruit,
			int offset, int count, float leftRange, float bottom, float range,
			float high) {
		if (count < 1) {
			return;
		}
		float dx1 = getHorizontalRange(count);
		float width = (count - 1) * dx1 + 60;

		float availiabelWidth = range - width;
		float rangeOffset = availiabelWidth < 150 ? availiabelWidth
				* (0.5f + random.nextFloat() * 0.35f) : 200
				* (0.5f + random.nextFloat() * 0.35f);
		float translationRange = range - width - rangeOffset;

		float range1 = translationRange * (0.20f + random.nextFloat() * 0.40f);

		float dx = dx1;
		if (random.nextFloat() < 0.5f) {
			range1 = range - range1;
			rangeOffset = -rangeOffset;
			dx = -dx1;
		}

		float t_offset = leftRange + rangeOffset + range1;

		// The launch sits rf before the peak or rf1 after it, alternating per fruit. Both are
		// scaled from rangeOffset, so mirroring also swaps the sides. Peaks step by dx and their
		// delays align as in shootUneven.
		float rf = (0.80f + random.nextFloat() * 0.40f) * rangeOffset;
		float rf1 = (0.70f + random.nextFloat() * 0.60f) * rangeOffset;

		float targetTime = getShootTime(bottom + high);

		// alternate the launch side for each fruit
		float tw = random.nextFloat() > 0.5f ? 1 : 0;
		for (int i = 0; i < count; i++) {

			ShootRequest sj = fruit.get(offset + i);
			if (tw != 0) {
				sj.delay = targetTime
						- shootTo(sj, t_offset - rf, gunY, t_offset, bottom
								+ (random.nextFloat() * 0.25f + 0.45f) * high);
			} else {
				sj.delay = targetTime
						- shootTo(sj, t_offset + rf1, gunY, t_offset, bottom
								+ (random.nextFloat() * 0.5f + 0.45f) * high);
			}
			tw = tw == 0 ? 1 : 0;

			t_offset += dx;

		}
	}

	/**
	 * Sends a volley of ordinary fruits from the two side guns only.
	 */
	public void testShootNormalFruits(int cnt) {
		for (int i = 0; i < cnt; i++) {
			ShootRequest sr = createRequest();
			int id = random.nextInt(GLModels.FRUIT_MIDDLE.length);

			sr.fruitid = GLModels.FRUIT_MIDDLE[id];
			sr.isbomb = false;
			tempRequest.add(sr);
		}

		_shootSlope(tempRequest, 0, cnt, 3.5f);

		addRequests(tempRequest);
	}

}
