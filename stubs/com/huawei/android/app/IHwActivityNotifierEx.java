// Stand-in for the EMUI framework callback com.huawei.android.app.IHwActivityNotifierEx: the
// system calls call(extra) with the activity's lifecycle state.
package com.huawei.android.app;

import android.os.Bundle;

public abstract class IHwActivityNotifierEx {
    public void call(Bundle extra) {
    }
}
