/*
 * Routes a call named by a string to a registered service. init() fills a name-to-Method table
 * from the IServiceCommon interface. dispatch() then picks the service for the given type from the
 * inherited service map, checks the name against the table, and invokes that method reflectively
 * with the list as its arguments. The singleton is created lazily, and dispatch() returns null
 * until init() has run, because the table starts empty. Failures at any step are logged and give a
 * null result, as does a void method.
 */
package com.huawei.ixbeto.hiactionability.central.dispatcher;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ServiceDispatcher;
import com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message dispatcher.
 */
public class MessageDispatcher extends ServiceDispatcher {
    private static final String TAG = "MessageDispatcher";

    /**
     * volatile so that the double-checked creation in getInstance never hands a partly constructed
     * instance to another thread.
     */
    private static volatile MessageDispatcher sDispatcher;

    /**
     * Keyed by bare method name, so two overloads of one name would keep a single entry; the
     * methods of IServiceCommon all have distinct names.
     */
    private Map<String, Method> mMethodCount = new HashMap<>();

    private MessageDispatcher() {}

    /**
     * Get Message Dispatcher instance.
     *
     * @return instance
     */
    public static MessageDispatcher getInstance() {
        if (sDispatcher == null) {
            synchronized (MessageDispatcher.class) {
                if (sDispatcher == null) {
                    sDispatcher = new MessageDispatcher();
                }
            }
        }
        return sDispatcher;
    }

    private void initParamCount() {
        Method[] methods = IServiceCommon.class.getDeclaredMethods();
        for (Method method : methods) {
            mMethodCount.put(method.getName(), method);
        }
    }

    @Override
    public Object dispatch(int type, String methodName, List<Object> params) {
        Logger.debug(TAG, "type:" + type + " methodName:" + methodName + " params:" + params);
        int size = getServiceMap().size();
        IServiceCommon iServiceCommon = (IServiceCommon) getServiceMap().get(type);
        if (iServiceCommon == null) {
            Logger.error(TAG, "dispatch can not get service by type:" + type + " size:" + size);
            return null;
        }

        Method method = mMethodCount.get(methodName);
        if (method == null) {
            Logger.error(TAG, "unRegistered methodName:" + methodName);
            return null;
        }

        return dispatchMethod(methodName, iServiceCommon, params);
    }

    private Object dispatchMethod(String methodName, IServiceCommon iServiceCommon, List<Object> params) {
        Object ret = null;
        // A null list becomes a null array, which Method.invoke accepts for a method without
        // parameters such as getObserverUri.
        Object[] args = (params == null) ? null : params.toArray();
        Method method = mMethodCount.get(methodName);

        try {
            ret = method.invoke(iServiceCommon, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.error(TAG, "fail to call method methodName:" + methodName);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "fail to call method :wrong argument exception methodName:" + methodName);
        }

        return ret;
    }

    @Override
    public void init() {
        initParamCount();
    }
}
