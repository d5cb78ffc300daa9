/*
 * Logs at error level; the "" + msg turns a null message into the text "null".
 */
package com.obvetor.mitra.Utils.DebugTools;

import android.util.Log;

public class UED_Log {

    public static void printLogE(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
