/*
 * Builds the key/value request body for a recognition query and sends it to a HAG result service,
 * returning the response as an RxJava Flowable. Both public entry points start from
 * getCommonBodyMap: provideResult does so for a photo, and provideFoodResult for a food query.
 * getCommonBodyMap fills OS parameters, the category and a client type, and it also adds a country
 * code, optional shop-sign coordinates and improvement-plan fields when the configured zone is
 * Chinese. The caller-specific fields are added next, and postToHwServer hands the finished map to
 * HwHagServerRequestWrapper.requestForHagResult on the computation scheduler. The shared instance
 * comes from the double-checked getInstance, and apart from it every field is a static constant,
 * so no request state is kept between calls.
 */
package com.huawei.scanner.hwclassify.hwserver;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.hwclassify.bean.HagFoodQueryBean;
import com.huawei.scanner.hwclassify.bean.HwHagServerResultBean;

import app.log.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 各识别类别请求HAG服务的客户端
 *
 */
public class HwHagServerClient {
    /**
     * 类别 以图搜图补救
     */
    public static final String REQ_CATEGORY_REMEDY = "RemedyBySimilarPicture";
    /**
     * 食品
     */
    public static final String REQ_CATEGORY_CALORIE = "calorie";
    /**
     * 汽车
     */
    public static final String REQ_CATEGORY_AUTOMOBILE = "automobile";
    /**
     * 识图答题
     */
    public static final String REQ_CATEGORY_QUESTION_BANK = "questionBank";
    /**
     * 花草
     */
    public static final String REQ_CATEGORY_FLOWERS = "plant";
    /**
     *相似图片
     */
    public static final String REQ_CATEGORY_SIMILAR_PICTURE = "similarPicture";
    /**
     * 招牌
     */
    public static final String REQ_CATEGORY_SHOP_SIGN = "shopSign";
    /**
     *动物
     */
    public static final String REQ_CATEGORY_ANIMAL  = "animal";
    /**
     *名人
     */
    public static final String REQ_CATEGORY_CELEBRITY = "celebrity";
    /**
     *地标
     */
    public static final String REQ_CATEGORY_LAND_MARK = "landMark";
    /**
     *绘画
     */
    public static final String REQ_CATEGORY_PAINTING = "painting";

    /**
     * TAG
     */
    private static final String TAG = "HwHagServerClient";

    /**
     * Keys of the request body map, whose values are plain strings such as the category constants
     * above.
     */
    private static final String CATEGORY = "category";

    private static final String PHOTO = "photo";

    private static final String NAME = "name";

    private static final String WEIGHT = "weight";

    private static final String TOTAL_CALORIE = "totalCalorie";

    private static final String CLIENT_TYPE = "clientType";

    /**
     * key场景，用来上报上送的场景type
     */
    private static final String KEY_SCENARIO = "scenario";

    /**
     * Maximum characters kept from each coordinate string. The cut is a truncation, not a
     * rounding, and a minus sign counts toward the limit.
     */
    private static final int LOCATION_LENGTH = 10;

    /**
     * 定义请求体的参数个数为16
     */
    private static final int REQUEST_PARAMETER_CAPACITY = 16;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile HwHagServerClient sInstance = null;

    /**
     * Lock used only by getInstance to serialise creation of the shared instance.
     */
    private static final Object HW_SERVER_CLIENT_OBJECT = new Object();

    /**
     * getCommonBodyMap
     *
     * @param category 类别
     * @param serviceData headerInfo
     * @param location 位置信息
     * @return map
     */
    private Map<String, String> getCommonBodyMap(String category, String serviceData, Location location) {
        // The capacity is only a sizing hint, and the map grows if more keys are added.
        // OsInfoUtil.setPara runs first, so the puts below overwrite any category or clientType
        // key it may set.
        Map<String, String> map = new HashMap<String, String>(REQUEST_PARAMETER_CAPACITY);
        OsInfoUtil.setPara(map);
        map.put(CATEGORY, category);
        // "hd" is sent for tablets and "phone" for every other device.
        map.put(CLIENT_TYPE, ScreenUtil.isPad() ? "hd" : "phone");
        // Outside the Chinese zone the body carries no countryCode, coordinates,
        // userImprovementFlag or serviceDataStr.
        if (CustomConfigurationUtil.isChineseZone()) {
            setForChina(map, serviceData, category, location);
        }
        return map;
    }

