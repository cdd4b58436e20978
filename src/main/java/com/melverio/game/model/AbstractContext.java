/*
 * Keeps a game clock that advances only when updateFrame is called, measuring each frame's elapsed
 * nanoseconds and a stride relative to a 50 ms frame. It also forwards integer messages to an
 * Android Handler. pause and resume flip the paused state, and Timer objects read the accumulated
 * game time through getGameNanoTime.
 */
package com.melverio.game.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class AbstractContext {

	/**
	 * When true, updateFrame ignores wall time and advances every frame by exactly 50 ms with
	 * stride 1.
	 */
	public static boolean debug = false;

	private Map<String, Object> _serize = new HashMap<String, Object>();

	private long _nanoCost;

	private boolean _pause;
	private long _totalNanoTime;
	private long _prevNano;
	private float _stride;

	protected Context _context;
	protected Resources _resource;

	protected String serizePath = "";
	protected Handler _handler;

	/**
	 * Set by the constructor, pause and setPaused; the next updateFrame restarts measuring from
	 * now, so time spent paused is never added to the game clock.
	 */
	protected boolean _isPaused;

	public AbstractContext(Context context, Handler handler) {
		_context = context;
		_resource = _context.getResources();
		_handler = handler;
		_isPaused = true;
	}

	/**
	 * Creates missing parent directories and the file, then writes obj with Java serialization,
	 * replacing earlier content; obj must be Serializable, and I/O errors are printed rather than
	 * rethrown.
	 */
	public static void save(Object obj, String path) {
		File file = new File(path);
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try (FileOutputStream fout = new FileOutputStream(file);
				ObjectOutputStream oos = new ObjectOutputStream(fout)) {
			oos.writeObject(obj);
			oos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Timer createTimer() {
		return new Timer(this);
	}

	public Context getContext() {
		return _context;
	}

	/**
	 * Adds the wall time since the last frame to the game time, so the value keeps growing between
	 * updateFrame calls.
	 */
	public long getCurrentNanoTime() {
		return _totalNanoTime + (System.nanoTime() - _prevNano);
	}

	public long getGameNanoTime() {
		return _totalNanoTime;
	}

	public long getNanoStride() {
		return _nanoCost;
	}

	public Resources getResources() {
		return _resource;
	}

	public float getStride() {
		return _stride;
	}

	public synchronized boolean isPaused() {
		return _pause;
	}

	/**
	 * Zeroing cost and stride means anything that multiplies by them moves by nothing while
	 * paused.
	 */
	public synchronized void pause() {
		_isPaused = true;
		_pause = true;
		_nanoCost = 0;
		_stride = 0;
	}

	public void resetTimer() {
		_totalNanoTime = 0;
	}

	public Object restoreObject(String serializeTag) {
		return serializeTag;
	}

	/**
	 * updateFrame does not read _pause, so the clock advances whenever updateFrame is called
	 * regardless of this flag.
	 */
	public synchronized void resume() {
		_pause = false;
		_prevNano = System.nanoTime();
	}

	public void sendMessage(int what) {
		Message message = _handler.obtainMessage(what, 0, 0);
		_handler.sendMessage(message);
	}

	public void sendMessage(int what, int arg1, int arg2) {
		Message message = _handler.obtainMessage(what, arg1, arg2);
		_handler.sendMessage(message);
	}

	public void setPaused() {
		_isPaused = true;
	}

	/**
	 * Example: if 75 ms of wall time passed since the previous frame, _nanoCost becomes 75000000,
	 * stride 1.5, and game time grows by 75 ms.
	 */
	public synchronized void updateFrame() {
		if (_isPaused) {
			_prevNano = System.nanoTime();
			_isPaused = false;
		}

		long nowFrame = System.nanoTime();

		if (debug) {// 20 fps
			_nanoCost = 50000000;
			_stride = 1f;
			_prevNano = nowFrame;
			_totalNanoTime += _nanoCost;
		} else {
			_nanoCost = nowFrame - _prevNano;
			// Stride is the frame duration in 50 ms units: 25 ms gives 0.5, 100 ms gives 2.
			_stride = _nanoCost / 50000000f;
			_prevNano = nowFrame;
			_totalNanoTime += _nanoCost;
		}

	}
}
