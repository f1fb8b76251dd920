/*
 * Handles one page-detection request. It checks the bitmap and that every file in RESOURCE_LIST
 * exists under the model path, then loads the native libraries once per process. It runs OCR and
 * ROI detection on a mutable copy of the bitmap and returns the combined AbilityResultBean as
 * JSON. A previous result JSON can be passed in: a stage that already has success code 0000000000
 * there is not run again, and its earlier output is carried over. isOcrDetect and isRoiDetect are
 * reset at the start of each request and cleared by the private overload of parsePageDetect, so
 * that overload must run before the stages.
 */
package com.huawei.pagedetectsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.GsonUtil;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.pagedetectsdk.bean.AbilityResultBean;
import com.huawei.pagedetectsdk.bean.ErrorCodesBean;
import com.huawei.pagedetectsdk.bean.PictureItemsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class PageDetectEngine {
    private static final String TAG = PageDetectEngine.class.getSimpleName();

    private static final String JNI_SO_NAME = "libpage_detect_locate.so";

    private static final String JNI_SO_MS = "mindspore-lite";

    private static final String JNI_SO_DLLITE_MS = "dlliteclient_mindspore";

    private static final String JNI_SO_DLLITE = "dlliteclient";

    private static final String JNI_SO_DLLITE_DECRYPT_MS = "msdeobfuscator-lite";

    /**
     * These files must all exist directly under the model path. The path is joined by plain
     * concatenation, so it has to end with a separator, as in "/models/" + "textrecog.ms".
     */
    private static final List<String> RESOURCE_LIST = Arrays.asList("cv_pageparse_990.ms",
            "litegalleryDetect.ms", "textrecog.ms", "libpage_detect_locate.so");

    /**
     * This flag is static, so one successful load is shared by every instance in the process, and
     * loading is attempted again only while it is false.
     */
    private static boolean isLoadJniLib = false;

    private OcrDetectEngine ocrDetectEngine;

    private RoiDetectEngine roiDetectEngine;

    private boolean isOcrDetect = true;

    private boolean isRoiDetect = true;

    public PageDetectEngine(Context context) {
        ArTranslateLog.info(TAG,"PageDetectEngine init");

        ocrDetectEngine = new OcrDetectEngine();
        roiDetectEngine = new RoiDetectEngine();
    }

    /**
     * Builds the JSON returned when loading fails: no OCR text or picture items, and one error
     * entry each for FOCUSOCR and ROIDETECT with code 0000000003.
     */
    private String loadSoFail() {
        List<ErrorCodesBean> errorCodesBeanList = new ArrayList<>();

        ErrorCodesBean errorCodesBeanOcr = new ErrorCodesBean();
        errorCodesBeanOcr.setFacility("FOCUSOCR");
        errorCodesBeanOcr.setSpecificCode("0000000003");
        errorCodesBeanOcr.setDescription("load so fail.");
        errorCodesBeanList.add(errorCodesBeanOcr);

        ErrorCodesBean errorCodesBeanRoi = new ErrorCodesBean();
        errorCodesBeanRoi.setFacility("ROIDETECT");
        errorCodesBeanRoi.setSpecificCode("0000000003");
        errorCodesBeanRoi.setDescription("load so fail.");
        errorCodesBeanList.add(errorCodesBeanRoi);

        AbilityResultBean abilityResultBean = new AbilityResultBean();
        abilityResultBean.setErrorCodes(errorCodesBeanList);

        return GsonUtil.getGson().toJson(abilityResultBean);
    }

    /**
     * The four libraries are loaded by name in this order, then the one inside the model directory
     * is loaded by full path. Any UnsatisfiedLinkError leaves the flag false, so the next
     * pageDetect call tries again.
     */
    private void loadSoFile(String modeUrl) {
        try {
            ArTranslateLog.info(TAG,"load  so entry." + JNI_SO_NAME);
            System.loadLibrary(JNI_SO_DLLITE_DECRYPT_MS);
            System.loadLibrary(JNI_SO_MS);
            System.loadLibrary(JNI_SO_DLLITE_MS);
            System.loadLibrary(JNI_SO_DLLITE);
            System.load(modeUrl + JNI_SO_NAME);
            isLoadJniLib = true;
        } catch (UnsatisfiedLinkError e) {
            ArTranslateLog.error(TAG,"load so  error " + e.getMessage());
            isLoadJniLib = false;
        }
    }

    /**
     * Error entries in the output come in this order: entries kept from the input, then the new
     * OCR entry, then the new ROI entry.
     */
    private String parsePageDetect(Bitmap bitmap, String abilityResultStr, String modelPath) {
        isOcrDetect = true;
        isRoiDetect = true;
        List<ErrorCodesBean> errorCodesBeanList = new ArrayList<>();
        AbilityResultBean abilityResultBeanInput = null;
        if (!TextUtils.isEmpty(abilityResultStr)) {
            try {
                // Malformed JSON leaves the input null, so both stages run as if no earlier result
                // had been given.
                abilityResultBeanInput = GsonUtil.getGson().fromJson(abilityResultStr, AbilityResultBean.class);
            } catch (JsonSyntaxException e) {
                ArTranslateLog.error(TAG,"JsonSyntaxException");
            }

            parsePageDetect(abilityResultBeanInput, errorCodesBeanList);
        }

        Text text = null;
        ArrayList<PictureItemsBean> pictureList = null;
        AbilityResultBean abilityResultBean = new AbilityResultBean();

        // When OCR is skipped, the earlier OCR text is copied through, and its success entry was
        // already added by the overload.
        if (isOcrDetect) {
            ErrorCodesBean errorCodesBeanOcr = new ErrorCodesBean();
            text = ocrDetectEngine.ocrDetect(bitmap, modelPath, errorCodesBeanOcr);
            errorCodesBeanList.add(errorCodesBeanOcr);
            abilityResultBean.setOcrText(text);
        } else {
            if (null != abilityResultBeanInput) {
                abilityResultBean.setOcrText(abilityResultBeanInput.getOcrText());
            }
        }

        if (isRoiDetect) {
            ErrorCodesBean errorCodesBeanRoi = new ErrorCodesBean();
            pictureList = roiDetectEngine.roiDetect(bitmap, modelPath, errorCodesBeanRoi);
            errorCodesBeanList.add(errorCodesBeanRoi);
            abilityResultBean.setPictureItems(pictureList);
        } else {
            if (null != abilityResultBeanInput) {
                abilityResultBean.setPictureItems(abilityResultBeanInput.getPictureItems());
            }
        }

        abilityResultBean.setErrorCodes(errorCodesBeanList);
        return GsonUtil.getGson().toJson(abilityResultBean);
    }

    /**
     * 校验模型路径
     *
     * @param modelPath 模型路径
     * @return 模型路径下的资源是否齐全
     */
    public boolean isRecognizeModelValid(String modelPath) {
        ArTranslateLog.info(TAG,"check model path validation.");
        if (modelPath == null || modelPath.isEmpty()) {
            ArTranslateLog.error(TAG,"model path empty.");
            return false;
        }
        for (String soPath : RESOURCE_LIST) {
            if (!new File(modelPath + soPath).exists()) {
                ArTranslateLog.error(TAG,"model path invalidation,so is:" + soPath);
                return false;
            }
        }
        ArTranslateLog.debug(TAG,"model path effective.");
        return true;
    }

    /**
     * pageDetect结果接口
     *
     * @param bitmap    图片
     * @param modelPath 本地模型路径
     */
    public String pageDetect(Bitmap bitmap, String abilityResultStr, String modelPath) {
        ArTranslateLog.info(TAG,"page detect start");
        if (null == bitmap || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG,"bitmap is null.");
            return (String) Optional.empty().orElse(null);
        }

        if (!isRecognizeModelValid(modelPath)) {
            ArTranslateLog.error(TAG,"modelPath is invalidation.");
            return (String) Optional.empty().orElse(null);
        }

        // Loading is tried only on the first call or after an earlier failure.
        if (!isLoadJniLib) {
            loadSoFile(modelPath);
        }

        if (!isLoadJniLib) {
            ArTranslateLog.error(TAG,"load so fail.");
            // Unlike the earlier returns, a load failure returns the JSON from loadSoFail instead
            // of null.
            return (String) Optional.empty().orElse(loadSoFail());
        }
        // Detection runs on a mutable ARGB_8888 copy, which is recycled once the result string is
        // built; the caller's bitmap is not recycled here.
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        String resultString = parsePageDetect(copyBitmap, abilityResultStr, modelPath);

        if (copyBitmap != null && !copyBitmap.isRecycled()) {
            copyBitmap.recycle();
        }
        return resultString;
    }

    /**
     * Keeps success entries for FOCUSOCR and ROIDETECT and turns off the matching stage. Entries
     * for any other facility pass through unchanged. FOCUSOCR or ROIDETECT entries with other
     * codes are dropped, because those stages run again and add fresh entries, and null entries
     * are skipped.
     */
    private void parsePageDetect(AbilityResultBean abilityResultBeanFormRaw, List<ErrorCodesBean> errorCodesBeanList) {
        if (abilityResultBeanFormRaw != null && abilityResultBeanFormRaw.getErrorCodes() != null
                && abilityResultBeanFormRaw.getErrorCodes().size() > 0) {
            for (ErrorCodesBean errorCodesBean : abilityResultBeanFormRaw.getErrorCodes()) {
                if (errorCodesBean == null) {
                    continue;
                }
                if (("FOCUSOCR").equals(errorCodesBean.getFacility())
                        && ("0000000000").equals(errorCodesBean.getSpecificCode())) {
                    errorCodesBeanList.add(errorCodesBean);
                    isOcrDetect = false;
                }
                if (("ROIDETECT").equals(errorCodesBean.getFacility())
                        && ("0000000000").equals(errorCodesBean.getSpecificCode())) {
                    errorCodesBeanList.add(errorCodesBean);
                    isRoiDetect = false;
                }
                if (!("FOCUSOCR").equals(errorCodesBean.getFacility())
                        && !("ROIDETECT").equals(errorCodesBean.getFacility())) {
                    errorCodesBeanList.add(errorCodesBean);
                }
            }
        }
    }


}
