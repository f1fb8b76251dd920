/*
 * Runs native region detection on a bitmap and turns the raw array output into a list of
 * PictureItemsBean regions typed "image" or "qrcode". roiDetect checks the bitmap, times the call
 * to PageDetectJni.pageProcessResult and hands the Object[] to parseRoiModel. parseRoiModel
 * expects a one-element status array at index 0, flattened boxes of four ints each at index 1, and
 * one class value per box at index 2. Outcomes are reported through the caller's ErrorCodesBean
 * rather than by exceptions, and the handled failures return an empty list.
 */
package com.huawei.pagedetectsdk;

import android.graphics.Bitmap;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.pagedetectsdk.bean.ErrorCodesBean;
import com.huawei.pagedetectsdk.bean.PictureItemsBean;

import java.util.ArrayList;

/**
 * RoiDetectEngine
 */
public class RoiDetectEngine {
    private static final String TAG = "RoiDetectEngine";

    /**
     * Class values from the native result's third array; reflectType maps 1 to "image" and 0 to
     * "qrcode".
     */
    private static final int IMAGE_SERVICE_CODE = 1;

    private static final int QR_CODE_SERVICE_CODE = 0;

    private static final int ARRAY_LIST_INIT_SIZE = 10;

    /**
     * Length of the placeholder arrays parseRoiModel keeps when an entry of the native result is
     * not an int[].
     */
    private static final int MAX_ARRAY_SIZE = 1000;

    /**
     * The NUM_ constants serve as indices into the native result array and as offsets inside each
     * four-int box.
     */
    private static final int NUM_FOUR = 4;

    private static final int NUM_THREE = 3;

    private static final int NUM_TWO = 2;

    private static final int NUM_ONE = 1;

    private static final int NUM_ZERO = 0;

    private static final String IMAGE_SERVICE_TYPE = "image";

    private static final String QRCODE_SERVICE_TYPE = "qrcode";

    public RoiDetectEngine() {
        ArTranslateLog.info(TAG, "RoiDetectEngine init!");
    }

    /**
     * roi detect service
     *
     * @param bitmap bitmap
     * @param languageId languageId
     * @param errorCodesBean errorCodesBean
     */
    public ArrayList<PictureItemsBean> roiDetect(
            Bitmap bitmap, String languageId, ErrorCodesBean errorCodesBean) {
        ArTranslateLog.info(TAG, "roiDetect start!");
        // The facility is set before any check, so it is recorded on failure paths too.
        errorCodesBean.setFacility("ROIDETECT");
        Object[] roiResults = null;
        // A recycled bitmap counts as invalid input just like null; the native layer is never
        // called and the cost time stays unset.
        if (bitmap == null || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "bitmap is null.");
            errorCodesBean.setSpecificCode(ResultCode.INPUT_PARAMS_INVALID);
            errorCodesBean.setDescription("bitmap is null.");
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }
        try {
            ArTranslateLog.info(TAG, "pageProcessResult start!");
            // The cost time covers only the native call and is not recorded when that call throws.
            long start = System.currentTimeMillis();
            roiResults = PageDetectJni.pageProcessResult(languageId, bitmap);
            long end = System.currentTimeMillis();
            errorCodesBean.setCostTime(end - start);
            ArTranslateLog.info(TAG, "pageProcessResult end!");
        } catch (Throwable throwable) {
            ArTranslateLog.error(TAG, "pageProcessResult Exception ");
            errorCodesBean.setSpecificCode(ResultCode.ROI_RESULT_CODE_ERROR);
            errorCodesBean.setDescription("pageProcessResult Exception info" + throwable.getMessage());
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }

