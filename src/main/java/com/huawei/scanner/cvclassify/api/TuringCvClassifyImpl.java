/*
 * Classifies bitmaps into label categories and reads OCR text through a bound vision service,
 * returning results as RxJava Flowables. init binds the service with mCallback and takes the
 * detectors and reporters from Koin; on connect the callback sets the connection flag, configures
 * the OCR detector, refreshes plugin support and runs any deferred release. classifyCv and
 * classifyTextOcr need both a detector and that flag; without them they retry every 20 ms and give
 * a failed or empty result once more than 200 ms have passed since the first retry. On disconnect
 * the OCR detector is released and, while initialised, the service is rebound after 500 ms, at
 * most 10 times in a row. release either clears the flags at once or defers that to the next
 * connect.
 */
package com.huawei.scanner.cvclassify.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.huawei.common.bean.ocr.OcrTextResult;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.CVLog;
import com.huawei.hiai.vision.visionkit.image.detector.Label;
import com.huawei.hiai.vision.visionkit.image.detector.LabelContent;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;
import com.huawei.scanner.basicmodule.util.report.OperationReporter;
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData;
import com.huawei.scanner.cvclassify.bean.CvClassifyResult;
import com.huawei.scanner.cvclassify.bean.CvTextOcrResultConverter;
import com.huawei.scanner.cvclassify.common.CvLabelManager;
import com.huawei.scanner.cvclassify.reporter.CvClassifyReporter;
import com.huawei.scanner.cvclassify.update.PluginUpdateAgentWrapper;
import com.huawei.scanner.cvclassify.update.PluginUpdateManager;
import com.huawei.scanner.cvproxy.LabelDetectorProxy;
import com.huawei.scanner.hiaiproxy.VisionBaseProxy;

import app.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;
import org.reactivestreams.Publisher;

/**
 * 使用图灵引擎的分类实现
 *
 */
public class TuringCvClassifyImpl implements CvClassifyInterface {
    private static final String TAG = "TuringCvClassifyImpl";
    /**
     * Caps consecutive rebinds after disconnects; onServiceConnect resets the counter to 0, so
     * only an unbroken run of failed binds reaches the cap.
     */
    private static final int MAX_BIND_TIMES = 10;
    private static final int REBIND_HW_VISION_SERVICE_DELAY_TIME = 500;
    /**
     * Retry delay and overall retry window, both in milliseconds, used by the two handleMissing
     * methods.
     */
    private static final int SERVICE_RECONNECT_INTERVAL = 20;
    private static final int SERVICE_RECONNECT_TIMEOUT = 200;
    /**
     * Serialises detectText with releaseOcrDetector, so a release waits for a running detection
     * instead of freeing the detector under it.
     */
    private final Object mTextDetectorLock = new Object();
    private Context mContext;
    private LabelDetectorProxy mLabelDetectorProxy;
    private OcrDetector mTextDetector;
    private PluginUpdateManager mPluginUpdateManager;
    private CvClassifyReporter mCvClassifyReporter;
    /**
     * Time of the first classifyCv retry while disconnected; 0 means no retry window is open. It
     * is reset only by a successful classifyCv or by init, not on timeout.
     */
    private long mFirstCvReconnectTime;
    /**
     * Same as mFirstCvReconnectTime for OCR, and also reset to 0 on each rebind.
     */
    private long mFirstReconnectTime;
    private int mBindTime;
    private OperationReporter operationReporter;

