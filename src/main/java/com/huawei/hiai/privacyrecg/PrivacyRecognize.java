/*
 * Finds screen regions that hold private data in a bitmap and returns them as PrivacyRect objects.
 * The constructor binds to an NLP service in the background. getSensitiveAreas checks the four
 * model files and the bitmap, then runs the native sensitiveLocate on a copy of the bitmap. For
 * most scenes the detected text lines are batched, sent to the NLP service for person-name
 * entities, and the names go back to the native getNameDigitsMosaic step. The parallel result
 * arrays are then decoded into rectangles. A static lock serializes native detection across all
 * instances, and the cloud path hands off to a lazily created PrivacyRecgCloudEngine.
 */
package com.huawei.hiai.privacyrecg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.hiai.nlu.service.INLPService;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.OcrUtil;
import com.huawei.hiai.privacyrecg.cloud.PrivacyRecgCloudEngine;
import com.huawei.hiai.privacyrecg.jsonbean.JsonRootBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 敏感信息识别类
 */
public class PrivacyRecognize {
    private static final String TAG = "PrivacyRecognize";

    private static final String JNI_SO_NAME = "privacy_recg";

    /**
     * Scene codes passed to both native calls; sceneReflection derives them from the activity
     * name.
     */
    private static final int SCENE_WECHAT = 1;

    private static final int SCENE_CHANGLIAN = 2;

    private static final int SCENE_QQ = 3;

    private static final int SCENE_GALLERY = 4;
    private static final int ROTATE_POINT_NUM = 8;
    private static final int RECT_POINT_NUM = 4;
    private static final int ARRAY_ZERO_INDEX = 0;
    private static final int ARRAY_FIRST_INDEX = 1;
    private static final int ARRAY_SECOND_INDEX = 2;
    private static final int ARRAY_THIRD_INDEX = 3;
    private static final int NATIVE_ARRAY_LENGTH = 2;
    // ocr模型名称
    private static final String IMAGE_MODEL_NAME = "imageDetect.ms";
    private static final String TEXT_DETECT_MODEL_NAME = "textDetect.ms";
    private static final String GALLERY_DETECT_MODEL_NAME = "galleryDetect.ms";
    private static final String TEXT_RECOG_MODEL_NAME = "textrecog.ms";
    /**
     * Upper bound, exclusive, on the length of a comma-joined batch of text lines sent to the NLP
     * service in one request.
     */
    private static final int LINES_MAX_LENGTH = 300;
    /**
     * Substrings looked up in the activity name by sceneReflection, in the order WeChat, MeeTime,
     * MeeTime chat, QQ.
     */
    private static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm";
    private static final String ACTIVITY_NAME_CHANGLIAN = "com.huawei.meetime";
    private static final String ACTIVITY_CHAT_NAME_CHANGLIAN = "com.huawei.message.chat";
    private static final String ACTIVITY_CHAT_NAME_QQ = "com.tencent.mobileqq";

    /**
     * Static, so detection calls from every PrivacyRecognize instance run one at a time.
     */
    private static final Object LOCK = new Object();

    // 上下文
    private Context mContext;

    // 定义一个NLP的服务类
    private volatile INLPService nlpService;
    private PrivacyRecgCloudEngine privacyRecgCloudEngine;
    /**
     * Publishes the bound service through the volatile field, which is cleared again on disconnect
     * so callers fall back to returning no names.
     */
    private final ServiceConnection mNlpConnection = new ServiceConnection() {
        // Service连接成功
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ArTranslateLog.error(TAG, "mContext onServiceConnected...");
            nlpService = INLPService.Stub.asInterface(service);
        }

