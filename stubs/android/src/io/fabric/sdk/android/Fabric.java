// Stand-in for the outside library Fabric (io.fabric.sdk.android), written from the app's calls.
// Crash reporting is a service that is not rebuilt here, so with() does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
