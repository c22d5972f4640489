// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a blank banner view that
// fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * loadAd only sets the view's minimum height to the size's height, as pixels, and requests
 * nothing, and destroy just hides the view; the SDK's AdView fetches and draws an ad, and its
 * destroy releases it.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        setMinimumHeight(adSize.height);
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
