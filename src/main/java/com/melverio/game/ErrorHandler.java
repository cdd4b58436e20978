package com.melverio.game;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Keeps a report of an uncaught crash, under the given title, in the app's files/crash_report.txt,
 * then hands the crash on to the handler that was installed before.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

	private final File report;
	private final String title;
	private final Thread.UncaughtExceptionHandler previous;

	private ErrorHandler(Context context, String title, Thread.UncaughtExceptionHandler previous) {
		this.report = new File(context.getApplicationContext().getFilesDir(), "crash_report.txt");
		this.title = title;
		this.previous = previous;
	}

	/**
	 * A second call (the activity created again) replaces the earlier handler instead of chaining to it.
	 */
	public static void register(Context context, String title) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof ErrorHandler) {
			current = ((ErrorHandler) current).previous;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(context, title, current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try (PrintWriter out = new PrintWriter(new FileWriter(report))) {
			out.println(title);
			out.println(new Date() + " thread " + thread.getName());
			e.printStackTrace(out);
		} catch (Exception ignored) {
			Log.e("ErrorHandler", title, e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
