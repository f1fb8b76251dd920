/*
 * Routes a call, chosen by service type and method name, to a registered service and invokes the
 * named service-interface method by reflection. init must run first to fill the name-to-method
 * table. dispatch then picks the service from the inherited service map, checks the name, and
 * passes the parameter list as the arguments.
 */
package com.huawei.hitouch.central.dispatcher;

import com.huawei.hitouch.common.api.IServiceCommon;
import com.huawei.hitouch.common.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDispatcher extends BaseDispatcher {
    private static MessageDispatcher dispatcher = null;
    private static final String TAG = MessageDispatcher.class.getSimpleName();
    /**
     * Keyed by method name only, so overloaded interface methods share one entry and only one of
     * them stays reachable.
     */
    private Map<String, Method> mMethodCount = new HashMap<>();

    @Override
    public void init() {
        initParamCount();
    }

    private void initParamCount() {
        for (Method method : IServiceCommon.class.getDeclaredMethods()) {
            this.mMethodCount.put(method.getName(), method);
        }
    }

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        if (dispatcher == null) {
            dispatcher = new MessageDispatcher();
        }
        return dispatcher;
    }

    private Object dispatchMethod(String methodName, IServiceCommon iServiceCommon, List<Object> params) {
        Object result = null;
        // A null list becomes null arguments, which invoke accepts for a method with no
        // parameters; a list [a, b] becomes {a, b}.
        Object[] args = params == null ? null : params.toArray();
        Method method = this.mMethodCount.get(methodName);
        try {
            result = method.invoke(iServiceCommon, args);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "fail to call method methodName:" + methodName + e);
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "fail to call method methodName:" + methodName + e + e.getTargetException().toString());
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "fail to call method :wrong argument exception methodName:" + methodName);
        }
        // Null when the call failed and was logged, and also when the method returns null or is
        // void.
        return result;
    }

    @Override
    public Object dispatch(int type, String methodName, List<Object> params) {
        LogUtil.d(TAG, "type:" + type + " methodName:" + methodName + " params:" + params);
        int size = this.mServiceMap.size();
        IServiceCommon iServiceCommon = this.mServiceMap.get(type);
        if (iServiceCommon == null) {
            LogUtil.e(TAG, "dispatch can not get service by type:" + type + " size:" + size);
            return null;
        } else if (this.mMethodCount.get(methodName) == null) {
            LogUtil.e(TAG, "unRegistered methodName:" + methodName);
            return null;
        } else {
            return dispatchMethod(methodName, iServiceCommon, params);
        }
    }
}
