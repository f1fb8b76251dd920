// Stand-in for the HiAI vision SDK's engine base class (vendor SDK served by no registry). On a device it binds to the
// HiAI engine service; here init() connects to the in-process VisionEngineService at once, and prepare() hands that
// service to the detector.
package com.huawei.hiai.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.pdk.pluginservice.ILoadPluginCallback;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VisionBase {
    /** The engine takes the plugin (asynchronous) interface. */
    protected static boolean sPluginServiceFlag = true;

    private static VisionEngineService sService;

    private static final long MAX_DETECT_MILLIS = 5000;

    protected Context mContext;

    protected VisionEngineService service;

    protected EngineInfo mEngineInfo;

    protected Bundle mAbility;

    protected boolean mIsPrepared;

    protected VisionBase(Context context) {
        mContext = context;
    }

    /** Connects to the engine service; the callback hears of it at once. */
    public static synchronized int init(Context context, ConnectionCallback callback) {
        if (sService == null) {
            sService = new VisionEngineService();
        }
        if (callback != null) {
            callback.onServiceConnect();
        }
        return 0;
    }

    public static synchronized void destroy() {
        sService = null;
    }

    /** Takes the engine service; 0 once it is there. */
    public int prepare() {
        synchronized (VisionBase.class) {
            if (sService == null) {
                sService = new VisionEngineService();
            }
            service = sService;
        }
        mIsPrepared = true;
        return 0;
    }

    public int release() {
        service = null;
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int getAvailability() {
        return 0;
    }

    public void loadPlugin(ILoadPluginCallback pluginCallback) {
        if (pluginCallback == null) {
            return;
        }
        try {
            pluginCallback.onResult(0);
        } catch (RemoteException e) {
            return;
        }
    }

    public abstract VisionConfiguration getConfiguration();

    public abstract int getEngineType();

    public abstract int getAPIID();

    public abstract List<PluginRequest> getPluginRequest();

    /** 201 without a picture, 211 when a target picture is set, else 210. */
    public int checkFrame(Frame frame) {
        if (frame == null || (frame.getBitmap() == null && frame.getTargetBitmap() == null)) {
            return 201;
        }
        return frame.getTargetBitmap() != null ? 211 : 210;
    }

    protected Gson getGson() {
        return new Gson();
    }

    protected JSONObject assemblerResultCode(int resultCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", resultCode);
        } catch (JSONException e) {
            return jsonObject;
        }
        return jsonObject;
    }

    protected int getResultCode(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 101;
        }
        return jsonObject.optInt("resultCode", 101);
    }

    /** Frees a picture made for the engine; the caller's own picture is left alone. */
    protected void recyclerBitmap(Frame frame, Bitmap bitmap) {
        if (bitmap != null && frame != null && bitmap != frame.getBitmap() && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    protected Bitmap getTargetBitmap(VisionImage image) {
        return image == null ? null : image.getBitmap();
    }

    /** Runs this detector's engine on the bundle; the result comes through the callback. */
    protected void getAsyncResult(Bundle param, int processMode, IHiAIVisionCallback callback) {
        try {
            if (service == null) {
                callback.onError(521);
                return;
            }
            service.run(getAPIID(), param, callback);
        } catch (RemoteException e) {
            try {
                callback.onError(101);
            } catch (RemoteException ignored) {
                return;
            }
        }
    }

    /** The engine's description: its version. */
    /**
     * Runs the engine on the picture and waits for its answer: 0 on success, else the engine's error code (the
     * callback hears it too); 200 without a picture, 102 when no answer comes in time.
     */
    protected <T> int detectAndWait(VisionImage image, VisionConfiguration configuration, T result,
            VisionCallback<T> callback) {
        if (image == null || image.getBitmap() == null) {
            return 200;
        }
        int status = prepare();
        if (status != 0) {
            return status;
        }
        Bundle param = configuration.getParam();
        param.putParcelable("bitmap_input", image.getBitmap());
        int[] code = {0};
        CountDownLatch done = new CountDownLatch(1);
        getAsyncResult(param, configuration.getProcessMode(), new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                done.countDown();
            }

            @Override
            public void onError(int error) {
                code[0] = error;
                done.countDown();
            }

            @Override
            public void onInfo(Bundle bundle) {
            }
        });
        try {
            if (!done.await(MAX_DETECT_MILLIS, TimeUnit.MILLISECONDS)) {
                code[0] = 102;
            }
        } catch (InterruptedException e) {
            code[0] = 102;
        }
        if (callback != null) {
            if (code[0] == 0) {
                callback.onResult(result);
            } else {
                callback.onError(code[0]);
            }
        }
        return code[0];
    }

    public static class EngineInfo {
        private final int version;

        public EngineInfo(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }
}
