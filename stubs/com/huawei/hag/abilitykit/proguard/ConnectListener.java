/*
 * Stand-in for the device decision service's connection listener (see DecisionClient).
 */
package com.huawei.hag.abilitykit.proguard;

public interface ConnectListener {
    void onConnect();

    void onDisconnect();
}
