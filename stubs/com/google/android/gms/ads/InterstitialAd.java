// Stand-in for the Google Mobile Ads SDK, which no registry here serves: loadAd loads a blank ad at
// once, with no network, and show uses it up.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd marks an ad loaded at once, whenever an ad unit id is set, with no network or listener
 * call, and show only clears that flag and displays nothing; the SDK loads asynchronously and
 * shows a full-screen ad.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
