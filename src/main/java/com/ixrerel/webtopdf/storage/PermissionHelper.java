/*
 * Checks the external storage permissions and, when needed, asks for them.
 */
package com.ixrerel.webtopdf.storage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {
    /**
     * The same pair is requested together, so one dialog covers both.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static Boolean requestStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both checks run only on Android M and later, where these permissions are granted at
            // run time.
            int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Requests only when neither storage permission is granted.
            if (writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED) {
                // The context must be an Activity or the cast throws. Request code 2 is what the
                // activity's permission-result callback sees.
                ActivityCompat.requestPermissions((Activity) context, STORAGE_PERMISSIONS, 2);
                // False means a request was shown and the outcome arrives later through that
                // callback.
                return false;
            }
        }
        // True when at least one permission is already held, and always below M, where storage
        // permissions are granted at install.
        return true;
    }
}
