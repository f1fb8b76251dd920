/*
 * Feeds camera preview frames into an RxJava Flowable one frame per request and keeps autofocus
 * cycling while running. start builds the Flowable, whose emitter is captured on subscription,
 * registers the preview and focus callbacks, and kicks off focus. onFrame sends a frame only while
 * isNeedImageBack is set and then clears it, so capture or onNextImage(true) must be called to get
 * the next frame. stop completes the emitter, unregisters the callbacks and halts the focus loop.
 */
package com.huawei.scanner.qrcodemodule.qrcode;

import android.os.Handler;
import android.os.Message;
import android.util.Size;

import androidx.annotation.NonNull;

import com.huawei.scanner.basicmodule.protocol.ByteArray;
import com.huawei.scanner.basicmodule.protocol.Image;
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil;
import com.huawei.scanner.hivisioncommon.camera.Camera2FocusCallback;
import com.huawei.scanner.hivisioncommon.camera.Camera2PreviewCallback;
import com.huawei.scanner.hivisioncommon.camera.CameraApi;
import com.huawei.scanner.hivisioncommon.camera.CameraConfig;
import com.huawei.scanner.hivisioncommon.mode.AbstractImageProvider;

import app.log.Logger;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;

/**
 * 二维码图像提供类
 *
 */
public class QrCodePreviewProvider extends AbstractImageProvider {
    private static final String TAG = "QrCodePreviewProvider";

    private static final int MSG_AUTO_FOCUS = 1;

    private static final int MSG_AUTO_FOCUS_DELAY_TIME = 500;

    private final CameraConfig mCameraConfig;

    private FlowableEmitter mEmitter;

    private Flowable<Image> mFlowable;

    /**
     * Volatile, so a request set on one thread is seen by the frame callback; true means the next
     * non-null frame is emitted.
     */
    private volatile boolean isNeedImageBack = true;

    /**
     * Set when a focus request is issued and cleared by the first onFocus after it, so only one
     * delayed re-focus is queued per request.
     */
    private boolean isNeedHandlerAfCallback = false;

    private Handler mHandler;

    @Override
    public boolean capture() {
        Logger.logInfo(TAG, "capture");
        onNextImage(true);
        return true;
    }

    public void onNextImage(boolean needSend) {
        Logger.logInfo(TAG, "onNextImage" +
                needSend);
        isNeedImageBack = needSend;
    }

    private void setEmitter(FlowableEmitter emitter) throws Throwable {
        mEmitter = emitter;
    }

    @NonNull
    @Override
    public CameraConfig getCameraConfig() {
        return mCameraConfig;
    }

    @Override
    public Flowable<Image> provideImageFlowable() {
        Logger.logInfo(TAG, "provideImageFlowable");
        // Returns null until start has run; each call to start replaces the Flowable.
        return mFlowable;
    }

    public QrCodePreviewProvider(CameraApi cameraApi) {
        Size size = CameraSizeUtil.SIZE_1920_X_1080;
        mCameraConfig = new CameraConfig().configStream720P()
                .setPreviewStreamSize(size)
                .setImageStreamSize(size)
                .setIsNeedCutOfCamera()
                .validate();
        setCameraApi(cameraApi);
        // The no-argument Handler constructor binds to the constructing thread's Looper, so the
        // focus messages are handled on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AUTO_FOCUS) {
                    // Clearing queued messages first keeps only one focus cycle pending, even when
                    // a start message and a delayed message overlap.
                    mHandler.removeCallbacksAndMessages(null);
                    isNeedHandlerAfCallback = true;
                    getCameraApi().setAutoFocus();
                }
            }
        };
    }

    public void resetLightFactor() {
        getCameraApi().resetLightFactor();
    }

    @Override
    public void start() {
        Logger.logInfo(TAG, "start");
        // Flowable.create runs the lambda on each subscription, so mEmitter stays null until a
        // subscriber arrives; LATEST keeps only the newest frame that has not yet been delivered.
        mFlowable = Flowable.create(emitter -> setEmitter(emitter), BackpressureStrategy.LATEST);
        onNextImage(true);
        getCameraApi().setCameraCapturePreviewCallback2(mCamera2PreviewCallback);
        getCameraApi().setCameraCaptureFocusCallback(mCamera2FocusCallback);
        mHandler.sendEmptyMessage(MSG_AUTO_FOCUS);
    }

    @Override
    public void stop() {
        Logger.logInfo(TAG, "stop");
        if (mEmitter != null) {
            mEmitter.onComplete();
            mEmitter = null;
        }
        onNextImage(true);
        getCameraApi().setCameraCapturePreviewCallback(null);
        getCameraApi().setCameraCapturePreviewCallback2(null);
        // Removing pending messages and clearing the flag ends the focus loop; a late onFocus then
        // returns early.
        mHandler.removeCallbacksAndMessages(null);
        isNeedHandlerAfCallback = false;
        getCameraApi().cancelAutoFocus();
    }

    private Camera2PreviewCallback mCamera2PreviewCallback = new Camera2PreviewCallback() {

        @Override
        public void onFrame(ByteArray data, int width, int height) {
            if (Logger.logIfNull(TAG, data)) {
                return;
            }
            Logger.verbose(TAG, "onFrame " +
                    data);

            if (mEmitter != null) {
                if (isNeedImageBack) {
                    Logger.verbose(TAG, "try to send image" +
                            data);
                    // The flag is cleared before onNext, so only this frame goes out until the
                    // next request. For example, two frames arriving after one capture emit only
                    // the first.
                    isNeedImageBack = false;
                    mEmitter.onNext(new Image(1, data, width, height));
                }
            } else {
                Logger.warn(TAG, "onFrame, mEmitter is null");
                // Frames that arrive before subscription are dropped but keep the request open, so
                // the first frame after subscribing is sent.
                onNextImage(true);
            }
        }
    };

    private Camera2FocusCallback mCamera2FocusCallback = new Camera2FocusCallback() {

        @Override
        public void onFocus() {
            Logger.debug(TAG, "onFocusCallback");

            if (!isNeedHandlerAfCallback) {
                return;
            }
            isNeedHandlerAfCallback = false;
            // Re-arms focus 500 ms after each completed focus, forming a loop that runs until
            // stop.
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, MSG_AUTO_FOCUS_DELAY_TIME);
        }

        @Override
        public void onLoseFocus() {
        }
    };
}
