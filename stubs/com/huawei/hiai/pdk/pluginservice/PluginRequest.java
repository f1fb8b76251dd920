// Stand-in for the HiAI plugin service's request (vendor SDK served by no registry): an engine API id and the engine
// version asked for.
package com.huawei.hiai.pdk.pluginservice;

public class PluginRequest {
    private final int engineID;

    private final int version;

    public PluginRequest(int engineID, int version) {
        this.engineID = engineID;
        this.version = version;
    }

    public int getEngineID() {
        return engineID;
    }

    public int getVersion() {
        return version;
    }
}
