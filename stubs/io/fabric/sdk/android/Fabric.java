/*
 * Stand-in for Fabric's kit loader (io.fabric.sdk.android), a crash-reporting service that no
 * registry here serves: it takes the kits and starts none, so nothing is ever sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
