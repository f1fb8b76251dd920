// Stand-in for the HMS dynamic feature SDK's com.huawei.hms.feature.dynamicinstall.FeatureCompat
// (vendor SDK, not served by any registry): installing a plug-in's dynamic feature into a context.
// Here the app is one package with no feature splits, so there is nothing to add: the context is
// ready as it is.
package com.huawei.hms.feature.dynamicinstall;

import android.content.Context;

public final class FeatureCompat {
    private FeatureCompat() {
    }

    public static boolean install(Context context) {
        return context != null;
    }
}
