/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), an ad service that no registry
 * serves: only the members that the app calls, under the names it calls. Nothing loads or shows.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner: an empty frame.
 */
public class AdView extends FrameLayout {

    /**
     * Unlike the SDK, this reads no ad size or unit.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the banner: nothing is loaded.
     */
    public void loadAd(AdRequest request) {
    }
}
