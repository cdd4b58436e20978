/*
 * Full-screen activity that shows a recommendation stored by RecommendPrefs: a title, a
 * description and an icon. The download button opens the link with ACTION_VIEW and closes the
 * activity. Cancel just closes it. A worker thread fetches the icon over HTTP and posts the bitmap
 * back to the view.
 */
package com.melverio.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.fruit.R;
import com.melverio.game.CustomizeFontMgr;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecommendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.r_dlg);

		// Final because the click listeners and the icon thread read it after onCreate returns.
		final RecommendData data = RecommendPrefs.retrive(this);
		
		
		TextView titleView =(TextView)findViewById(R.id.r_dlg_title);
		TextView descView =(TextView)findViewById(R.id.r_dlg_desc);
		final ImageView iconView = (ImageView)findViewById(R.id.r_dlg_icon);
		ImageView okBtn = (ImageView)findViewById(R.id.r_dlg_download);
		ImageView cancelBtn = (ImageView)findViewById(R.id.r_dlg_cancel);
		
		titleView.setText(data.title);
		descView.setText(data.desc);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.link));
				startActivity(intent);
				finish();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// The icon download runs off the main thread.
		new Thread(){

			@Override
			public void run() {
				setIconInThread(data.iconUrl, iconView);
			}
		}.start();
		
		CustomizeFontMgr.init(this, "fonts/ARIAL.ttf");
        CustomizeFontMgr.setFont(this);
	}


	/**
	 * Appends the icon path to a fixed base address, decodes the response into a Bitmap and hands
	 * it to the UI thread via post.
	 */
	private static void setIconInThread(String icon, final ImageView iconView) {
		HttpURLConnection connection = null;
		DataInputStream inputStream = null;
		try {
			URL fileurl = new URL("http://recommend.example" + icon);
			connection = (HttpURLConnection) fileurl.openConnection();
			connection.setConnectTimeout(5000);
			inputStream = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
			final Bitmap iconBmp = BitmapFactory.decodeStream(inputStream);
			// If the bitmap can't be decoded, the view keeps its layout image.
			if (iconBmp != null) {
				iconView.post(new Runnable() {
					
					@Override
					public void run() {
						iconView.setImageBitmap(iconBmp);
					}
				});
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleanup runs after success and after an IOException. inputStream is still null if the
		// failure came before it was opened.
		RecommendUtil.closeQuiet(inputStream);
		if (connection != null) {
			connection.disconnect();
		}

	}

}
