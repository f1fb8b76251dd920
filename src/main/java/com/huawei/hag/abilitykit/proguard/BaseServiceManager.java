/*
 * Binds on demand to a remote service whose package, component and interface name come from
 * subclasses, and turns the delivered binder into the typed interface T. getManager blocks the
 * caller for up to five seconds on a latch while the connection callback resolves the interface by
 * calling the static asInterface of the nested Stub class through reflection. Each manager that
 * receives an interface is recorded in a static map, and scheduleUnbind posts one shared task to a
 * background handler that unbinds every recorded manager. A single static lock serializes binding
 * and unbinding across all subclasses.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseServiceManager<T extends IInterface> {
    /**
     * Shared by every subclass, so the bind inside getManager and the unbind inside
     * unBindAllService never run at the same time, whichever managers they belong to.
     */
    public static final Object bindLock = new Object();
    /**
     * Records every manager that holds a live interface, so that unBindAllService can release them
     * all in one pass. Each entry is removed when a pass visits it.
     */
    public static ConcurrentHashMap<BaseServiceManager, IInterface> managerMap = new ConcurrentHashMap<>();
    /**
     * One fixed Runnable instance, so removeCallbacks in scheduleUnbind can find and drop an
     * earlier post of the same task.
     */
    public static Runnable unbindAllTask = BaseServiceManager::unBindAllService;
    /**
     * Replaced with a fresh count-one latch before each bind in getManager; onServiceConnected
     * counts it down on success and on every failure path, so the waiting caller wakes early
     * instead of sitting out the full timeout.
     */
    public CountDownLatch bindLatch;
    /**
     * Set as soon as a connection arrives, even if the interface lookup then fails, and cleared on
     * disconnect; unBindAllService skips managers whose flag is false.
     */
    public volatile boolean bound;
    /**
     * Null until a connection yields an interface; cleared on disconnect and after unbinding,
     * which makes the next getManager bind again.
     */
    public T manager;
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AbilityKitUtil.logInfo("BaseServiceManager", "on service connected");
            // For an interface named a.b.IFoo this gives a.b.IFoo$Stub, the binary name
            // Class.forName needs for a nested class.
            String stubName = BaseServiceManager.this.getInterfaceName() + "$Stub";
            AbilityKitUtil.logInfo("BaseServiceManager", "onServiceConnected stubName:" + stubName);
            BaseServiceManager.this.bound = true;
            try {
                // asInterface is static, hence the null receiver; a null result or any of the
                // caught reflection errors leaves manager unchanged and falls through to the
                // countDown below.
                Object invoke = Class.forName(stubName).getDeclaredMethod("asInterface", IBinder.class).invoke(null, iBinder);
                if (invoke != null) {
                    BaseServiceManager.this.manager = (T) invoke;
                    AbilityKitUtil.logInfo("BaseServiceManager", "onServiceConnected manager: " + BaseServiceManager.this + ", binder: " + BaseServiceManager.this.manager);
                    // Recording the manager here is what lets unBindAllService find it later.
                    BaseServiceManager.managerMap.put(BaseServiceManager.this, BaseServiceManager.this.manager);
                    BaseServiceManager.this.bindLatch.countDown();
                    return;
                }
            } catch (ClassNotFoundException e) {
                AbilityKitUtil.logError("BaseServiceManager", "onServiceConnected ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                AbilityKitUtil.logError("BaseServiceManager", "onServiceConnected NoSuchMethodException");
            } catch (IllegalAccessException e) {
                AbilityKitUtil.logError("BaseServiceManager", "onServiceConnected IllegalAccessException");
            } catch (InvocationTargetException e) {
                AbilityKitUtil.logError("BaseServiceManager", "onServiceConnected InvocationTargetException");
            }
            // Reached only on failure; counting down still releases the caller in getManager,
            // which then returns null unless an earlier connection had set manager.
            BaseServiceManager.this.bindLatch.countDown();
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            AbilityKitUtil.logInfo("BaseServiceManager", "on service disconnected");
            // managerMap is not touched here, so the entry stays until the next unbind pass
            // removes it.
            BaseServiceManager.this.bound = false;
            BaseServiceManager.this.manager = null;
        }
    };

    public abstract void bindService(Intent intent, ServiceConnection serviceConnection);

    public abstract String getAbilityName();

    public abstract String getInterfaceName();

    public abstract String getPackageName();

    public abstract void unbindService(ServiceConnection serviceConnection);

    /**
     * Unbinds every recorded manager that is still bound and holds an interface, removing each
     * entry it visits. An IllegalArgumentException from unbinding is logged and the loop goes on to the next
     * entry.
     */
    public static void unBindAllService() {
        if (managerMap == null) {
            AbilityKitUtil.logError("BaseServiceManager", "unBindAllService binderManagerMap is null");
            return;
        }
        for (Map.Entry<BaseServiceManager, IInterface> next : managerMap.entrySet()) {
            BaseServiceManager key = next.getKey();
            // The entry is removed before unbinding; the two-argument remove succeeds only if the
            // key still maps to this same interface, so an entry replaced by a newer connection in
            // the meantime is kept.
            managerMap.remove(key, next.getValue());
            if (key == null) {
                AbilityKitUtil.logError("BaseServiceManager", "serviceManager == null");
            } else if (key.bound) {
                AbilityKitUtil.logInfo("BaseServiceManager", "unBindAllService manager: " + key + ", binder = " + next.getValue());
                if (key.manager != null) {
                    // Both branches count this latch down before the await, so the await below
                    // returns true at once.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // Holding bindLock keeps this unbind from interleaving with a bind in
                    // getManager.
                    synchronized (bindLock) {
                        try {
                            AbilityKitUtil.logInfo("BaseServiceManager", "unbind service start:" + key.getAbilityName() + "binder is:" + key.manager);
                            key.unbindService(key.serviceConnection);
                            // Cleared only when unbindService returns normally; after an
                            // IllegalArgumentException the field keeps its value.
                            key.manager = null;
                            countDownLatch.countDown();
                        } catch (IllegalArgumentException unused) {
                            countDownLatch.countDown();
                            AbilityKitUtil.logError("BaseServiceManager", "service is disconnect");
                        }
                        try {
                            AbilityKitUtil.logInfo("BaseServiceManager", "unbind service countDownLatch await: " + countDownLatch.await(5000, TimeUnit.MILLISECONDS));
                        } catch (InterruptedException unused) {
                            AbilityKitUtil.logError("BaseServiceManager", "unbind service InterruptedException");
                        }
                    }
                }
            }
        }
    }

    public void scheduleUnbind() {
        // Drop any pending unbind task before posting a new one
        Handler handler = BackgroundHandler.HANDLER;
        if (unbindAllTask == null) {
            AbilityKitUtil.logError("FaHandlerThreadUtil", "removeTask runnable is null");
        } else {
            handler.removeCallbacks(unbindAllTask);
        }
        // The task runs unBindAllService on the background handler thread and releases every
        // recorded manager, not just this one.
        BackgroundHandler.HANDLER.post(unbindAllTask);
    }

    public T getManager() {
        // Checked once without the lock for the fast path, then again under bindLock so that
        // concurrent callers trigger only one bind.
        if (this.manager == null) {
            synchronized (bindLock) {
                if (this.manager == null) {
                    // Created before bindService so the connection callback always counts down the
                    // latch this call waits on.
                    this.bindLatch = new CountDownLatch(1);
                    AbilityKitUtil.logInfo("BaseServiceManager", "bind service start");
                    Intent intent = new Intent(new Intent());
                    // The intent carries only the component built from the subclass's package and
                    // ability names.
                    intent.setComponent(new ComponentName(getPackageName(), getAbilityName()));
                    try {
                        bindService(intent, this.serviceConnection);
                        // Waits up to 5000 ms; the logged boolean is false on timeout, in which
                        // case manager may still be null.
                        AbilityKitUtil.logInfo("BaseServiceManager", "bind FA manager not timeout: " + this.bindLatch.await(5000, TimeUnit.MILLISECONDS));
                    } catch (InterruptedException unused) {
                        AbilityKitUtil.logError("BaseServiceManager", "getBinder InterruptedException");
                    } catch (IllegalArgumentException unused) {
                        AbilityKitUtil.logError("BaseServiceManager", "getBinder IllegalArgumentException");
                    } catch (SecurityException unused) {
                        AbilityKitUtil.logError("BaseServiceManager", "getBinder SecurityException");
                    }
                } else {
                    AbilityKitUtil.logDebug("BaseServiceManager", "get lock and manager is not null");
                }
            }
        } else {
            AbilityKitUtil.logDebug("BaseServiceManager", "manager is not null");
        }
        // Null when binding threw, timed out or the interface lookup failed, so callers must check
        // for it.
        return this.manager;
    }
}
