// Stand-in for the outside library Crashlytics (com.crashlytics.android), written from the app's calls:
// a kit handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
