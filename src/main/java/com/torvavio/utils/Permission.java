package com.torvavio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permission {

    /** Whether the app may read the previews in external storage. */
    public static boolean checkStoragePermission(Activity activity) {
        // True only when granted. A permission that was denied or never asked for gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
