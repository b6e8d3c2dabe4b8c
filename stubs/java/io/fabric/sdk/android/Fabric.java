// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): the kits need no start-up here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
