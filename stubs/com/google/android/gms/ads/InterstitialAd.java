/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), an ad service that no registry
 * serves: only the members that the app calls, under the names it calls. Nothing loads or shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The full-screen ad: never loaded, never shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, while the SDK stores the id and refuses a second one.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