        // Service断开连接
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            ArTranslateLog.error(TAG, "mContext onServiceDisconnected...");
            nlpService = null;
        }
    };

    static {
        System.loadLibrary(JNI_SO_NAME);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PrivacyRecognize(Context context) {
        mContext = context;

        // 连接nlp服务
        if (mContext != null && nlpService == null) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.hiai.nlu.service.INLPService");
            intent.setPackage("com.huawei.hiai");
            // Binding is asynchronous, so nlpService stays null until onServiceConnected runs;
            // detection before that finds no names but still returns regions.
            mContext.bindService(intent, mNlpConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private String analyzeShortTextNlp(String txt) {
        // Reads the volatile field once so a disconnect between the null check and the remote call
        // cannot swap it out.
        INLPService service = nlpService;
        if (service == null) {
            ArTranslateLog.error(TAG, "nlp com.huawei.hiai.nlu.service is not connected!");
            return ("");
        }

        String nlpResult;
        try {
            // 拼分析txt格式{"txt":"苹果 华为 小米"};
            JSONObject jsonObjStr = new JSONObject();
            jsonObjStr.put("txt", txt);
            jsonObjStr.put("timestamp", System.currentTimeMillis());
            jsonObjStr.put("origin", System.currentTimeMillis());
            jsonObjStr.put("isSender", 0);

            // The request is a one-message dialogue at index 0 that asks only for name entities.
            JSONArray array = new JSONArray();
            array.put(jsonObjStr);

            // 拼请求参数
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("dialogue", array);
            jsonObj.put("index", 0);
            jsonObj.put("modulePolicy", "ENTITY.NAME");
            nlpResult = service.analyzeShortText(jsonObj.toString());

            // An empty reply and a missing service both yield "", while JSON or remote failures
            // yield null; getEntityName turns all of these into an empty list.
            if (TextUtils.isEmpty(nlpResult)) {
                return "";
            }
        } catch (JSONException | RemoteException e) {
            ArTranslateLog.error(TAG, "analyzeShortText_NLP() err");
            return null;
        }
        return nlpResult;
    }

    private void recycledBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * 敏感信息资源包的基础信息，如Id、Domain等
     *
     * @return ResPackInfo 资源包信息实体
     */
    public ResPackInfo getPrivacyRecognizeResInfo() {
        // Each call builds a new descriptor with the same fixed values.
        return new ResPackInfo();
    }

    /**
     * 校验模型是否有效
     *
     * @param modelPath 模型路径
     * @return 模型是否合法
     */
    public boolean isRecognizeModelValid(String modelPath) {
        if (modelPath == null || modelPath.isEmpty()) {
            ArTranslateLog.error(TAG, "model path empty.");
            return false;
        }

        // modelPath is joined to the file names without a separator, so it must already end with
        // one, e.g. "/data/models/" gives "/data/models/imageDetect.ms".
        String imageDetectPath = modelPath + IMAGE_MODEL_NAME;
        String textDetectPath = modelPath + TEXT_DETECT_MODEL_NAME;
        String galleryDetectPath = modelPath + GALLERY_DETECT_MODEL_NAME;
        String recgModelPath = modelPath + TEXT_RECOG_MODEL_NAME;
        File det_model = new File(imageDetectPath);
        File det_gallery_model = new File(textDetectPath);
        File gallery_detect_model = new File(galleryDetectPath);
        File rec_model = new File(recgModelPath);
        det_model.length();
        det_gallery_model.length();
        gallery_detect_model.length();
        rec_model.length();
        // 校验模型文件是否存在
        return det_model.exists() && det_gallery_model.exists()
                && gallery_detect_model.exists() && rec_model.exists();
    }

    /**
     * 识别图片敏感信息区域，通过矩形框选择集的表达方式。如果集合元素对象为0，表示当前屏幕无敏感信息。
     *
     * @param bitmap       图片
     * @param modelPath    模型路径
     * @param activityName 包名
     * @return List<PrivacyRect>矩形框集合（详情参见"矩形框实体"）
     */
    public List<PrivacyRect> getSensitiveAreas(Bitmap bitmap, String modelPath, String activityName) {
        // Local-only variant: with isCloud false the name-mosaic step runs for every scene.
        return getSensitiveAreas(bitmap, modelPath, activityName, false);
    }

    /**
     * 上传云端处理敏感信息坐标
     */
    public List<PrivacyRect> getSensitiveAreasByCloud(Bitmap bitmap, String activityName) {
        List<PrivacyRect> privacyRectList = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "getSensitiveAreas bitmap is invalidation ");
            return privacyRectList;
        }

        ArTranslateLog.debug(TAG,
                "getSensitiveAreas bitmap width:" + bitmap.getWidth() + ";height:" + bitmap.getHeight());

        // Created on the first cloud call and reused for later calls on this instance.
        if (privacyRecgCloudEngine == null) {
            privacyRecgCloudEngine = new PrivacyRecgCloudEngine(mContext);
        }

        return privacyRecgCloudEngine.getSensitiveAreas(bitmap, activityName);
    }

    public List<PrivacyRect> getSensitiveAreas(Bitmap bitmap, String modelPath, String activityName, boolean isCloud) {
        synchronized (LOCK) {
            ArTranslateLog.debug(TAG, "activityName: " + activityName);

            List<PrivacyRect> privacyRectList = new ArrayList<>();
            // 校验模型及bitmap是否合法
            if (!isRecognizeModelValid(modelPath) || !OcrUtil.checkBitmap(bitmap)) {
                ArTranslateLog.error(TAG, "input param is invalid.");
                return privacyRectList;
            }

            // The native call gets a mutable ARGB_8888 copy, which is recycled right after; the
            // caller's bitmap is not recycled here.
            Bitmap srcBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Object[] detect_result = PrivacyJNI.sensitiveLocate(mContext.getAssets(),
                    modelPath, srcBitmap, sceneReflection(activityName));
            recycledBitmap(srcBitmap);
            if (!checkJniResultValid(detect_result)) {
                return privacyRectList;
            }

            // Native results are parallel arrays: 4 ints per region for the rectangle, 8 ints per
            // region for the box points, one pixel value per region, then per-region strings at
            // index 3 and two more string arrays passed back unchanged.
            int[] rect_point = (int[]) detect_result[ARRAY_ZERO_INDEX];
            int[] box_point = (int[]) detect_result[ARRAY_FIRST_INDEX];
            int[] coordinate_pixel = (int[]) detect_result[ARRAY_SECOND_INDEX];
            String[] area_type = (String[]) detect_result[ARRAY_THIRD_INDEX];
            String[] area_rect = (String[]) detect_result[4];
            String[] scene_type = (String[]) detect_result[5];
            boolean isWechatScene = sceneReflection(activityName) == SCENE_WECHAT;
            boolean isChangLianScene = sceneReflection(activityName) == SCENE_CHANGLIAN;
            boolean isQQScene = sceneReflection(activityName) == SCENE_QQ;
            // For cloud requests in the WeChat, MeeTime and QQ scenes, the located regions are
            // returned as-is, without the NLP name step.
            if (isCloud && (isWechatScene || isChangLianScene || isQQScene)) {
                return encodePrivacyRect(rect_point, box_point, coordinate_pixel, area_type);
            }
            // The per-region strings act as text lines from which person names are extracted.
            ArrayList<String> nameValues = getPrivacyNameValues(area_type);

            String[] nameArray = nameValues.toArray(new String[nameValues.size()]);
            // The native mosaic step takes the located arrays plus the extracted names and returns
            // the same layout; only its first four entries are decoded.
            Object[] detect_mosaic = PrivacyJNI.getNameDigitsMosaic(mContext.getAssets(), rect_point,
                    box_point, coordinate_pixel, area_type, area_rect, scene_type, nameArray,
                    sceneReflection(activityName));
            if (!checkJniResultValid(detect_mosaic)) {
                return privacyRectList;
            }

            int[] rect_point_mosaic = (int[]) detect_mosaic[ARRAY_ZERO_INDEX];
            int[] box_point_mosaic = (int[]) detect_mosaic[ARRAY_FIRST_INDEX];
            int[] coordinate_pixel_mosaic = (int[]) detect_mosaic[ARRAY_SECOND_INDEX];
            String[] area_type_mosaic = (String[]) detect_mosaic[ARRAY_THIRD_INDEX];

            // 解析脱敏检测结果
            privacyRectList = encodePrivacyRect(rect_point_mosaic, box_point_mosaic, coordinate_pixel_mosaic,
                    area_type_mosaic);
            // An empty list at any earlier return means either invalid input or no sensitive area.
            ArTranslateLog.debug(TAG, "privacyRects size: " + privacyRectList.size());
            return privacyRectList;
        }
    }

    private boolean checkJniResultValid(Object[] detect_result) {
        if (detect_result == null || detect_result.length < NATIVE_ARRAY_LENGTH) {
            ArTranslateLog.error(TAG, "sensitiveLocate result is invalid.");
            return false;
        }
        if (!(detect_result[ARRAY_ZERO_INDEX] instanceof int[])
                || !(detect_result[ARRAY_FIRST_INDEX] instanceof int[])
                || !(detect_result[ARRAY_SECOND_INDEX] instanceof int[])) {
            ArTranslateLog.error(TAG, "sensitiveLocate result instanceof error");
            return false;
        }
        if (!(detect_result[ARRAY_THIRD_INDEX] instanceof String[])
                || !(detect_result[4] instanceof String[])
                || !(detect_result[5] instanceof String[])) {
            ArTranslateLog.error(TAG, "sensitiveLocate result instanceof error");
            return false;
        }
        return true;
    }

    /**
     * Skips empty lines, batches the rest, asks the NLP service about each batch, and merges the
     * names, dropping duplicates and single-character names.
     */
    private ArrayList<String> getPrivacyNameValues(String[] area_ocr_type) {
        ArrayList<String> oriLines = new ArrayList<>();
        for (int i = 0; i < area_ocr_type.length; i++) {
            if (!(area_ocr_type[i].length() > ARRAY_ZERO_INDEX)) {
                continue;
            }
            oriLines.add(area_ocr_type[i]);
        }
        // Batching keeps the number of remote calls low; e.g. lines "a", "b", "c" become the
        // single request "a,b,c".
        ArrayList<String> resetCombinedStrings = getStringLinesReset(oriLines);
        ArrayList<String> nameValues = new ArrayList<>();
        for (String stringCombined : resetCombinedStrings) {
            String strResultNLP = analyzeShortTextNlp(stringCombined);
            ArrayList<String> nameResults = getEntityName(strResultNLP);
            if (nameResults.size() <= 0) {
                continue;
            }
            for (String nameResult : nameResults) {
                if (!nameValues.contains(nameResult) && nameResult.length() > 1) {
                    nameValues.add(nameResult);
                }
            }
        }
        return nameValues;
    }

    /**
     * Greedily joins lines with commas while the joined length stays below 300; a line that would
     * push it to 300 or more starts a new batch, and a single line longer than that still forms
     * its own batch.
     */
    private ArrayList<String> getStringLinesReset(ArrayList<String> areaOcrType) {
        ArrayList<String> resetCombinedStrings = new ArrayList<>();
        if (areaOcrType.size() > ARRAY_ZERO_INDEX) {
            String stringCombined = "";
            for (int i = 0; i < areaOcrType.size(); i++) {
                // A one-element list is emitted directly, since the joining branches below only
                // flush on later indices.
                if (i == ARRAY_ZERO_INDEX && i == areaOcrType.size() - 1) {
                    resetCombinedStrings.add(areaOcrType.get(i));
                } else if (i == ARRAY_ZERO_INDEX) {
                    stringCombined = areaOcrType.get(i);
                } else if (stringCombined.concat("," + areaOcrType.get(i)).length() < LINES_MAX_LENGTH) {
                    stringCombined = stringCombined.concat("," + areaOcrType.get(i));
                    if (i == areaOcrType.size() - 1) {
                        resetCombinedStrings.add(stringCombined);
                    }
                } else {
                    // On the last line, both the pending batch and this overflowing line are
                    // emitted so neither is lost.
                    if (i == areaOcrType.size() - 1) {
                        resetCombinedStrings.add(stringCombined);
                        resetCombinedStrings.add(areaOcrType.get(i));
                        continue;
                    }
                    resetCombinedStrings.add(stringCombined);
                    stringCombined = areaOcrType.get(i);
                }
            }
        }
        return resetCombinedStrings;
    }

    /**
     * The region count comes from coordinate_pixel.length; region i reads box_point[8i..8i+7],
     * rect_point[4i..4i+3] and area_type_mosaic[i], so i = 2 uses box ints 16 to 23 and rect ints
     * 8 to 11.
     */
    private List<PrivacyRect> encodePrivacyRect(int[] rect_point, int[] box_point, int[] coordinate_pixel,
                                                String[] area_type_mosaic) {
        List<PrivacyRect> privacyRectList = new ArrayList<>();

        // 解析脱敏检测结果
        if (rect_point != null && coordinate_pixel != null && rect_point.length > ARRAY_ZERO_INDEX
                && coordinate_pixel.length > ARRAY_ZERO_INDEX) {
            ArTranslateLog.debug(TAG, "box result length: " + rect_point.length
                    + ";pixel result length:" + coordinate_pixel.length);
            for (int i = 0; i < coordinate_pixel.length; i++) {
                int[] boxPoint = new int[ROTATE_POINT_NUM];
                for (int k = 0; k < ROTATE_POINT_NUM; k++) {
                    boxPoint[k] = box_point[i * ROTATE_POINT_NUM + k];
                }

                // 结果矩形的位置
                PrivacyRect privacyRect = new PrivacyRect(boxPoint, coordinate_pixel[i]);
                // The four ints are the left, top, right and bottom of an android Rect;
                // NATIVE_ARRAY_LENGTH equals 2 and serves here as the right-edge offset.
                privacyRect.setRect(
                        new Rect(rect_point[i * RECT_POINT_NUM + ARRAY_ZERO_INDEX],
                                rect_point[i * RECT_POINT_NUM + ARRAY_FIRST_INDEX],
                                rect_point[i * RECT_POINT_NUM + NATIVE_ARRAY_LENGTH],
                                rect_point[i * RECT_POINT_NUM + ARRAY_THIRD_INDEX]));
                privacyRect.setStringVal(area_type_mosaic[i]);

                // 增加新的脱敏区域到结果列表中
                privacyRectList.add(privacyRect);
            }
        }
        return privacyRectList;
    }

    /**
     * The range covers the basic CJK Unified Ideographs block.
     */
    private static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// 根据Unicode编码范围判断
    }

    /**
     * Trims characters outside that range from both ends and keeps any inside; e.g. "A张三1" gives
     * "张三", and a word with no such character gives "".
     */
    private static String filterLetter(String word) {
        int begin = -1;
        int end = -1;
        for (int i = 0; i < word.length(); i++) {
            if (isChineseChar(word.charAt(i))) {
                begin = i;
                break;
            }
        }
        for (int i = word.length() - 1; i >= 0; i--) {
            if (isChineseChar(word.charAt(i))) {
                end = i;
                break;
            }
        }
        String usefulWord = "";
        if (begin >= ARRAY_ZERO_INDEX && end >= ARRAY_ZERO_INDEX && end < word.length() && begin <= end) {
            usefulWord = word.substring(begin, end + ARRAY_FIRST_INDEX);
            ArTranslateLog.debug(TAG, "filterLetter is success");
        }
        return usefulWord;
    }

    /**
     * 获取实体分析库过滤的人名
     *
     * @param entityString 词条
     * @return 人名
     */
    private ArrayList<String> getEntityName(String entityString) {
        if (entityString == null || "".equals(entityString)) {
            return new ArrayList<>();
        }
        try {
            JsonParser parse = new JsonParser();
            // The NLP reply is mapped onto JsonRootBean; a reply with no entity section or no
            // names gives an empty list.
            JsonObject jsonObject = parse.parse(entityString).getAsJsonObject();
            Gson gson = new Gson();
            JsonRootBean jsonRootBean = gson.fromJson(jsonObject, JsonRootBean.class);
            if (jsonRootBean.getEntity() == null) {
                return new ArrayList<>();
            }
            List<JsonRootBean.Entity.Name> nameList = jsonRootBean.getEntity().getName();
            if (nameList != null && nameList.size() != 0) {
                ArrayList<String> namesArray = new ArrayList<>();
                for (JsonRootBean.Entity.Name name : nameList) {
                    String name_type = name.getType();
                    if (name_type == null || "".equals(name_type)) {
                        continue;
                    }
                    // Only entries typed "nr" are kept; the standard name is preferred, and the
                    // raw name is used only when it is empty.
                    if ("nr".equals(name_type)) {
                        // 优先使用standardName字段
                        if (!TextUtils.isEmpty(name.getStandardName())) {
                            String standardFilterName = filterLetter(name.getStandardName());
                            if (!("".equals(standardFilterName)) && !namesArray.contains(standardFilterName)) {
                                namesArray.add(standardFilterName);
                            }
                        } else if (!TextUtils.isEmpty(name.getName())) {
                            String filterName = filterLetter(name.getName());
                            if (!("".equals(filterName)) && !namesArray.contains(filterName)) {
                                namesArray.add(filterName);
                            }
                        }
                    }
                }
                return namesArray;
            } else {
                return new ArrayList<>();
            }
        } catch (JsonParseException e) {
            ArTranslateLog.error(TAG, "getEntityName() err");
            return new ArrayList<>();
        }
    }

    /**
     * Null or empty names default to the WeChat scene; names matching none of the substrings fall
     * to the gallery scene, e.g. "com.tencent.mm.ui.LauncherUI" gives 1 and
     * "com.android.gallery3d" gives 4.
     */
    private int sceneReflection(String actName) {
        if (actName == null || actName.isEmpty()) {
            return SCENE_WECHAT;
        }
        int sceneIndex = SCENE_GALLERY;
        if (actName.contains(ACTIVITY_NAME_WECHAT)) {
            sceneIndex = SCENE_WECHAT;
        } else if (actName.contains(ACTIVITY_NAME_CHANGLIAN)) {
            sceneIndex = SCENE_CHANGLIAN;
        } else if (actName.contains(ACTIVITY_CHAT_NAME_CHANGLIAN)) {
            sceneIndex = SCENE_CHANGLIAN;
        } else if (actName.contains(ACTIVITY_CHAT_NAME_QQ)) {
            sceneIndex = SCENE_QQ;
        }

        return sceneIndex;
    }
}
