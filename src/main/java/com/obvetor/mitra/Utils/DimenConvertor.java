/*
 * Converts dp to pixels with the system display density: 8dp at density 2 is 16px.
 */
package com.obvetor.mitra.Utils;

import android.content.res.Resources;

public class DimenConvertor {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
