package com.huawei.hiaction.outer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the binder side of the system action app's IActionInterface, as AIDL makes it (the
 * first commit's own AIDL classes stand as top-level X$Stub classes, PushInterface$Stub). In one
 * process asInterface gives the service's object itself.
 */
public abstract class IActionInterface$Stub extends Binder implements IActionInterface {
    private static final String DESCRIPTOR = "com.huawei.hiaction.outer.IActionInterface";

    public IActionInterface$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IActionInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof IActionInterface ? (IActionInterface) iin : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
