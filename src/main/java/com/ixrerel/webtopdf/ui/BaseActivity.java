/*
 * Gives every screen a context and a settings object, both built in onCreate, so a subclass may
 * use prefs only after its super.onCreate call. trackEvent flattens the parameters into one string
 * for the logger.
 */
package com.ixrerel.webtopdf.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrerel.webtopdf.storage.AppSettings;
import com.ixrerel.webtopdf.storage.EventLogger;

/**
 * Base of the app's screens: holds the screen itself as context and the app's settings.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected AppSettings prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new AppSettings(this);
    }

    /**
     * Hands the event and its parameters to the app's event log.
     */
    protected void trackEvent(String event, Bundle params) {
        // A null params throws here.
        EventLogger.logEvent(event, params.toString());
    }
}
