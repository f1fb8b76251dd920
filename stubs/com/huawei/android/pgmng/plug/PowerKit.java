// Stand-in for the EMUI power-genie client com.huawei.android.pgmng.plug.PowerKit: no power
// service runs on this device, so there is no instance.
package com.huawei.android.pgmng.plug;

import android.content.Context;
import android.os.RemoteException;

public class PowerKit {
    public static PowerKit getInstance() {
        return null;
    }

    public int getPkgType(Context context, String pkg) throws RemoteException {
        return -1;
    }
}