        if (roiResults == null || roiResults.length <= 0) {
            ArTranslateLog.error(TAG, "the roiResults is null");
            errorCodesBean.setSpecificCode(ResultCode.ROI_RESULT_CODE_ERROR);
            errorCodesBean.setDescription("the roiResults is null");
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }
        return parseRoiModel(roiResults,errorCodesBean);
    }
    /**
     * Any class value other than 0 or 1 yields an empty type string, yet the box is still added as
     * an item.
     */
    private String reflectType(int classifyType) {
        if (classifyType == IMAGE_SERVICE_CODE) {
            return IMAGE_SERVICE_TYPE;
        } else if (classifyType == QR_CODE_SERVICE_CODE) {
            return QRCODE_SERVICE_TYPE;
        } else {
            return "";
        }
    }

    /**
     * Reads the native layout and builds one item per box. Example: boxes [10,20,110,220,
     * 5,5,50,50] with scores [1,0] give an "image" item with rect (10,20,110,220) and a "qrcode"
     * item with rect (5,5,50,50).
     */
    private ArrayList<PictureItemsBean> parseRoiModel(Object[] roiResults,ErrorCodesBean errorCodesBean) {
        ArTranslateLog.info(TAG, "parseCustomerModel start!");
        // If index 0 is not an int[], the 1000-element placeholder remains and fails the
        // length-one check below, becoming ROI_RESULT_CODE_ERROR.
        int[] modelCode = new int[MAX_ARRAY_SIZE];
        if (roiResults[NUM_ZERO] instanceof int[]) {
            modelCode = (int[]) roiResults[NUM_ZERO];
        }

        if (modelCode.length != 1) {
            errorCodesBean.setSpecificCode(ResultCode.ROI_RESULT_CODE_ERROR);
            errorCodesBean.setDescription("the model code fail");
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }

        if (!isCodeZero(modelCode[0], errorCodesBean)) {
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }

        // If index 1 is not an int[], the zero-filled placeholder makes the next check take the
        // no-regions success path.
        int[] modelBoxes = new int[MAX_ARRAY_SIZE];
        if (roiResults[NUM_ONE] instanceof int[]) {
            modelBoxes = (int[]) roiResults[NUM_ONE];
        }

        // A zero first box value is read as no regions found: the code is SUCCESS and the list is
        // empty.
        if (modelBoxes[NUM_ZERO] == 0) {
            errorCodesBean.setSpecificCode(ResultCode.SUCCESS);
            errorCodesBean.setDescription("image and qrcode not exit");
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }
        int[] modelScores = new int[MAX_ARRAY_SIZE];
        if (roiResults[NUM_TWO] instanceof int[]) {
            modelScores = (int[]) roiResults[NUM_TWO];
        }

        // Integer division pairs each class value with four box ints, so 8 box ints need exactly 2
        // scores; 1 to 3 trailing box ints are ignored.
        if (modelScores.length != modelBoxes.length / NUM_FOUR) {
            errorCodesBean.setSpecificCode(ResultCode.ROI_RESULT_CODE_ERROR);
            errorCodesBean.setDescription("modelBoxes length != modelScores length");
            return new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        }

        ArrayList<PictureItemsBean> pictureItemsBeans = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        String type;
        // Box i occupies ints 4i to 4i+3, passed to SectionRect in that order.
        for (int i = NUM_ZERO; i < modelBoxes.length / NUM_FOUR; ++i) {
            PictureItemsBean pictureItemsBean;
            PictureItemsBean.SectionRect rect = new PictureItemsBean.SectionRect(
                    modelBoxes[(i * NUM_FOUR) + NUM_ZERO],
                    modelBoxes[(i * NUM_FOUR) + NUM_ONE],
                    modelBoxes[(i * NUM_FOUR) + NUM_TWO],
                    modelBoxes[(i * NUM_FOUR) + NUM_THREE]);
            type = reflectType(modelScores[i]);
            pictureItemsBean = new PictureItemsBean(type, rect);
            pictureItemsBeans.add(pictureItemsBean);
        }
        errorCodesBean.setSpecificCode(ResultCode.SUCCESS);
        errorCodesBean.setDescription("RoiDetect process is completed successfully!");
        return pictureItemsBeans;
    }
    /**
     * Checks the native status value: 0 returns true; 1 sets MODEL_FAILED; 2 and 3 set
     * INPUT_PARAMS_INVALID with different descriptions; any other value sets
     * ROI_RESULT_CODE_ERROR. Each false return has already written the error bean.
     */
    private boolean isCodeZero(int code,ErrorCodesBean errorCodesBean){
        if (code == 1) {
            ArTranslateLog.error(TAG, "ocr model fail");
            errorCodesBean.setSpecificCode(ResultCode.MODEL_FAILED);
            errorCodesBean.setDescription("ocr model fail");
            return false;
        }
        if (code == 2) {
            ArTranslateLog.error(TAG, "ocr bitmap size fail");
            errorCodesBean.setSpecificCode(ResultCode.INPUT_PARAMS_INVALID);
            errorCodesBean.setDescription("ocr bitmap size fail");
            return  false;
        }
        if (code == 3) {
            ArTranslateLog.error(TAG, "ocr bitmap is null");
            errorCodesBean.setSpecificCode(ResultCode.INPUT_PARAMS_INVALID);
            errorCodesBean.setDescription("ocr bitmap is null");
            return false;
        }
        if(code != 0) {
            ArTranslateLog.error(TAG, "ocr result fail");
            errorCodesBean.setSpecificCode(ResultCode.ROI_RESULT_CODE_ERROR);
            errorCodesBean.setDescription("ocr result fail");
            return false;
        }
        return true;
    }
}
