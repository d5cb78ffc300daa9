/*
 * Builds and shows a blocking progress dialog that the caller must dismiss.
 */
package com.obvetor.mitra.Utils.UED_Functions;

import android.app.ProgressDialog;
import android.content.Context;

public class UED_Loader {

    /**
     * Returns a non-cancelable progress dialog that is already showing.
     */
    public static ProgressDialog showProgressDialog(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        // Back and outside taps do not close it, so only dismiss() does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
