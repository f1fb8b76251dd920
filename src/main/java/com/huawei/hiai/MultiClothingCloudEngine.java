/*
 * Wraps MultiClothingCloudDetector and converts its raw detections into ClothingDetectionResult
 * objects. detect has the detector fill a fresh list, then praseClothingResult sorts each entry:
 * main category 0 with a known clothing index becomes a named clothing result returned to the
 * caller, while any other main category is labelled "object" and kept in multiObjectResultList,
 * which getMultiObjectResultList exposes until the next detect replaces it. initConnection can be
 * called ahead of detect to resolve the server host early.
 */
package com.huawei.hiai;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.vision.ClothingDetectionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cloud engine
 */
public class MultiClothingCloudEngine {
    private static final String TAG = "MultiClothingCloudEngine";

    /**
     * Indexed by clothingCategory, so order matters: index 3 maps to "shoes/hats", and the six
     * entries allow indexes 0 to 5.
     */
    private static final List<String> CLOTHING_CATEGORIES = new ArrayList<>(
            Arrays.asList("coat", "pants", "package", "shoes/hats", "tie/belt/scarf", "glasses"));

    private static final int ARRAY_LIST_INIT_SIZE = 10;

    private static final String CATEGORIES_OBJECT = "object";

    /**
     * Holds non-clothing detections from the latest detect; each conversion assigns a new list, so
     * lists handed out earlier keep their contents.
     */
    private List<ClothingDetectionResult> multiObjectResultList = new ArrayList<>(ARRAY_LIST_INIT_SIZE);

    private MultiClothingCloudDetector multiClothingCloudDetector;

    public MultiClothingCloudEngine(Context context) {
        multiClothingCloudDetector = new MultiClothingCloudDetector(context);
    }

    /**
     * Do image detect
     *
     * @param bitmap image data
     * @return list of detect result
     */
    public List<ClothingDetectionResult> detect(Bitmap bitmap) {
        ArTranslateLog.info(TAG, "Do cloud detect start");
        List<ClothingDetectionResult> detectionResultList = new ArrayList<>();
        if (bitmap == null) {
            return detectionResultList;
        }
        List<MultiClothingDetectResult> multiClothingDetectResultList = new ArrayList<>();
        // The status code is only logged; on any failure the list stays empty, so detect returns
        // an empty list instead of an error.
        int multiClothingStatus = multiClothingCloudDetector.multiClothingDetectCloud(bitmap,
                multiClothingDetectResultList);
        ArTranslateLog.info(TAG, "Do cloud detect status:" + multiClothingStatus);
        detectionResultList.addAll(praseClothingResult(multiClothingDetectResultList));
        ArTranslateLog.info(TAG, "MultiObjectResultList：" + multiObjectResultList.size());
        ArTranslateLog.info(TAG, "ClothingDetectionResult：" + detectionResultList.size());
        return detectionResultList;
    }

    /**
     * Convert to multi Detect Clothing result
     *
     * @param multiClothingDetectResults MultiClothingDetectResult
     * @return clothing detection result list
     */
    private List<ClothingDetectionResult> praseClothingResult(
            List<MultiClothingDetectResult> multiClothingDetectResults) {
        // Reset before the empty check, so a detect that yields nothing also clears the previous
        // objects.
        multiObjectResultList = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        List<ClothingDetectionResult> clothingDetectResults = new ArrayList<>();
        if ((multiClothingDetectResults == null) || (multiClothingDetectResults.size() <= 0)) {
            return clothingDetectResults;
        }
        for (int clothingMainIndex = 0; clothingMainIndex < multiClothingDetectResults.size(); clothingMainIndex++) {
            ClothingDetectionResult clothingDetectionResult = new ClothingDetectionResult();
            MultiClothingDetectResult multiClothingDetectResult = multiClothingDetectResults.get(clothingMainIndex);
            if (multiClothingDetectResult == null) {
                continue;
            }
            clothingDetectionResult.setConfidence(multiClothingDetectResult.getCategoryProbability());
            clothingDetectionResult.setPosition(multiClothingDetectResult.getObjectRect());
            // A clothing detection whose index falls outside 0 to 5 is dropped and lands in
            // neither list.
            if (multiClothingDetectResult.getMainCategory() == 0) {
                if ((multiClothingDetectResult.getClothingCategory() >= 0) && (
                        multiClothingDetectResult.getClothingCategory() < CLOTHING_CATEGORIES.size())) {
                    clothingDetectionResult.setCategory(
                            CLOTHING_CATEGORIES.get(multiClothingDetectResult.getClothingCategory()));
                    clothingDetectResults.add(clothingDetectionResult);
                }
            } else {
                clothingDetectionResult.setCategory(CATEGORIES_OBJECT);
                multiObjectResultList.add(clothingDetectionResult);
            }
        }
        return clothingDetectResults;
    }

    public List<ClothingDetectionResult> getMultiObjectResultList() {
        return multiObjectResultList;
    }

    /**
     * init grs network.
     */
    public void initConnection() {
        ArTranslateLog.debug(TAG, "MultiClothingCloudEngine initConnection begin");
        if (multiClothingCloudDetector != null) {
            multiClothingCloudDetector.initConnection();
        }
    }
}
