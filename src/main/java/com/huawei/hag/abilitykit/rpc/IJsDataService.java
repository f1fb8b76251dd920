/*
 * Sends a JSON string to a remote binder under a transaction code chosen by the caller, and hands
 * the reply string to a ResultCallback. Stub.asInterface returns an IJsDataService already
 * registered on the binder under the descriptor, and otherwise wraps the binder in a Proxy.
 * Proxy.dealJsData runs one blocking transaction and reports through the callback once its binder
 * is set. On success it passes the reply with status 0; when the call throws it passes null with a
 * negative status.
 */
package com.huawei.hag.abilitykit.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hag.abilitykit.proguard.AbilityKitUtil;
import com.huawei.hag.abilitykit.proguard.ResultCallback;

public interface IJsDataService extends IInterface {
    void dealJsData(int code, String jsonData, ResultCallback<String> callback);

    class Stub extends Binder {
        private static final String TAG = "IJsDataService$Stub";

        /**
         * Key passed to queryLocalInterface, so only an interface attached under this exact string
         * is found locally.
         */
        private static final String DESCRIPTOR = "AbilitykitRemote";

        public static IJsDataService asInterface(IBinder binder) {
            if (null == binder) {
                return null;
            }
            IInterface it = binder.queryLocalInterface(DESCRIPTOR);
            if (it != null) {
                // A local interface of another type yields no service
                return (it instanceof IJsDataService) ? (IJsDataService) it : null;
            }

            // When there is no local object, calls go across the binder through a Proxy, and each
            // call to asInterface creates a new one.
            IJsDataService proxy = new Proxy(binder);
            AbilityKitUtil.logInfo(TAG, "IBinder is: " + binder + ", new Proxy is: " + proxy);
            return  proxy;
        }
    }

    class Proxy implements IJsDataService {
        private static final String TAG = "IJsDataService$Proxy";

        private IBinder mBinder;

        public Proxy(IBinder binder) {
            mBinder = binder;
        }

        @Override
        public IBinder asBinder() {
            return mBinder;
        }

        @Override
        public void dealJsData(int code, String jsonData, ResultCallback<String> callback) {
            AbilityKitUtil.logInfo(TAG, "dealJsData code:" + code);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // With a null binder nothing is sent and the callback is never called.
            if (mBinder != null) {
                try {
                    // The parcel carries only the JSON string, with no interface token ahead of
                    // it, so the remote end gets nothing but the code and this string.
                    data.writeString(jsonData);
                    // Flags 0 makes this a two-way call that blocks until the remote side has
                    // filled reply.
                    mBinder.transact(code, data, reply, 0);
                    String resultJsonData = reply.readString();
                    AbilityKitUtil.logDebug(TAG, "dealJsData result :" + resultJsonData);
                    AbilityKitUtil.logInfo(TAG, "IBinder is: " + mBinder);
                    callback.onResult(resultJsonData, 0);
                } catch (RemoteException e) {
                    // Both failure paths pass null as the result: -102 follows a RemoteException
                    // and -901 a SecurityException.
                    AbilityKitUtil.logError(TAG, "dealJsData occur remote exception");
                    callback.onResult(null, -102);
                } catch (SecurityException e) {
                    AbilityKitUtil.logError(TAG, "idealJsData occur security exception");
                    callback.onResult(null, -901);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
