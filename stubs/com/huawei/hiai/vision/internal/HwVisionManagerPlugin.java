// Stand-in for the HiAI vision SDK's plugin manager (vendor SDK served by no registry). On a device it reaches the
// HiAI plugin service that installs engine updates; this machine has no such service, so there is none to hand out
// and callers skip the update.
package com.huawei.hiai.vision.internal;

import com.huawei.hiai.pdk.pluginservice.ILoadPluginCallback;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;

import java.util.List;

public final class HwVisionManagerPlugin {
    private static final HwVisionManagerPlugin INSTANCE = new HwVisionManagerPlugin();

    private HwVisionManagerPlugin() {
    }

    public static HwVisionManagerPlugin getInstance() {
        return INSTANCE;
    }

    /** The device's plugin service, or null where there is none. */
    public PluginService getPluginService() {
        return null;
    }

    /** The plugin service: installs the engine plugins asked for and reports through the callback. */
    public interface PluginService {
        void startInstallPlugin(List<PluginRequest> requests, String packageName, ILoadPluginCallback callback);
    }
}
