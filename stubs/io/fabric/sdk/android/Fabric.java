// Stand-in for Fabric, which no registry here serves: starting the kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * with ignores its context and kits, unlike Fabric, which initializes each kit.
 */
public final class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