    /**
     * Lazily creates the shared client, and only callers that see null take the lock.
     */
    public static HwHagServerClient getInstance() {
        // 第一重判空，如果实例已经存在，就不进入代码块
        if (sInstance == null) {
            // 加锁，保证多线程不会同时进入代码块
            synchronized (HW_SERVER_CLIENT_OBJECT) {
                // 第二次判空，如果实例不存在，真正执行创建对象的代码
                if (sInstance == null) {
                    sInstance = new HwHagServerClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * postToHwServer
     *
     * @param map 请求体map
     * @return 返回结果
     */
    private Flowable<HwHagServerResultBean> postToHwServer(Map<String, String> map) {
        // The map is held by reference and the request runs on a computation thread at
        // subscription time, not when this method returns. Any change to the map before
        // subscribing is therefore sent.
        return Flowable.just(map)
            .subscribeOn(Schedulers.computation())
            .map(HwHagServerRequestWrapper::requestForHagResult);
    }

    /**
     * Always writes userImprovementFlag as "true" or "false". serviceDataStr is added only when
     * the plan is agreed, child mode is off and serviceData parses as a JSON object.
     */
    private void setAdditionalReportData(Map<String, String> map, String serviceData, String scenario) {
        // Resolves ImprovePlanChecker from the Koin container, so a definition for it must be
        // registered before any request is built.
        boolean agreed = KoinJavaComponent.<ImprovePlanChecker>get(ImprovePlanChecker.class).isImprovePlanAgreed();
        map.put("userImprovementFlag", String.valueOf(agreed));
        if (!agreed) {
            return;
        }
        // In child mode the flag stays in the map but no service data is attached.
        if (ChildModeUtil.isChildMode(BaseAppUtil.getContext())) {
            Logger.error(TAG, "isChildMode");
            return;
        }
        // Null or empty serviceData is skipped, and malformed JSON is only logged, leaving
        // serviceDataStr out of the map.
        if (!TextUtils.isEmpty(serviceData)) {
            try {
                JSONObject json = new JSONObject(serviceData);
                // Adds the scenario (the category passed by setForChina), replacing any scenario
                // key already present in serviceData.
                json.put(KEY_SCENARIO, scenario);
                map.put("serviceDataStr", json.toString());
            } catch (JSONException exception) {
                Logger.error(TAG, "setAdditionalReportData JSONException");
            }
        }
    }

    private void setForChina(Map<String, String> map, String serviceData, String category, Location location) {
        map.put("countryCode", "CN");
        // Coordinates are sent only for shop-sign requests with a location. provideFoodResult
        // passes null, so food queries never carry them.
        if (TextUtils.equals(REQ_CATEGORY_SHOP_SIGN, category) && (location != null)) {
            String latitude = String.valueOf(location.getLatitude());
            // For example, a latitude string of "31.2304167890" (13 characters) is cut to
            // "31.2304167".
            if (latitude.length() > LOCATION_LENGTH) {
                latitude = latitude.substring(0, LOCATION_LENGTH);
            }
            String longitude = String.valueOf(location.getLongitude());
            if (longitude.length() > LOCATION_LENGTH) {
                longitude = longitude.substring(0, LOCATION_LENGTH);
            }
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            // Marks the values as raw WGS84, the system Android Location reports in.
            map.put("locationSystem", "WGS84");
        }
        // The category doubles as the scenario reported inside serviceDataStr.
        setAdditionalReportData(map, serviceData, category);
    }

    /**
     * provideFoodResult
     *
     * @param queryBean HagFoodQueryBean
     * @param serviceData headerInfo
     * @return flowable
     */
    public Flowable<HwHagServerResultBean> provideFoodResult(HagFoodQueryBean queryBean, String serviceData) {
        Logger.logInfo(TAG, "provideFoodResult");
        // Passes no location, so only the non-location common fields apply here.
        Map<String, String> map = getCommonBodyMap(REQ_CATEGORY_CALORIE, serviceData, null);
        // The food name field is filled from the bean's id. queryBean must be non-null, because
        // its getters are called directly.
        map.put(NAME, queryBean.getId());
        map.put(WEIGHT, queryBean.getWeight());
        map.put(TOTAL_CALORIE, queryBean.getTotalCalorie());
        return postToHwServer(map);
    }

    /**
     * provideResult
     *
     * @param photoData 图片数据
     * @param category 类别
     * @param serviceData headerInfo
     * @param location 位置信息
     * @return flowable
     */
    public Flowable<HwHagServerResultBean> provideResult(
        byte[] photoData,
        String category,
        String serviceData,
        Location location) {
        Logger.logInfo(TAG, "performance provideResult category = " + category);
        Map<String, String> map = getCommonBodyMap(category, serviceData, location);
        // NO_WRAP yields a single Base64 line with no line breaks.
        map.put(PHOTO, Base64.encodeToString(photoData, Base64.NO_WRAP));
        return postToHwServer(map);
    }
}
