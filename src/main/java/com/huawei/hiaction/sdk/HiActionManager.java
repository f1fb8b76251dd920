/*
 * Binds to the HiAction service and wraps its remote interfaces for messaging and resource
 * downloads. init stores the context and a result callback, then bindRemote starts an asynchronous
 * bind; the connection class later fills mHiActionInterface, reports the connect code and
 * re-registers stored push topics through handleAutoRegister. Each send, register and resource
 * call needs that interface, and without it returns an error code or false, throws
 * RemoteException, or just logs. Push topics live in mRegisteredMap, guarded by locking the map
 * itself, and each registered stub checks it is still mapped before forwarding a push.
 */
package com.huawei.hiaction.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.huawei.hiaction.outer.DownloadListener;
import com.huawei.hiaction.outer.IActionInterface;
import com.huawei.hiaction.outer.IActionInterface$Stub;
import com.huawei.hiaction.outer.IResourceManagerInterface;
import com.huawei.hiaction.outer.InitCallback;
import com.huawei.hiaction.outer.MessagePipeImpl;
import com.huawei.hiaction.outer.PushCallback;
import com.huawei.hiaction.outer.PushInterface;
import com.huawei.hiaction.outer.PushInterface$Stub;
import com.huawei.hiaction.outer.ResourceCallback;
import com.huawei.hiaction.outer.XchannelCallback$Stub;
import com.huawei.hiaction.outer.XchannelRequest;
import com.huawei.hiaction.outer.XchannelResponse;
import com.huawei.hiaction.outer.XchannelResponseCode;
import com.huawei.hiaction.outer.XchannelResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Although it extends the IActionInterface Stub, each interface method here forwards to the bound
 * service's interface rather than serving calls itself.
 */
public class HiActionManager extends IActionInterface$Stub {

    public static final String BIND_HIACTION_PERMISSION = "com.huawei.hiaction.BIND_HIACTION_PERMISSION";

    static final String TAG = HiActionManager.class.getSimpleName();

    private static final String SERVICE_PACKAGENAME = "com.huawei.hiaction";

    private static final String SERVICE_ACTION = "com.huawei.hiaction.common";

    /**
     * Code sent to the init callback when bindService throws SecurityException.
     */
    private static final int ERROR_CODE_NO_PERMISSION = 400;

    /**
     * Exclusive upper bound on a message's UTF-8 byte length, applied by checkLength.
     */
    private static final int OUT_OF_LENGTH = 512;

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static HiActionManager mHiActionManager = null;

    /**
     * Set by the connection on connect and cleared on disconnect or unbind; non-null is exactly
     * what isConnected reports. Package-private so the connection class can write it.
     */
    IActionInterface mHiActionInterface = null;

    private Context mContext = null;

    /**
     * Set by either init overload before binding; it receives the connect, disconnect and
     * no-permission codes, and auto re-registration runs only when it is set.
     */
    InitCallback.Stub mServiceBindCallback = null;

    /**
     * Created in the constructor, nulled by unbindRemote and recreated by bindRemote, so init can
     * follow deinit.
     */
    private HiActionManager$HiActionConnection mHiActionConnection = null;

    /**
     * Starts at the SDK's API_VERSION and is replaced by the service's version on each connect.
     */
    String mServiceVersion = HiActionManagerConstants.API_VERSION;

    /**
     * Maps each topic to the stub registered for it. Read by handleAutoRegister after a reconnect
     * and by each stub to check it is still current.
     */
    HashMap<String, PushInterface> mRegisteredMap = new HashMap<String, PushInterface>();

    private HiActionManager() {
        LogX.d(TAG, "instance HiActionManager");
        mHiActionConnection = new HiActionManager$HiActionConnection(this);
    }

    /**
     * The class-level lock makes concurrent first calls share one instance.
     */
    public static final HiActionManager getInstance() {
        synchronized (HiActionManager.class) {
            if (mHiActionManager == null) {
                mHiActionManager = new HiActionManager();
            }
            return mHiActionManager;
        }
    }

