// Stand-in for the share library's file helper: copies an asset into the cache so it can be shared.
package com.moreexchange.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareFileUtil {

	/** The copy's path, or null when the asset cannot be copied. */
	public static String getShareFileFromAsset(Context context, String asset) {
		File file = new File(context.getCacheDir(), asset);
		try (InputStream in = context.getAssets().open(asset);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
