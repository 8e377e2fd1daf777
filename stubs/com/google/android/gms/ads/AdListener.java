/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), an ad service that no registry
 * serves: only the members that the app calls, under the names it calls. Nothing loads or shows.
 */
package com.google.android.gms.ads;

/**
 * Told of an interstitial's events; the stand-in sends none.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void a() {
    }
}