    /**
     * Gates both classify paths and getHiAiResult; set when connect handling starts, cleared on
     * disconnect and by instantRelease.
     */
    private boolean isServiceConnect;
    /**
     * True from init until instantRelease; while false a disconnect triggers no rebind.
     */
    private boolean mIsHiAiInit;
    /**
     * Deferred action set by release when the service is not yet connected; it is not cleared
     * after running, so it runs on each later connect until init sets it back to null.
     */
    private Runnable mOnServiceConnect;
    private ConnectionCallback mCallback = new ConnectionCallback() {
        // Sets the flag first, so a concurrent release (same monitor) either sees it connected and
        // releases at once, or has already set mOnServiceConnect, which the second block then
        // runs.
        private void handleServiceConnect(String reqCode) throws Throwable {
            synchronized (TuringCvClassifyImpl.this) {
                isServiceConnect = true;
            }
            initOcrDetector();
            mPluginUpdateManager.refreshIsSupport();
            mPluginUpdateManager.checkUpdatePlugin();
            synchronized (TuringCvClassifyImpl.this) {
                if (mOnServiceConnect != null) {
                    mOnServiceConnect.run();
                }
            }
        }

        // Each call counts one bind attempt; the 11th consecutive attempt without a connect in
        // between is skipped. Clearing mFirstReconnectTime gives OCR calls a fresh 200 ms window
        // after the rebind.
        private void rebindHwVisionService(Long delayTimes) throws Throwable {
            mBindTime = mBindTime + 1;
            if (mBindTime <= MAX_BIND_TIMES) {
                Logger.logInfo(TAG, "rebind HwVisionService, bindTimes=" + mBindTime);
                mFirstReconnectTime = 0;
                KoinJavaComponent.<VisionBaseProxy>get(VisionBaseProxy.class).init(mContext, mCallback);
            }
        }

        @Override
        public void onServiceConnect() {
            Logger.logInfo(TAG, "onServiceConnect");
            mBindTime = 0;
            // Moves connect handling off the callback thread onto the computation scheduler; the
            // emitted tag only triggers the work.
            Flowable.just(TuringCvClassifyImpl.this.TAG)
                .observeOn(Schedulers.computation())
                .subscribe(reqCode -> handleServiceConnect(reqCode));
        }

        @Override
        public void onServiceDisconnect() {
            Logger.error(TAG, "onServiceDisconnect");
            isServiceConnect = false;
            // The OCR detector is released because the service behind it is gone; initOcrDetector
            // reconfigures it on the next connect.
            releaseOcrDetector();
            if (!mIsHiAiInit) {
                Logger.error(TAG, "onServiceDisconnect : hiai not init");
                return;
            }
            // Waits 500 ms, then rebinds on the main thread.
            Observable.timer(REBIND_HW_VISION_SERVICE_DELAY_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delayTimes -> rebindHwVisionService(delayTimes));
        }
    };

    /**
     * 构造方法中进行事件订阅
     */
    public TuringCvClassifyImpl() {
        // Subscribes to support changes of the "ocr" plugin agent; if the map has no such agent,
        // no listener is set.
        mPluginUpdateManager = KoinJavaComponent.get(PluginUpdateManager.class);
        PluginUpdateAgentWrapper ocrPlugin = (PluginUpdateAgentWrapper) mPluginUpdateManager.getPluginUpdateAgents()
            .get("ocr");
        if (ocrPlugin != null) {
            ocrPlugin.setOnSupportChangeListener((old, nnew) -> onOcrSupportChange(old, nnew));
        }
    }

