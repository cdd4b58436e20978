/*
 * Counts a round down in milliseconds: start marks the wall-clock start, running recomputes
 * timeLeft, and stop shrinks totaletime to what remains so that a later start resumes the
 * countdown.
 */
package com.melverio.fruit;

public class GameLevel{
	private long totaletime = 0;
	private long startTime = 0;
	private long timeLeft = 0;
	
	public GameLevel(long totaletime){
		this.totaletime = totaletime;
		this.timeLeft = totaletime;
	}
	
	public long getTimeLeft(){
		return timeLeft;
	}
	
	public void running(){
		timeLeft = totaletime - (System.currentTimeMillis() - startTime);		
	}
	public void start(){
		startTime = System.currentTimeMillis();
	}
	public void stop(){
		// With 70000 ms left, stop makes totaletime 69950, so 50 ms are taken off at each stop.
		totaletime = timeLeft - 50;
	}
}
