/*
 * Builds a standard-size banner, adds it to the given layout and requests an ad for it.
 */
package com.telnedex.cup2018.utility;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telnedex.cup2018.R;

/**
 * Puts the banner at the bottom of the list screens.
 */
public class AdmobUtility {

    public static void initBannerAdsOnActivity(Activity activity, LinearLayout layout) {
        // Each call makes a new view, so calling twice with one layout adds two banners.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // The unit id is read from a string resource.
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
