// Stand-in for the share library: hands on to Android's own ACTION_SEND share chooser.
package com.moreexchange.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtil {

	/**
	 * The text comes from the arguments (score and mode are null for Empty); the picture at path, a
	 * file in the cache, goes as a content uri of ShareFileProvider.
	 */
	public static void share(Activity activity, String score, String mode, ShareMsgType type, String path) {
		String text;
		switch (type) {
		case ScoreMode:
			text = "I scored " + score + " in " + mode + "!";
			break;
		case LevelMode:
			text = "I finished " + score + " in " + mode + "!";
			break;
		default:
			text = "Come and slice fruit with me!";
			break;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		if (path != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + ShareFileProvider.AUTHORITY + "/" + new File(path).getName()));
			intent.setType("image/jpeg");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
