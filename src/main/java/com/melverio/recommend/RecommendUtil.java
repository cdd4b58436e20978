package com.melverio.recommend;

import java.io.Closeable;
import java.io.IOException;

public class RecommendUtil {

	/** Closes c if it is not null, ignoring any IOException. */
	public static void closeQuiet(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
