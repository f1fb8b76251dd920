// Stand-in for the HMS network kit entry com.huawei.hms.network.NetworkKit (vendor SDK): its
// initialisation has nothing to set up here, as calls go through OkHttp.
package com.huawei.hms.network;

import android.content.Context;

public class NetworkKit {
    public abstract static class Callback {
        public abstract void onResult(boolean success);
    }

    public static void init(Context context, Callback callback, String options) {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