    /**
     * Applies the same language, process mode and detect type as initOcrDetector on every call,
     * then prepares and detects while holding the lock. A return code of 0 converts the text; any
     * other code gives an OcrTextResult with two empty lists.
     */
    private OcrTextResult detectText(Bitmap bitmap, OcrDetector ocrDetector) throws Throwable {
        synchronized (mTextDetectorLock) {
            Logger.logInfo(TAG, "classifyTextOcr apply");
            VisionTextConfiguration.Builder configBuilder = new VisionTextConfiguration.Builder();
            configBuilder.setLanguage(0);
            configBuilder.setProcessMode(1);
            configBuilder.setDetectType(196611);
            ocrDetector.setVisionConfiguration(configBuilder.build());
            long timeBefore = System.currentTimeMillis();
            ocrDetector.prepare();
            long prepareTime = System.currentTimeMillis() - timeBefore;
            CVLog.i(TAG, "classifyTextOcr prepare duration " + prepareTime + "ms");
            VisionImage image = VisionImage.fromBitmap(bitmap);
            Text info = new Text();
            int ret = ocrDetector.detect(image, info);
            if (ret == 0) {
                return CvTextOcrResultConverter.convertTextToOcrResult(info, true);
            }
            Logger.error(TAG, "classifyTextOcr detect return code is " + ret);
            return new OcrTextResult(new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * The category is preset to -2, the same value getHiAiResult uses for its empty label. A
     * nonzero protocol code marks the result failed and is reported; the duration is reported in
     * both cases.
     */
    private Pair<Label, Boolean> detectLabel(Bitmap bitmap, LabelDetectorProxy labelDetectorProxy)
        throws Throwable {
        Logger.logInfo(TAG, "getHiAiResult begin");
        long beforeTime = System.currentTimeMillis();
        Label result = new Label();
        result.setCategory(-2);
        VisionImage img = VisionImage.fromBitmap(bitmap);
        int protocolCode = labelDetectorProxy.detect(img, result, null);
        boolean isFailed = protocolCode != 0;
        long afterTime = System.currentTimeMillis();
        if (isFailed) {
            operationReporter.reportHttpOrSdkErrorCode("level_1_classify",
                String.valueOf(protocolCode));
        }
        long duration = afterTime - beforeTime;
        operationReporter.reportStepTimeRequired("level_1_classify", duration);
        mCvClassifyReporter.reportCvClassifyTime(mContext, String.valueOf(duration));
        Logger.logInfo(TAG, "getHiAiResult end; result == " + result + " , cost : " + duration
            + ", isFailed=" + isFailed);

        return android.util.Pair.create(result, isFailed);
    }

    /**
     * The timer index is ignored; re-entering the public method rechecks the connection on each
     * retry.
     */
    private Publisher<CvClassifyResult> classifyCvDelayed(Bitmap bitmap, Long index) throws Throwable {
        return classifyCv(bitmap);
    }

    private Publisher<OcrTextResult> classifyTextOcrDelayed(Bitmap bitmap, Long index)
        throws Throwable {
        return classifyTextOcr(bitmap);
    }

    /**
     * When detector or connection is missing, this returns a -2 label flagged as not failed.
     * Otherwise detection runs inside map, so it happens only when the Flowable is subscribed.
     */
    private Flowable<Pair<Label, Boolean>> getHiAiResult(final Bitmap bitmap) {
        Logger.logInfo(TAG, "getHiAiResult");
        if (null == mLabelDetectorProxy || !isServiceConnect) {
            Logger.logInfo(TAG, "Engine has no init! Return empty Label");
            Label result = new Label();
            result.setCategory(-2);
            return Flowable
                .just(android.util.Pair.<Label, Boolean>create(result, false));
        }

        return Flowable.just(mLabelDetectorProxy)
            .map(labelDetectorProxy -> detectLabel(bitmap, labelDetectorProxy));
    }

    /**
     * Example: a first call at t=1000 stores 1000 and re-enters classifyCv after 20 ms; at t=1021
     * the elapsed 21 ms is within 200, so it retries again; the first check after t=1200 returns a
     * failed result. Since the stamp stays set, later calls also fail at once until a successful
     * call or init clears it.
     */
    private Flowable<CvClassifyResult> handleMissingLabelDetector(final Bitmap bitmap) {
        if (mFirstCvReconnectTime != 0
            && System.currentTimeMillis() - mFirstCvReconnectTime > SERVICE_RECONNECT_TIMEOUT) {
            Logger.error(TAG, "cv classify service connect timed out");
            return Flowable.just(CvClassifyResult.createFailedResult());
        }
        if (mFirstCvReconnectTime == 0) {
            Logger.logInfo(TAG, "cv classify service not connected, retry");
            mFirstCvReconnectTime = System.currentTimeMillis();
        }
        Logger.logInfo(TAG, "cv classify service not connected, retry again");
        return Flowable
            .timer(SERVICE_RECONNECT_INTERVAL, TimeUnit.MILLISECONDS)
            .flatMap(index -> {
                return classifyCvDelayed(bitmap, index);
            });
    }

    /**
     * Mirrors handleMissingLabelDetector for OCR, ending with an empty OcrTextResult; a rebind
     * also clears the stamp.
     */
    private Flowable<OcrTextResult> handleMissingTextDetector(final Bitmap bitmap) {
        if (mFirstReconnectTime != 0
            && System.currentTimeMillis() - mFirstReconnectTime > SERVICE_RECONNECT_TIMEOUT) {
            Logger.error(TAG, "ocr service connect timed out");
            return Flowable.just(new OcrTextResult(new ArrayList<>(),
                new ArrayList<>()));
        }
        if (mFirstReconnectTime == 0) {
            Logger.logInfo(TAG, "ocr service not connected, retry");
            mFirstReconnectTime = System.currentTimeMillis();
        }
        Logger.logInfo(TAG, "ocr service not connected, retry again");
        return Flowable
            .timer(SERVICE_RECONNECT_INTERVAL, TimeUnit.MILLISECONDS)
            .flatMap(index -> classifyTextOcrDelayed(bitmap, index));
    }

    /**
     * Does nothing before init has fetched the detector from Koin.
     */
    private void initOcrDetector() {
        Logger.logInfo(TAG, "initOcrDetector");
        if (null != mTextDetector) {
            VisionTextConfiguration.Builder configBuilder = new VisionTextConfiguration.Builder();
            configBuilder.setLanguage(0);
            configBuilder.setProcessMode(1);
            configBuilder.setDetectType(196611);
            mTextDetector.setVisionConfiguration(configBuilder.build());
        }
    }

    /**
     * Only clears the flags; the detectors remain. Clearing mIsHiAiInit also stops rebinding after
     * a later disconnect.
     */
    private void instantRelease() {
        Logger.logInfo(TAG, "instantRelease");
        isServiceConnect = false;
        mIsHiAiInit = false;
    }

    /**
     * Releases the OCR detector when the reported support value changes; returns Kotlin Unit as
     * the listener's result.
     */
    private kotlin.Unit onOcrSupportChange(Boolean old, Boolean nnew) {
        if (old != nnew) {
            CVLog.i(TAG, "ocr plugin updates, is support "
                + old + " -> " + nnew);
            releaseOcrDetector();
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The duration runs from the start time taken in requestTuringClassify, so it covers the
     * detection.
     */
    private CvClassifyResult toClassifyResult(long startTime, Bitmap bitmap, Pair<Label, Boolean> data) throws Throwable {
        long duration = System.currentTimeMillis() - startTime;
        Logger.logInfo(TAG, "requestTuringClassify end! duration: " + duration);
        return labelToCvClassifyResult(data.first, bitmap, duration, data.second);
    }

    /**
     * Main category and label come from the detector's own category; each label content id is
     * mapped through matchCvService and named through matchLabel. With no contents, the category,
     * label and probability arrays are left unset.
     */
    private CvClassifyResult labelToCvClassifyResult(Label label,
        Bitmap cvBitmap,
        long duration,
        boolean isHttpFailed) {
        Logger.logInfo(TAG, "labelToCvClassifyResult");
        CvClassifyResult cvClassifyResult = new CvClassifyResult();
        ReporterCacheData.setCategory(label.getCategory());
        cvClassifyResult.setMainCategory(label.getCategory());
        String categoryLabel = CvLabelManager.getInstance().matchLabel(label.getCategory());
        cvClassifyResult.setMainLabel(categoryLabel);
        cvClassifyResult.setCvDuration(duration);
        cvClassifyResult.setRect(label.getObjectRects());
        cvClassifyResult.setFailed(isHttpFailed);
        List<LabelContent> labelContents = label.getLabelContent();
        if (labelContents == null || labelContents.isEmpty()) {
            return cvClassifyResult;
        }
        int[] category = new int[labelContents.size()];
        String[] categoryLabelList = new String[labelContents.size()];
        float[] probabilityList = new float[labelContents.size()];
        for (int i = 0; i < labelContents.size(); i++) {
            category[i] = CvLabelManager.getInstance().matchCvService(labelContents.get(i).getLabelId());
            categoryLabelList[i] = CvLabelManager.getInstance().matchLabel(category[i]);
            probabilityList[i] = labelContents.get(i).getProbability();
            // 首个标签为类别109时，将其作为主类别
            if (i == 0 && label.getCategory() == 0 && 109 == category[i]) {
                cvClassifyResult.setMainCategory(category[i]);
                cvClassifyResult.setMainLabel(categoryLabelList[i]);
            }
        }
        cvClassifyResult.setCategory(category);
        cvClassifyResult.setCategoryLabel(categoryLabelList);
        cvClassifyResult.setProbability(probabilityList);
        return cvClassifyResult;
    }

    /**
     * Waits for any running detectText through the lock. The field keeps the released detector,
     * and classifyTextOcr uses it again while the flag is set.
     */
    private void releaseOcrDetector() {
        synchronized (mTextDetectorLock) {
            CVLog.i(TAG, "release OCRDetector");
            if (null != mTextDetector) {
                mTextDetector.release();
            }
        }
    }

    /**
     * The start time is taken when the Flowable is built, so the reported duration also counts any
     * delay before subscription.
     */
    private Flowable<CvClassifyResult> requestTuringClassify(Bitmap bitmap) {
        Logger.logInfo(TAG, "requestTuringClassify begin!");
        long startTime = System.currentTimeMillis();
        ReporterCacheData.setNormalStartClassifyTime(startTime);
        return getHiAiResult(bitmap)
            .map(data -> toClassifyResult(startTime, bitmap, data));
    }

    /**
     * 对CV进行分类与处理
     *
     * @param bitmap 图片
     * @return CvClassifyResult
     */
    @Override
    public Flowable<CvClassifyResult> classifyCv(Bitmap bitmap) {
        Logger.logInfo(TAG, "classifyCv");
        if (null == mLabelDetectorProxy || !isServiceConnect) {
            Logger.error(TAG, "Engine has no init! Return empty CvClassifyResult");
            return handleMissingLabelDetector(bitmap);
        }
        // A successful path closes the retry window, so the next outage gets the full 200 ms
        // again.
        mFirstCvReconnectTime = 0;
        return requestTuringClassify(bitmap);
    }

    /**
     * 对Text_Ocr进行分类与处理
     *
     * @param bitmap 图片
     * @return OcrTextResult
     */
    @Override
    public Flowable<OcrTextResult> classifyTextOcr(Bitmap bitmap) {
        Logger.logInfo(TAG, "classifyTextOcr");
        if (null == mTextDetector || !isServiceConnect) {
            Logger.error(TAG, "Engine has no init! Return empty OcrTextResult");
            return handleMissingTextDetector(bitmap);
        }

        // Same reset as in classifyCv, for the OCR retry window.
        mFirstReconnectTime = 0;
        return Flowable.just(mTextDetector).map(ocrDetector -> detectText(bitmap, ocrDetector));
    }

    @Override
    public void init(Context context) {
        // Drops any release deferred before this init so it cannot undo the new session. The bind
        // is asynchronous, so the fields below are set before the callback can use them.
        mOnServiceConnect = null;
        KoinJavaComponent.<VisionBaseProxy>get(VisionBaseProxy.class).init(context, mCallback);
        mLabelDetectorProxy = KoinJavaComponent.get(LabelDetectorProxy.class);
        mTextDetector = KoinJavaComponent.get(OcrDetector.class);
        mCvClassifyReporter = KoinJavaComponent.get(CvClassifyReporter.class);
        operationReporter = KoinJavaComponent.get(OperationReporter.class);
        mIsHiAiInit = true;
        Logger.logInfo(TAG, "init");
        mContext = context;
        mFirstReconnectTime = 0;
        mFirstCvReconnectTime = 0;
        // Starts CvLabelManager's getCv on the computation scheduler and ignores its emissions.
        CvLabelManager.getInstance().getCv(context)
            .subscribeOn(Schedulers.computation()).subscribe();
    }

    @Override
    public boolean isMultiObjectSupport() {
        return true;
    }

    @Override
    public boolean isOcrTrackingSupport() {
        // Delegates to the plugin manager, whose support state handleServiceConnect refreshes.
        return mPluginUpdateManager.isOcrTrackingSupport();
    }

    /**
     * Shares the instance monitor with handleServiceConnect. If the service is neither connected
     * nor initialised, nothing happens.
     */
    @Override
    public synchronized void release() {
        if (isServiceConnect) {
            Logger.logInfo(TAG, "release, will release now");
            instantRelease();
        } else if (mIsHiAiInit) {
            Logger.logInfo(TAG, "release, will release when init complete");
            mOnServiceConnect = () -> instantRelease();
        }
    }
}
