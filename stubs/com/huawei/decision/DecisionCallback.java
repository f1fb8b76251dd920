/*
 * Stand-in for the device decision service's callback (com.huawei.decision.DecisionCallback): the
 * answer of a command sent with sendCommandWithCallback. See DecisionClient.
 */
package com.huawei.decision;

import android.os.RemoteException;

import java.util.Map;

public abstract class DecisionCallback {
    public void onResult(Map map) throws RemoteException {
    }

    public void onTimeout() {
    }
}
