package com.melverio.game;

import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melverio.game.animation.Step;

/**
 * Runs the game loop on its own thread, one frame every frameBudget ms while readyForRunning() holds,
 * and tells the callback about status changes it is interested in.
 */
public class ThreadHandler extends GameStatus implements Runnable {
	public interface HandlerCallback {
		void onGameStart(ThreadHandler handler);

		void onGameRunning(ThreadHandler handler);

		void statusChange(ThreadHandler handler);

	}

	protected long lastFramestart = 0;
	protected long framecost = 0;
	protected SurfaceHolder holder = null;
	protected HandlerCallback callback = null;
	protected int[] interestStatus = null;
	protected boolean interrupt = false;
	protected boolean isRunning = false;
	protected Thread viewthread = null;
	protected Handler handler = null;
	protected long frameBudget = 50L;
	protected Step step = null;

	public ThreadHandler(HandlerCallback callback, int[] interestStatus, Handler handler, Step step) {
		this.callback = callback;
		setIntersetStauts(interestStatus);
		this.handler = handler;

		this.step = step;
	}

	/**
	 * Builds a 0/1 mask over this.status positions, where null marks every status. Each given
	 * value must be an index below this.status.length, or it throws.
	 */
	public void setIntersetStauts(int[] status) {
		int count = this.status.length;
		int[] interestStatus = new int[count];
		if (status == null) {
			for (int i = 0; i < count; i++) {
				interestStatus[i] = 1;
			}
		} else {
			for (int i = 0, j = status.length; i < j; i++) {
				interestStatus[status[i]] = 1;
			}
		}
		this.interestStatus = interestStatus;
	}

	/**
	 * True when every marked status reports OK. An empty mask gives true, since 0 == 0.
	 */
	public boolean checkInterestStatus() {
		int count = 0;
		int okcount = 0;
		for (int i = 0, j = interestStatus.length; i < j; i++) {
			if (interestStatus[i] == 1) {
				count++;
				if (isStatusOK(i)) {
					okcount++;
				}
			}
		}
		return okcount == count;
	}

	@Override
	public void synGameStatus(int newStatus) {
		if (interestStatus[newStatus] == 1) {
			callback.statusChange(this);
		}

		// When the game becomes ready and no live loop runs, the loop starts again at stride 1.
		boolean isneedstart = readyForRunning();
		if (isneedstart) {
			if ((!isRunning || interrupt)) {
				step.setStride(1);
				start();
			}
		}
	}

	public boolean isRunning() {
		return isRunning && !interrupt;
	}

	public synchronized void start() {
		if (!isRunning || interrupt) {
			this.interrupt = false;
			isRunning = true;
			viewthread = new Thread(this);
			viewthread.start();
		}
	}

	/**
	 * Asks the loop to end by flag and waits up to frameBudget ms. If it is still running, it interrupts
	 * the thread and waits once more.
	 */
	public void stop() {
		if (viewthread != null) {
			if (isRunning) {
				interrupt = true;
				try {
					viewthread.join(frameBudget);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isRunning) {
					viewthread.interrupt();

					try {
						viewthread.join(frameBudget);
					} catch (InterruptedException e) {
						Log.e("com.melverio.game", "ViewHandler not stop successfully.");
					}
				}
			}
		}
		viewthread = null;
	}

	public void restart() {
		stop();
		start();
	}

	@Override
	public void run() {
		isRunning = true;
		callback.onGameStart(this);

		step.init();

		try {
			if (!readyForRunning()) {
				isRunning = false;
				return;
			}
			lastFramestart = System.currentTimeMillis();
			// Leaves on any of these: not ready, thread interrupted, or stop flag set.
			while (readyForRunning() && !Thread.interrupted() && !interrupt) {
				step.updateStride();
				step.mockUpdate();
				// A failing frame callback is printed and the loop goes on.
				try {
					callback.onGameRunning(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sleepFixedTime();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		isRunning = false;
	}

	int count = 0;
	long totalCost = 0;

	/**
	 * Pads each frame to frameBudget ms. With frameBudget 50, a frame that took 18 ms sleeps 32 ms, and one
	 * over 50 ms does not sleep. An interrupt during the sleep ends the loop.
	 */
	protected void sleepFixedTime() throws InterruptedException {
		framecost = System.currentTimeMillis() - lastFramestart;

		totalCost += framecost;
		count++;

		long sleeptime = frameBudget - framecost;
		if (sleeptime > 0) {
			Thread.sleep(sleeptime);
		}
		lastFramestart = System.currentTimeMillis();
	}

}
