/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), an ad service that no registry
 * serves: only the members that the app calls, under the names it calls. Nothing loads or shows.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Names a test device; the stand-in has none.
         */
        public Builder addTestDevice(String deviceId) {
            // The id is dropped, while the SDK's builder records it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
