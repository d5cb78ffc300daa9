// Stand-in for the outside library Fabric (io.fabric.sdk.android), written from the app's calls.
// Crash reporting is a service that is not rebuilt here, so with() only keeps the kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
