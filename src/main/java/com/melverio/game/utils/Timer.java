/*
 * Measures milliseconds used against a budget given in seconds. touch stamps activity, and recount
 * adds the span from the last restart up to that stamp into the used total, then restarts. The
 * getters add the live span since the restart.
 */
package com.melverio.game.utils;

public class Timer {
	private long totalTime = 0;
	private long timeUsed = 0;

	private long startTime = 0;

	private long lastCall = 0;

	public Timer() {
	}

	public Timer(int seconds) {
		this.totalTime = seconds * 1000;
	}

	public void setTotalTime(int seconds) {
		this.totalTime = seconds * 1000;
	}

	public void reset() {
		timeUsed = 0;
		startTime = 0;
		lastCall = 0;
	}

	public void reset(int seconds) {
		timeUsed = seconds * 1000;
		startTime = 0;
		lastCall = 0;
	}

	public void touch() {
		lastCall = System.currentTimeMillis();
	}

	/**
	 * Time after the last touch is not counted; e.g. start 1000, touch 1400, recount at 2000 adds
	 * only 400 and moves startTime to 2000.
	 */
	public void recount() {
		if (lastCall > startTime) {
			timeUsed += lastCall - startTime;
		}
		
		startTime = System.currentTimeMillis();
		lastCall = startTime;
	}

	public long getTimeLeft() {
		long current = System.currentTimeMillis();
		long timepass = timeUsed + (current - startTime);
		return totalTime - timepass;
	}

	public long getTimePass() {
		long current = System.currentTimeMillis();
		return timeUsed + (current - startTime);
	}

}
