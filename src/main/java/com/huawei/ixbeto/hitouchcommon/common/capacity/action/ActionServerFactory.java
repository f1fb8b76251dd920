/*
 * Keeps one lazily created factory, built with double-checked locking on a volatile field, and
 * hands out a single IAction that it creates as an ActionServerImpl on first request and then
 * reuses. getAction is the static shortcut: it calls getInstance and then getCurAction.
 */
package com.huawei.ixbeto.hitouchcommon.common.capacity.action;

/**
 * Provides the current IAction implementation.
 */
public class ActionServerFactory {
    private static volatile ActionServerFactory sInstance;
    private static final Object LOCK = new Object();

    private IAction mAction;

    private ActionServerFactory() {
    }

    /**
     * get action
     *
     * @return mAction
     */
    public static IAction getAction() {
        return getInstance().getCurAction();
    }

    /**
     * get instance
     *
     * @return ActionServerFactory
     */
    public static ActionServerFactory getInstance() {
        // The first null check skips locking once the instance exists. The second check, made
        // under LOCK, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ActionServerFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * get action
     *
     * @return mAction
     */
    public IAction getCurAction() {
        // The action is created on the first call, and that same object is returned on every later
        // call.
        if (mAction == null) {
            mAction = new ActionServerImpl();
        }
        return mAction;
    }
}
