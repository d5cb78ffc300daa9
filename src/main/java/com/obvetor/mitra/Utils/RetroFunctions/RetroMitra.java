/*
 * Keeps one shared Retrofit client, which ServiceGenerator turns into API services.
 */
package com.obvetor.mitra.Utils.RetroFunctions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvetor.mitra.Utils.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroMitra {

    /**
     * Read and replaced only inside the synchronized getter, so two threads never build it at
     * once.
     */
    private static Retrofit retrofit;

    /**
     * One Retrofit for AppConstants.SERVER_URL, built again when the address changes; replies are handed to the main thread.
     */
    public static synchronized Retrofit _getRetrofitObject(Context context) {
        // Compares the stored base URL with SERVER_URL on each call, so a changed address takes
        // effect on the next service created.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConstants.SERVER_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
