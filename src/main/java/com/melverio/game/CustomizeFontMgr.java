/*
 * Holds one typeface shared by the whole process and applies it to Paint objects and to every
 * TextView in a view tree. Until an init call runs, the typeface is null and is passed on as null.
 */
package com.melverio.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomizeFontMgr{
	
	private static Typeface _typeFace = null;
	
	/**
	 * Loads from assets only on the first call, and later calls keep that font, whereas
	 * init(Typeface) always replaces it.
	 */
	public static void init(Context context, String fontPath) {
		if(_typeFace == null)
			_typeFace = Typeface.createFromAsset(context.getAssets(), fontPath);
	}
	
	public static void init(Typeface font) {
		_typeFace = font;
	}
	
	public static void setFont(Activity activity) {
		setFont(activity.getWindow().getDecorView());
	}
	
	public static void setFont(Dialog dialog) {
		setFont(dialog.getWindow().getDecorView());
	}
	
	public static void setFont(Paint paint) {
		paint.setTypeface(_typeFace);
	}
	
	/**
	 * Walks the tree depth first and leaves views that are neither groups nor TextViews unchanged.
	 */
	public static void setFont(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);
				setFont(child);
			}
		} else if (view instanceof TextView) {
			setFont((TextView) view);
		}
	}
	
	public static void setFont(TextView view) {
			view.setTypeface(_typeFace);
		
	}
	
}
