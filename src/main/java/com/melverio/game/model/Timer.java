/*
 * Measures game time elapsed since creation or the last recount, in nanoseconds or milliseconds,
 * against a total in milliseconds; it advances only when the context's updateFrame runs.
 */
package com.melverio.game.model;

public class Timer {

	private AbstractContext _context;
	private long _startNano = 0;
	private long _total;

	public Timer(AbstractContext context) {
		_context = context;
		_startNano = _context.getGameNanoTime();
	}

	public long getNanoTimePass() {
		return _context.getGameNanoTime() - _startNano;
	}

	/**
	 * Goes negative once the elapsed time passes the total.
	 */
	public long getTimeLeft() {
		return _total - getTimePass();
	}

	public long getTimePass() {
		return (_context.getGameNanoTime() - _startNano) / 1000000;
	}

	public long getTotal() {
		return _total;
	}

	public void recount() {
		_startNano = _context.getGameNanoTime();
	}

	public void setTotal(long delayTime) {
		_total = delayTime;
	}

	public void setTotalInSecond(int second) {
		_total = second * 1000;
	}

}
