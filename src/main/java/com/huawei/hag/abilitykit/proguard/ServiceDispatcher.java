package com.huawei.hag.abilitykit.proguard;

import com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a named call to the ability (digest, express ...) registered under a service type.
 */
public abstract class ServiceDispatcher {
    private final Map<Integer, IServiceCommon> serviceMap = new ConcurrentHashMap<>();

    public Map<Integer, IServiceCommon> getServiceMap() {
        return serviceMap;
    }

    public abstract Object dispatch(int type, String methodName, List<Object> params);

    public abstract void init();
}
