// Stand-in for an obfuscated outside SDK call of unknown purpose: does nothing.
package com.unity.gy;

import android.content.Context;

public final class m {

	public static void r(Context context) {
	}
}
