/*
 * Gives tests the text of the snackbar an activity shows.
 */
package com.ixrerel.webtopdf.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

/**
 * What the tests read off a screen.
 */
final class Screens {

    private Screens() {
    }

    /**
     * The text of the snackbar that the activity shows, or null when it shows none.
     */
    static String snackbarText(Activity activity) {
        // Runs queued main-looper work first, because a snackbar is added to the view tree from
        // that queue and not at once by show().
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
