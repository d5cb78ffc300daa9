// Stand-in for the outside library Fabric (io.fabric.sdk.android), written from the app's calls:
// the type of what Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
