// Stand-in for the HiAI vision engine's callback interface (vendor AIDL interface served by no registry).
package com.huawei.hiai.vision.common;

import android.os.Bundle;
import android.os.RemoteException;

public interface IHiAIVisionCallback {
    void onResult(Bundle bundle) throws RemoteException;

    void onError(int error) throws RemoteException;

    void onInfo(Bundle bundle) throws RemoteException;

    /** Base for in-process implementations, as the AIDL stub is for remote ones. */
    abstract class Stub implements IHiAIVisionCallback {
    }
}
