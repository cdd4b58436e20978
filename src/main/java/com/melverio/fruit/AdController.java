/*
 * Shows banner ads: it either loads an ad into the AdView already in an activity's layout, or
 * builds a banner AdView, centres it in a given LinearLayout and loads it. Both paths end in the
 * private loadAd, which makes the view visible and sends a fresh AdRequest. A single shared
 * INSTANCE serves as the AdInScore implementation for score screens.
 */
package com.melverio.fruit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melverio.api.scoreclient.AdInScore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdController implements AdInScore {

	private static final long serialVersionUID = 1L;

	public static final Set<String> KEYWORDS = new HashSet<String>();


    public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    static {
		KEYWORDS.add("sport");
	}

	public static final AdController INSTANCE = new AdController();

    public static void loadAd(Activity activity) {
        // Expects the activity's layout to contain an AdView with id ad_area; the cast fails on
        // any other view type.
        loadAd((AdView) activity.findViewById(R.id.ad_area));
    }

    private static void loadAd(AdView adview) {

        adview.setVisibility(View.VISIBLE);

		AdRequest.Builder builder = new AdRequest.Builder();

        adview.loadAd(builder.build());
    }

	/**
	 * Show ad in layout
	 */
	private void showAdInLayout(Activity activity, LinearLayout parentLayout) {


        AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        parentLayout.addView(adView, layoutParams);

        loadAd(adView);
	}

	@Override
	public void showAdInScore(Activity activity, LinearLayout parentLayout) {
        showAdInLayout(activity, parentLayout);
    }

}