    /**
     * Init HiActionService
     * @param context
     * @param callback
     */
    public void init(Context context, InitCallback.Stub callback) {
        LogX.d(TAG, "init");
        // Unlike the Handler overload, a null callback throws; a null context is not checked here
        // and makes bindRemote throw RuntimeException.
        if (callback == null) {
            throw new NullPointerException("callback is null");
        }
        mContext = context;
        mServiceBindCallback = callback;
        bindRemote();
    }

    /**
     * Init HiActionService; the connection result code is delivered as
     * Message.what to the given callback.
     */
    public void init(final Context context, final Handler.Callback callback) {
        // A null context only logs and returns, so nothing is bound and no result is delivered.
        if (context == null) {
            LogX.d(TAG, "init context is null");
            return;
        }

        this.mContext = context;

        this.mServiceBindCallback = new InitCallback.Stub() {

            @Override
            public void onResult(int code, String rootPath) throws RemoteException {

                // Only the code travels, as Message.what, e.g. 522 after connecting; rootPath is
                // dropped.
                Message msg = Message.obtain();
                msg.what = code;
                callback.handleMessage(msg);

            }
        };
        bindRemote();
    }

    public void deinit() {
        LogX.d(TAG, "deinit");

        // Emptying the map first makes any stub still held by the service ignore later pushes,
        // since its containsValue check fails.
        synchronized (mRegisteredMap) {
            mRegisteredMap.clear();
        }

        // Throws RuntimeException if no init ever set a context.
        unbindRemote();
    }

    public boolean isConnected() {
        return mHiActionInterface != null;
    }

