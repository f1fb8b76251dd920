/*
 * Combines a text detector with a text tracker so that most camera frames are only tracked and
 * full text detection runs just now and then. trackText is the entry point: it releases the
 * tracker, forces OCR, or hands the frame to setFrame. When autoRestartOcr is on, setFrame uses
 * the previous tracker feedback to choose between tracking and OCR. callOcr tells the tracker to
 * start recording images and starts asynchronous detection on a copy of the frame. The callback
 * then passes the detected text back to the tracker on success, or stops the recording on error,
 * and holds off the next automatic OCR for 300 ms. A reentrant lock guards all tracker calls and
 * the OCR bitmaps.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.tracking.OcrTracker;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;
import com.huawei.hiai.vision.visionkit.text.tracking.TextTrackingParam;
import com.huawei.hiai.vision.visionkit.text.tracking.TrackerState;
import com.huawei.hiai.vision.visionkit.text.tracking.TrackingConfiguration;
import com.huawei.hiai.vision.visionkit.text.tracking.TrackingResult;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public class OcrAndTracker {
    /**
     * Milliseconds between an OCR result or error and the next automatic OCR; a callback at t=1000
     * sets the next allowed time to 1300.
     */
    private static final long OCR_MIN_TIME_GAP = 300;

    private static final long ZERO_LONG_NUM = 0L;

    private static final String TAG = "OcrAndTracker";

    private TextDetector mTextDetector;

    private OcrTracker mOcrTracker;

    /**
     * Earliest time, in ms, at which automatic OCR may start. It is volatile because
     * isTimeThresholdAllowToOcr reads it without holding the lock.
     */
    private volatile long nextOcrTimeStamp = ZERO_LONG_NUM;

    /**
     * When false, setFrame always tracks and never starts OCR on its own.
     */
    private boolean autoRestartOcr = true;

    private AtomicReference<VisionTextConfiguration> config = new AtomicReference<>();

    /**
     * Written by updateState from the latest feedback and read by needToOcrByTrackingState.
     */
    private TrackerState trackerState = null;

    /**
     * True from the detect call in callOcr until onResult or onError runs; while true, forceOcr
     * refuses and automatic OCR is not chosen.
     */
    private volatile boolean isOcrWorking = false;

    private boolean needToOcr = false;

    /**
     * Feedback from the last runTracking call that reached the tracker; while it is null, setFrame
     * just tracks.
     */
    private TrackingResult latestTrackerFeedback = null;

    /**
     * Mutable copy of the frame sent to OCR, kept so the result is paired with the image it was
     * detected on; the next callOcr recycles it.
     */
    private Bitmap lastBitmap = null;

    /**
     * Second copy, handed to the detector and recycled in the callback, so lastBitmap stays usable
     * after detection.
     */
    private Bitmap ocrBitmap = null;

    /**
     * Built lazily once by initTextVisionCallback and reused for every detection.
     */
    private VisionCallback<Text> mTextVisionCallback = null;

    /**
     * Must be reentrant: callOcr and the detection callback hold it while calling runTracking,
     * which locks it again.
     */
    private final ReentrantLock lock = new ReentrantLock();

    // movements that can be decided from the tracking state: idle, track, ocr
    public enum MovementDecision {
        IDEL, TRACK, OCR
    }

    /**
     * Creates its own OcrTracker from the context; the detector supplies the process mode and runs
     * OCR.
     */
    OcrAndTracker(Context context, TextDetector textDetector, boolean autoRestartOcr) {
        this.mTextDetector = textDetector;
        this.mOcrTracker = new OcrTracker(context);
        this.autoRestartOcr = autoRestartOcr;
    }

    /**
     * Falls back to a default text configuration when the detector has none and copies only its
     * process mode into the tracker. With a null detector the tracker is prepared without that
     * configuration. Returns the tracker's prepare code.
     */
    public int prepare() {
        if (mTextDetector != null) {
            VisionConfiguration detectorConfig = mTextDetector.getConfiguration();
            if (detectorConfig == null) {
                detectorConfig = new VisionTextConfiguration.Builder().build();
            }
            TrackingConfiguration trackingConfiguration = new TrackingConfiguration.Builder().setProcessMode(detectorConfig.getProcessMode()).build();
            mOcrTracker.setConfiguration(trackingConfiguration);
        }
        return mOcrTracker.prepare();
    }

    /**
     * The decision uses feedback from the previous tracked frame, not from this image. Returns the
     * tracking or OCR code, 0 for idle, and 200 otherwise.
     */
    private int setFrame(VisionImage image, TrackingResult result, VisionCallback<TrackingResult> visionCallback) {
        MovementDecision moveDecision = MovementDecision.TRACK;
        if (autoRestartOcr == true) {
            if (latestTrackerFeedback != null) {
                moveDecision = decideMovement(latestTrackerFeedback);
            }
            switch (moveDecision) {
                case TRACK:
                    HiAILog.d(TAG, "tracking movement track");
                    return runTracking(image, result, visionCallback, "tracker_track");
                case OCR:
                    HiAILog.d(TAG, "tracking movement ocr");
                    return callOcr(image, result, visionCallback);
                case IDEL:
                    HiAILog.d(TAG, "tracking movement idle");
                    return 0;
                default:
                    return 200;
            }
        } else {
            return runTracking(image, result, visionCallback, "tracker_track");
        }

    }

    /**
     * Returns 200 when the detector or the parameters are missing. A release request takes
     * priority over force OCR, and a forced OCR returns 2002 while detection is still running.
     */
    public int trackText(VisionImage image, TrackingResult result, TextTrackingParam trackingParam, VisionCallback<TrackingResult> callback) {
        int ret;
        if (mTextDetector == null || trackingParam == null) {
            HiAILog.e(TAG, " TextDetector or tracking parameter is null");
            return 200;
        }

        if (trackingParam.getTrackingRelease() != 0) {
            // if release, then close tracker, could not set frames
            HiAILog.d(TAG, "release tracking cached images");
            return release(image, result, callback);
        }
        if (trackingParam.getIsForceOcr() != 0) {   // non-zero means force OCR
            HiAILog.d(TAG, "force detect text in image");
            long ms = System.currentTimeMillis();
            ret = forceOcr(image, result, trackingParam, callback);
            HiAILog.d(TAG, "forceOcr cost time : " + (System.currentTimeMillis() - ms));
            if (ret == 2002) {
                HiAILog.e(TAG, "ocr is working, cannot process now");
                return 2002;
            } else {
                return ret;
            }
        } else {  // 0 means don't force OCR
            ret = setFrame(image, result, callback);
        }
        return ret;
    }

    private Optional<Text> parseTrackerFeedbackBundle(TrackingResult feedback) {
        if (feedback == null) {
            return Optional.empty();
        }
        if (feedback.getResultAvailable() == true) {
            Object t = feedback.getTrackingObject();
            if (t != null && t instanceof Bundle) {
                Bundle trt = (Bundle) t;
                return Optional.ofNullable(Text.fromBundle(trt));
            }
        }
        return Optional.empty();
    }

    /**
     * The tracker_release control skips the image checks, so image may be null here; only the
     * tracker's release code is returned.
     */
    public int release(VisionImage image, TrackingResult result, VisionCallback<TrackingResult> callback) {
        runTracking(image, result, callback, "tracker_release");
        return mOcrTracker.release();
    }

    /**
     * Only the busy flag is checked: a forced OCR bypasses the tracker state and the 300 ms gap,
     * and the tracking parameters go unused.
     */
    public int forceOcr(VisionImage image, TrackingResult result, TextTrackingParam textTrackingParam, VisionCallback<TrackingResult> callback) {
        if (isOcrWorking == true) {
            HiAILog.d(TAG, "forceRestartOCR called while ocr is running!");
            return 2002;
        } else {
            return callOcr(image, result, callback);
        }
    }

    /**
     * The return value is the code of the start-recording tracking call, not a detection result;
     * text arrives later through mTextVisionCallback. A null or recycled bitmap gives 200 after
     * recording has already been requested.
     */
    private int callOcr(VisionImage image, TrackingResult result, VisionCallback<TrackingResult> visionCallback) {
        int ret;
        HiAILog.d(TAG, "callOcr ");
        lock.lock();
        try {
            ret = runTracking(image, result, visionCallback, "tracker_start_recording_images");
            Bitmap currentBitmap = image.getBitmap();
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                HiAILog.e(TAG, "callOcr using a null or recycled bitmap");
                return 200;
            }
            // Long.MAX_VALUE makes isTimeThresholdAllowToOcr fail until a callback sets a real
            // time.
            isOcrWorking = true;
            setNextOcrTimeStamp(Long.MAX_VALUE);

            if (lastBitmap == null || lastBitmap.isRecycled()) {
                HiAILog.d(TAG, "last bitmap is recycled!");
            } else {
                HiAILog.d(TAG, "last bitmap is recycling!");
                lastBitmap.recycle();
                lastBitmap = null;
            }

            // Both copies are mutable and belong to this class; the caller's frame stays
            // untouched.
            lastBitmap = currentBitmap.copy(currentBitmap.getConfig(), true);

            ocrBitmap = currentBitmap.copy(currentBitmap.getConfig(), true);
            HiAILog.d(TAG, "hold bitmap " + lastBitmap + " ocr bitmap " + ocrBitmap + " tracking bitmap " + currentBitmap);
            VisionConfiguration vcfg = mTextDetector.getConfiguration();
            if (vcfg instanceof VisionTextConfiguration) {
                config.set((VisionTextConfiguration) vcfg);
            }
            initTextVisionCallback();
            VisionImage visionImage = VisionImage.fromBitmap(ocrBitmap);
            mTextDetector.detect(visionImage, null, mTextVisionCallback);
        } finally {
            lock.unlock();
        }
        return ret;
    }

    /**
     * Creates the callback only on the first call; later calls reuse the same instance.
     */
    private void initTextVisionCallback() {
        if (mTextVisionCallback == null) {
            mTextVisionCallback = new VisionCallback<Text>() {
                @Override
                public void onProcessing(float realProgress) {

                }

                @Override
                public void onResult(Text text) {
                    HiAILog.d(TAG, "focus ocr result callback");
                    lock.lock();
                    try {
                        // Clears the busy flag and allows the next automatic OCR 300 ms from now.
                        isOcrWorking = false;
                        long minDelay = OCR_MIN_TIME_GAP;
                        setNextOcrTimeStamp(System.currentTimeMillis() + minDelay);

                        if (ocrBitmap != null && !ocrBitmap.isRecycled()) {
                            HiAILog.d(TAG, "recycle ocrbitmap!" + ocrBitmap);
                            ocrBitmap.recycle();
                        }

                        TrackingResult trackingResult = new TrackingResult();
                        // The text, as a Bundle, goes to the tracker together with the held
                        // lastBitmap under tracker_update_detect_result, so boxes match the frame
                        // they came from; there is no caller callback here.
                        Bundle trackingParam = text.toBundle();
                        trackingResult.setTrackingObject(trackingParam);
                        VisionImage holdformMat = VisionImage.fromBitmap(lastBitmap);
                        runTracking(holdformMat, trackingResult, null, "tracker_update_detect_result");
                    } finally {
                        lock.unlock();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    lock.lock();
                    try {
                        isOcrWorking = false;
                        HiAILog.d(TAG, "focus ocr error callback " + errorCode);
                        long minDelay = OCR_MIN_TIME_GAP;
                        setNextOcrTimeStamp(System.currentTimeMillis() + minDelay);
                        if (ocrBitmap != null && !ocrBitmap.isRecycled()) {
                            HiAILog.d(TAG, "recycle ocrbitmap!" + ocrBitmap);
                            ocrBitmap.recycle();
                        }
                        TrackingResult trackingResult = new TrackingResult();
                        // A null image is allowed because runTracking skips the image checks for
                        // tracker_stop_recording.
                        runTracking(null, trackingResult, null, "tracker_stop_recording");
                    } finally {
                        lock.unlock();
                    }
                }

            };
        }
    }

    private void setNextOcrTimeStamp(long nextOcrTimeStamp) {
        this.nextOcrTimeStamp = nextOcrTimeStamp;
    }

    /**
     * Example: in state TRACKING_WORKING it returns TRACK; in any other state, with no OCR running
     * and the current time past nextOcrTimeStamp, it returns OCR.
     */
    private MovementDecision decideMovement(TrackingResult feedback) {
        updateState(feedback);

        if (!needToOcr) {
            HiAILog.d(TAG, "decideMovement decide track don't need to ocr");
            return MovementDecision.TRACK;
        }

        if (!isTimeThresholdAllowToOcr()) {
            HiAILog.d(TAG, "decideMovement decide track need to ocr but time blocked");
            return MovementDecision.TRACK;
        }
        HiAILog.d(TAG, "decideMovement decide ocr");
        return MovementDecision.OCR;
    }

    private void updateState(TrackingResult feedback) {
        if (feedback == null) {
            HiAILog.d(TAG, "tracker_state is null");
            // A null feedback counts as UNKNOW, which needToOcrByTrackingState treats as needing
            // OCR.
            trackerState = TrackerState.UNKNOW;
        } else {
            trackerState = feedback.getTrackerState();
            HiAILog.d(TAG, "Tracking State " + TrackerState.trackerStateToString(trackerState));
        }
        needToOcr = needToOcrByTrackingState();
        HiAILog.d(TAG, "needToOcr: " + needToOcr);
    }


    /**
     * Checks the input, builds a tracker configuration from the detector's process mode and the
     * control string, and passes the tracker a copy of the image. Unknown controls, a null control
     * or a bad image return 200, and the caller's result then receives an empty feedback.
     */
    private int runTracking(VisionImage image, TrackingResult trackingResult, VisionCallback<TrackingResult> callback, String controlInfo) {
        int ret = 0;
        lock.lock();
        try {
            TrackingResult feedback = new TrackingResult();
            if (controlInfo == null) {
                HiAILog.d(TAG, "controlInfo input null");
                if (trackingResult != null) {
                    trackingResult.setTrackingResult(feedback);
                }
                return 200;
            }
            // Only release and stop-recording may come without an image; for them holdImage stays
            // null.
            if (!"tracker_release".equals(controlInfo) && !"tracker_stop_recording".equals(controlInfo)) {
                if (image == null || image.getBitmap() == null || image.getBitmap().isRecycled()) {
                    HiAILog.d(TAG, "image input error");
                    if (trackingResult != null) {
                        trackingResult.setTrackingResult(feedback);
                    }
                    return 200;
                }
            }
            VisionImage holdImage = null;
            TrackingConfiguration.Builder trackingConfigurationBuilder = new TrackingConfiguration.Builder().setProcessMode(mTextDetector.getConfiguration().getProcessMode()).setTrackingContolInfo(controlInfo);
            switch (controlInfo) {
                case "tracker_track":
                case "tracker_start_recording_images":
                    Bitmap currentbitmap = image.getBitmap();
                    // Immutable copy, so the tracker keeps its own pixels even if the caller
                    // recycles or reuses the frame.
                    holdImage = VisionImage.fromBitmap(currentbitmap.copy(currentbitmap.getConfig(), false));
                    break;
                case "tracker_update_detect_result":
                    if (trackingResult != null) {
                        // Passes the detected text Bundle to the tracker as the tracking object.
                        trackingConfigurationBuilder.setTrackingObject(trackingResult.getTrackingObject());
                    }
                    Bitmap currentbitmap1 = image.getBitmap();
                    holdImage = VisionImage.fromBitmap(currentbitmap1.copy(currentbitmap1.getConfig(), false));
                    // falls through: nothing more to prepare
                case "tracker_release":
                case "tracker_stop_recording":
                    break;
                default:
                    return 200;
            }
            TrackingConfiguration trackerCfg = trackingConfigurationBuilder.build();
            mOcrTracker.setConfiguration(trackerCfg);
            ret = mOcrTracker.track(holdImage, feedback, callback);
            // Stored whatever track returns; the next setFrame decides from it.
            latestTrackerFeedback = feedback;
            if (trackingResult != null) {
                trackingResult.setTrackingResult(feedback);
            }
        } finally {
            lock.unlock();
        }
        return ret;
    }

    /**
     * False while OCR is running or the tracker is working, waiting for an OCR result, or has no
     * result yet; every other state, including UNKNOW, asks for OCR.
     */
    private boolean needToOcrByTrackingState() {
        boolean result = true;
        if (isOcrWorking) {
            return false;
        }
        switch (trackerState) {
            case TRACKING_WORKING:
                result = false;
                break;
            case WAITING_OCR_RESULT:
                result = false;
                break;
            case TRACKING_NO_RESULT_YET:
                result = false;
                break;
            default:
                result = true;
        }
        return result;
    }

    private boolean isTimeThresholdAllowToOcr() {
        // Strict comparison: with nextOcrTimeStamp 1300, a call at 1300 is blocked and one at 1301
        // is allowed.
        if (nextOcrTimeStamp < System.currentTimeMillis()) {
            return true;
        } else {
            HiAILog.d(TAG, "ocr calling too frequent");
            return false;
        }
    }
}
