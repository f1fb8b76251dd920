// Stand-in for the HiAI plugin service's request (vendor SDK served by no registry): an engine API id and the engine
// version asked for.
package com.huawei.hiai.pdk.pluginservice;

public class PluginRequest {
    private final int apiId;

    private final int version;

    public PluginRequest(int apiId, int version) {
        this.apiId = apiId;
        this.version = version;
    }

    public int getApiId() {
        return apiId;
    }

    public int getVersion() {
        return version;
    }
}
