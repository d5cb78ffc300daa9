package com.obvetor.mitra.Utils;

import android.content.SharedPreferences;

public class CustomAppData {

    /**
     * Stores the NewToken header as the session token; a null header leaves the token as it is.
     */
    public static void updateToken(SharedPreferences sharedPreferences, String newToken) {
        if (newToken == null) {
            return;
        }
        sharedPreferences.edit().putString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "bearer " + newToken).commit();
    }
}
