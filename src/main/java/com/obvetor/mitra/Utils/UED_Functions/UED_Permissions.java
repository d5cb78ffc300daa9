package com.obvetor.mitra.Utils.UED_Functions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class UED_Permissions {

    /**
     * True when every permission is granted; otherwise requests the missing ones (the answer comes
     * to the activity's onRequestPermissionsResult with requestCode) and returns false.
     */
    public static boolean checkPermission(Activity activity, int requestCode, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