    private void bindRemote() {
        LogX.d(TAG, "bindRemote");
        if (mContext == null) {
            throw new RuntimeException("Context is null, HiAction Service does not init");
        }
        // setPackage restricts the intent to the service package; bindService rejects implicit
        // service intents on Android 5.0 and later.
        Intent serviceIntent = new Intent(SERVICE_ACTION);
        serviceIntent.setPackage(SERVICE_PACKAGENAME);

        if (mHiActionConnection == null) {
            LogX.d(TAG, "bindRemote, hiaction connection is null, get new one");
            mHiActionConnection = new HiActionManager$HiActionConnection(this);
        }
        try {
            LogX.i(TAG, "start bind hiaction");
            // The bind is asynchronous: the connection object reports the outcome later, and the
            // boolean returned here is not checked.
            mContext.bindService(serviceIntent, mHiActionConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        } catch (SecurityException e) {
            // A refused bind is logged and reported to the init callback. isConnected stays false.
            LogX.e(TAG, "bindRemote, SecurityException");
            try {
                // Both init overloads set the callback before calling bindRemote, so it is
                // non-null here.
                mServiceBindCallback.onResult(ERROR_CODE_NO_PERMISSION, null);
            } catch (RemoteException re) {
                LogX.e(TAG, "bindRemote, onResult RemoteException");
            }
        }

    }

    private void unbindRemote() {
        LogX.d(TAG, "unbindRemote");
        if (mContext == null) {
            throw new RuntimeException("Context is null, can not unbind");
        }
        if (mHiActionConnection != null) {
            LogX.d(TAG, "mHiActionConnection is not null, unbind");
            try {
                // Android throws IllegalArgumentException when the connection was never
                // registered, for example after a refused bind.
                mContext.unbindService(mHiActionConnection);
            } catch (IllegalArgumentException e) {
                LogX.e(TAG, "unbindService IllegalArgument Exception");
            }
            // Cleared here because Android does not call onServiceDisconnected for an explicit
            // unbind.
            mHiActionInterface = null;
            mHiActionConnection = null;
        }
    }

    @Override
    public int setProperty(String key, String value) throws RemoteException {
        // Being unbound is signalled as RemoteException, so callers' remote-failure handling
        // covers it too; each forwarding method below repeats this check.
        if (mHiActionInterface == null) {
            throw new RemoteException("Connection is null, init HiActionManager first");
        }
        return mHiActionInterface.setProperty(key, value);
    }

    @Override
    public String getProperty(String key) throws RemoteException {
        if (mHiActionInterface == null) {
            throw new RemoteException("Connection is null, init HiActionManager first");
        }
        return mHiActionInterface.getProperty(key);
    }

    /**
     * 获取服务版本。
     * @return 返回服务版本
     * @throws RemoteException
     */
    @Override
    public String getVersion() throws RemoteException {
        if (mHiActionInterface == null) {
            throw new RemoteException("Connection is null, init HiActionManager first");
        }
        return mHiActionInterface.getVersion();
    }

    @Override
    public MessagePipeImpl getMessageImpl() throws RemoteException {
        if (mHiActionInterface == null) {
            throw new RemoteException("Connection is null, init HiActionManager first");
        }
        return mHiActionInterface.getMessageImpl();
    }

    /**
     * 异步消息发送
     * @param req 请参见{@link XchannelRequest}
     * @param response 参见{@link XchannelResponse}
     */
    public void sendMsgAsync(XchannelRequest req, final XchannelResponse response) {

        // A null request or response returns silently, with no callback.
        if (req == null || response == null) {
            return;
        }

        // Checks run in this order, and the first failure is reported through response.onError
        // without contacting the pipe.
        if (!this.isConnected()) {
            response.onError(XchannelResponseCode.SERVICE_NOT_CONNECT,
                    "please invoke init method first");
            return;
        }

        if (!checkMessageImpl()) {
            response.onError(XchannelResponseCode.SERVICE_NOT_CONNECT,
                    "no messagePipe impl");
            return;
        }

        // Null or empty messages fail, as does any of 512 or more UTF-8 bytes: 511 ASCII
        // characters pass, while 171 three-byte characters (513 bytes) fail.
        if (!checkLength(req.getMessage())) {
            response.onError(XchannelResponseCode.OUT_OF_LENGTH,
                    "msg length should between 1 to " + OUT_OF_LENGTH);
            return;
        }

        XchannelCallback$Stub callBack = new XchannelCallback$Stub() {

            @Override
            public void onSuccess(int id, String msg) throws RemoteException {
                // The id is ignored on success; only the message is passed on.
                response.onComplete(XchannelResponseCode.SUCCESS, msg);
            }

            @Override
            public void onError(int id, String msg) throws RemoteException {
                XchannelResponseCode code;
                // Maps service ids to enum constants through the int constants, e.g. 103 becomes
                // TIMEOUT; any id not listed, such as 200 or 100, becomes OTHER_ERROR.
                switch (id) {

                    case XchannelResponseCode.NETWORK_ERROR_CODE:
                        code = XchannelResponseCode.NETWORK_ERROR;
                        break;

                    case XchannelResponseCode.PUSH_UNAVAILABLE_CODE:
                        code = XchannelResponseCode.PUSH_UNAVAILABLE;
                        break;

                    case XchannelResponseCode.TIMEOUT_CODE:
                        code = XchannelResponseCode.TIMEOUT;
                        break;

                    case XchannelResponseCode.APP_ILLEGAL_CODE:
                        code = XchannelResponseCode.APP_ILLEGAL;
                        break;

                    case XchannelResponseCode.OTHER_ERROR_CODE:
                        code = XchannelResponseCode.OTHER_ERROR;
                        break;

                    case XchannelResponseCode.OUT_OF_LENGTH_CODE:
                        code = XchannelResponseCode.OUT_OF_LENGTH;
                        break;

                    default:
                        code = XchannelResponseCode.OTHER_ERROR;
                        break;
                }
                response.onError(code, msg);
            }
        };

        try {
            // The request's own timeout is forwarded; the outcome arrives later through callBack.
            getMessageImpl().sendMsgAsync(req, callBack, req.getTimeOut());
        } catch (RemoteException e) {
            // A RemoteException from fetching the pipe or from sending is reported as OTHER_ERROR.
            response.onError(XchannelResponseCode.OTHER_ERROR, "some error");
        }

    }

    /**
     * 同步消息发送。
     * @param req 发送消息，参见{@link XchannelRequest}，
     * @return 发送状态，成功、超时或者失败，参见{@link XchannelResult}，
     */
    public XchannelResult sendMsg(XchannelRequest req) {
        // Never throws: each failure becomes an XchannelResult with a code, checked in the same
        // order as sendMsgAsync, except that a null request gets OTHER_ERROR instead of silence.
        XchannelResult result = null;
        if (req == null) {
            return new XchannelResult(XchannelResponseCode.OTHER_ERROR.getCode(),
                    "invaild request");
        }

        if (!this.isConnected()) {
            return new XchannelResult(XchannelResponseCode.SERVICE_NOT_CONNECT.getCode(),
                    "service not connect");
        }

        if (!checkMessageImpl()) {
            return new XchannelResult(XchannelResponseCode.SERVICE_NOT_CONNECT.getCode(),
                    "no messagePipe impl");
        }

        if (!checkLength(req.getMessage())) {
            return new XchannelResult(XchannelResponseCode.OUT_OF_LENGTH.getCode(),
                    XchannelResponseCode.OUT_OF_LENGTH.getBreif());
        }

        try {
            // Whatever the service returns is passed back unchanged.
            result = getMessageImpl().sendMsg(req, req.getTimeOut());
        } catch (RemoteException e) {
            result = new XchannelResult(XchannelResponseCode.OTHER_ERROR.getCode(),
                    "RemoteException");
        }
        return result;
    }

    /**
     * 
     * <自动注册本地消息>
     */
    final void handleAutoRegister() {
        // Copying under the lock lets the binder calls below run without holding it, while other
        // threads may change the map.
        HashMap<String, PushInterface> snapshot;
        synchronized (mRegisteredMap) {
            snapshot = new HashMap<String, PushInterface>(mRegisteredMap);
        }
        if (snapshot.size() > 0) {
            for (Map.Entry<String, PushInterface> entry : snapshot.entrySet()) {
                String key = entry.getKey();
                PushInterface value = entry.getValue();
                LogX.d(TAG, "handleAutoRegister :" + key);
                // The loop stops at the first disconnect, missing pipe or RemoteException, leaving
                // the remaining topics in the map but not registered with the service; the boolean
                // from registerRecvMsg is not checked.
                if (!isConnected()) {
                    break;
                }

                if (!checkMessageImpl()) {
                    LogX.d(TAG, "no MessageImpl !");
                    break;
                }

                try {
                    getMessageImpl().registerRecvMsg(key, value);
                } catch (RemoteException e) {
                    break;
                }
            }
        }
    }

    /**
     * <注册action是否已存在>
     * @param action 注册topic
     * @return true存在，false不存在
     */
    private boolean checkActionExist(String action) {
        boolean bRet = false;
        boolean exists;
        // registerRecvMsg refuses a topic already in the map, so one topic has at most one stub.
        synchronized (mRegisteredMap) {
            exists = mRegisteredMap.containsKey(action);
        }
        if (exists) {
            LogX.d(TAG, "action is already registered");
            bRet = true;
        }
        return bRet;
    }

    /**
     * Returns false without registering when unbound, without a pipe, or with a null callback, an
     * empty topic or a topic already in the map.
     */
    public boolean registerRecvMsg(String topic, final PushCallback callback) {

        boolean bRet = false;

        if (!this.isConnected()) {
            return bRet;
        }

        if (!checkMessageImpl()) {
            LogX.d(TAG, "no MessageImpl !");
            return bRet;
        }

        if (callback == null || TextUtils.isEmpty(topic) || this.checkActionExist(topic)) {
            return bRet;
        }

        // A new stub per registration; whether it is still in the map decides whether pushes reach
        // callback.
        PushInterface pi = new PushInterface$Stub() {

            @Override
            public void onRecvMessage(String action, String msg) throws RemoteException {
                if (null != callback) {
                    boolean registered;
                    synchronized (mRegisteredMap) {
                        // containsValue compares with equals, which Binder inherits from Object,
                        // so only this exact stub counts; after unregister or deinit the push is
                        // dropped.
                        registered = mRegisteredMap.containsValue(this);
                    }
                    if (registered) {
                        callback.onRecvMessage(action, msg);
                    } else {
                        LogX.d(TAG, "current pushInterface is not in mRegisteredMap, ignore!");
                    }
                }
            }
        };

        try {
            // The topic is stored only when the service accepts it, so a refused topic can be
            // tried again.
            bRet = getMessageImpl().registerRecvMsg(topic, pi);
            if (bRet) {
                synchronized (mRegisteredMap) {
                    mRegisteredMap.put(topic, pi);
                }
            }
        } catch (RemoteException e) {
            return false;
        }

        return bRet;
    }

    /**
     * 判断透传能力
     */
    public boolean isXchannelAvailable() {

        // False when unbound, without a pipe or on RemoteException; otherwise the service's own
        // answer.
        boolean bRet = false;

        if (!this.isConnected()) {
            return bRet;
        }

        if (!checkMessageImpl()) {
            LogX.d(TAG, "no MessageImpl !");
            return bRet;
        }

        try {
            bRet = getMessageImpl().isAvailable();
        } catch (RemoteException e) {
            return false;
        }
        return bRet;
    }

    /**
     * Returns true whenever the remote call does not throw, whether or not the topic was
     * registered.
     */
    public boolean unRegisterRecvMsg(String topic) {
        boolean bRet = false;

        if (TextUtils.isEmpty(topic) || !this.isConnected()) {
            return bRet;
        }

        if (!checkMessageImpl()) {
            LogX.d(TAG, "no MessageImpl !");
            return bRet;
        }

        try {
            getMessageImpl().unRegisterRecvMsg(topic);
            // The local entry is removed only after the service call succeeds, so on
            // RemoteException the stub stays current.
            synchronized (mRegisteredMap) {
                mRegisteredMap.remove(topic);
            }
            bRet = true;
        } catch (RemoteException e) {
            return false;
        }
        return bRet;
    }

    /**
     * True only for a non-empty message under OUT_OF_LENGTH bytes in UTF-8, e.g. "hi" is 2 bytes
     * and passes.
     */
    private boolean checkLength(String message) {
        boolean bLength = false;
        if (!TextUtils.isEmpty(message)) {
            try {
                if (message.getBytes("UTF-8").length < OUT_OF_LENGTH) {
                    bLength = true;
                }
            } catch (UnsupportedEncodingException e) {
                LogX.e(TAG, "UnsupportedEncodingException  " + e);
            }
        }

        return bLength;
    }

    /**
     * Makes a remote call; false when the pipe is null, when unbound (getMessageImpl throws) or on
     * RemoteException.
     */
    private boolean checkMessageImpl() {
        boolean bRet = false;
        try {
            if (getMessageImpl() != null) {
                bRet = true;
            }
        } catch (RemoteException e) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * True only when a context is set and this app holds BIND_HIACTION_PERMISSION.
     */
    private boolean checkPermission() {
        if (mContext == null) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(mContext, BIND_HIACTION_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @Override
    public IResourceManagerInterface getResourceManager() throws RemoteException {
        // The four resource methods below catch the RemoteException thrown here when unbound.
        if (mHiActionInterface == null) {
            throw new RemoteException("Connection is null, init HiActionManager first");
        }
        return mHiActionInterface.getResourceManager();
    }

    /**
     * A RemoteException, including the unbound case, is only logged, so callback may never be
     * called.
     */
    public void queryVersion(String moduleName, ResourceCallback callback) {
        try {
            getResourceManager().queryVersion(moduleName, callback);
        } catch (RemoteException e) {
            LogX.d(TAG, "queryVersion RemoteException:" + e);
        }
    }

    public void download(String moduleName, DownloadListener listener) {
        try {
            getResourceManager().download(moduleName, listener);
        } catch (RemoteException e) {
            LogX.d(TAG, "download RemoteException:" + e);
        }
    }

    /**
     * False when unbound or on RemoteException, as well as when the service reports no download
     * running.
     */
    public boolean isDownloading(long taskId) {
        boolean ret = false;
        try {
            ret = getResourceManager().isDownloading(taskId);
        } catch (RemoteException e) {
            LogX.d(TAG, "download RemoteException:" + e);
        }

        return ret;
    }

    /**
     * Failures are only logged; the listener is not told.
     */
    public void setDownloadListener(long taskId, DownloadListener listener) {
        try {
            getResourceManager().setDownloadListener(taskId, listener);
        } catch (RemoteException e) {
            LogX.d(TAG, "download RemoteException:" + e);
        }
    }
}
