/*
 * Holds one HTTP request: its address, a parameter string, the observer for the result, and a flag
 * that asks the worker thread to stop once the request finishes.
 */
package com.game.featured.net;

class HttpTask {
	private String url;
	private String param;
	/**
	 * Starts false, so a worker keeps running unless a caller sets it.
	 */
	private boolean stopThreadWhenFinished;
	private SimpleHttpObserver observer;
	public SimpleHttpObserver getObserver() {
		return observer;
	}
	public String getParam() {
		return param;
	}
	public String getUrl() {
		return url;
	}
	public boolean isStopThreadWhenFinished() {
		return stopThreadWhenFinished;
	}
	public void setObserver(SimpleHttpObserver observer) {
		this.observer = observer;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public void setStopThreadWhenFinished(boolean stopThreadWhenFinished) {
		this.stopThreadWhenFinished = stopThreadWhenFinished;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
