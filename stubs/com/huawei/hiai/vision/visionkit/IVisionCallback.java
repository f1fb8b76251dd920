// Stand-in for the HiAI vision kit's older engine callback (vendor AIDL interface served by no registry).
package com.huawei.hiai.vision.visionkit;

import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.ErrorResult;

public interface IVisionCallback {
    void onDetectedResult(AnnotateResult result) throws RemoteException;

    void onDetectedError(ErrorResult error) throws RemoteException;
}
