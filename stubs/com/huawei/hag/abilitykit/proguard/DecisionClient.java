/*
 * Stand-in for the device decision service's client (a system service of the vendor ROM that
 * learns the user's favourite apps). This machine has no such service: connecting is refused, so
 * no command is sent and no callback is called.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.decision.DecisionCallback;

import java.util.Map;

public class DecisionClient {
    public DecisionClient(Context context) {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean connect(ConnectListener listener) {
        return false;
    }

    public boolean sendCommand(String command, String caller, Map<String, Object> parameters) {
        return false;
    }

    public boolean sendCommandWithCallback(String command, String caller, Map<String, Object> parameters,
            DecisionCallback callback) {
        return false;
    }

    public void disconnect() {
    }
}
