package com.melverio.fruit.shooter;

/**
 * One fruit launch: Shooter fills it, counts delay down by the frame stride and then hands it
 * to FruitLayer.addFruit. Requests are reused, so reset() restores the start values.
 */
public class ShootRequest {
	public int fruitid;
	public boolean isbomb;
	/** false drops the request from the queue */
	public boolean avaiable = true;
	/** stride units until launch */
	public float delay;
	public int gunId = -1;
	public float x, y;
	public float speedx, speedy;
	public float acclerate;
	/** spin axis */
	public final float[] aix = new float[3];

	public void reset() {
		fruitid = 0;
		isbomb = false;
		avaiable = true;
		delay = 0;
		gunId = -1;
		x = y = speedx = speedy = acclerate = 0;
		aix[0] = aix[1] = aix[2] = 0;
	}
}
