/*
 * Holds one queued download: the address to fetch, the expected MD5 hex digest, the observer that
 * gets the result, and whether the worker thread should exit after it. SimpleFileDownloadThread
 * fills it and reads it back.
 */
package com.game.featured.net;

class FileDownloadTask {
	private String url;
	private String md5Digest;
	private boolean stopThreadWhenFinished = false;
	private SimpleFileDownloadObserver observer;
	public String getMd5Digest() {
		return md5Digest;
	}

	public SimpleFileDownloadObserver getObserver() {
		return observer;
	}

	public String getUrl() {
		return url;
	}

	public boolean isStopThreadWhenFinished() {
		return stopThreadWhenFinished;
	}

	public void setMd5Digest(String md5Digest) {
		this.md5Digest = md5Digest;
	}

	public void setObserver(SimpleFileDownloadObserver listener) {
		this.observer = listener;
	}

	public void setStopThreadWhenFinished(boolean stopThreadWhenFinished) {
		this.stopThreadWhenFinished = stopThreadWhenFinished;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
