// Stand-in for the EMUI framework class com.huawei.android.os.UserHandleEx.
package com.huawei.android.os;

import android.os.Process;
import android.os.UserHandle;

public class UserHandleEx {
    public static final UserHandle OWNER = Process.myUserHandle();

    public static int getIdentifier(UserHandle handle) {
        return handle == null ? -1 : handle.hashCode();
    }
}
