/*
 * Plain holder for an arc's stride, height, x and y speeds and start y; the copy constructor
 * duplicates every field, all of them primitives.
 */
package com.melverio.fruit.shooter;

public class Parabola {

	public float stride = 0;
	public float height = 0;
	public float speedx = 0, speedy = 0;
	public float starty = 0;

	public Parabola() {
	}
	
	public Parabola(Parabola parabola) {
		stride = parabola.stride;
		height = parabola.height;
		speedx = parabola.speedx;
		speedy = parabola.speedy;
		starty = parabola.starty;
	}
	
	
}
