/*
 * Manages express-parcel cards through one shared singleton that implements IServiceCommon. The
 * read calls getCardDetail and getCardList parse their string parameters, query ExpressDataService
 * and return Gson-serialized results. The write calls addCardItem, deleteCardItem and ignoreUpdate
 * return integer codes, with 0 meaning success and 101 the general failure. onTextParsed turns NLP
 * output into card JSON objects and passes each one through addCardItem. init registers the
 * message-pipe callbacks, schedules a delayed cabinet-notification check and registers a broadcast
 * receiver, which starts background old-data checks until it has counted more than MAX_COUNT
 * broadcasts and then unregisters itself.
 */
package com.huawei.hitouch.expressmodule.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hag.abilitykit.proguard.ExpressAppUtil;
import com.huawei.hag.abilitykit.proguard.ExpressCardDetail;
import com.huawei.hag.abilitykit.proguard.ExpressDataService;
import com.huawei.hag.abilitykit.proguard.ExpressDbHelper;
import com.huawei.hag.abilitykit.proguard.ExpressMessageCallback;
import com.huawei.hag.abilitykit.proguard.ExpressNotifier;
import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.api.IActionCommon;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCommon;
import com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;
import com.huawei.ixbeto.hitouchcommon.common.nlp.NlpDetail;
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.ExpressEntity;
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.NameEntity;
import com.huawei.ixbeto.hitouchcommon.common.nlp.entity.PhoneNumberEntity;
import com.huawei.ixbeto.hitouchcommon.common.nlp.rel.ExpressRelEntity;
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.TraceServiceFlow;
import com.huawei.nb.model.collectencrypt.DSExpress;
import com.huawei.nb.query.Query;
import com.huawei.scanner.basicmodule.mission.BasicThreadPool;
import com.huawei.scanner.basicmodule.util.basic.GsonUtils;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressAbility implements IServiceCommon {
    private static final String TAG = "ExpressAbility";

    /**
     * Delay in milliseconds (60,000, one minute) before init runs the cabinet-notification check.
     */
    private static final int DELAYTIME = 60 * 1000;

    /**
     * Number of counted broadcasts that still trigger checkOldData; the eleventh counted broadcast
     * unregisters the receiver instead.
     */
    private static final int MAX_COUNT = 10;

    /**
     * Sentinel used by getCardList to mean no single-state filter; getCount passes the same value.
     */
    private static final int DEFAULT_STATE = -1;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share the registration fields below.
     */
    private static ExpressAbility sInstance = new ExpressAbility();

    /**
     * Keeps registerLocalBroadCast from registering twice; cleared only by
     * unRegisterLocalBroadCast.
     */
    private boolean mIsRegistered;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Counts broadcasts that passed every check in the receiver. It is never reset, so after the
     * limit has been passed, any later registration unregisters on its first counted broadcast.
     */
    private int mBroadCastCount;

    private ExpressAbility() {
        mIsRegistered = false;
        mBroadCastCount = 0;
    }

    public static ExpressAbility getInstance() {
        return sInstance;
    }

    @Override
    public String getObserverUri() {
        return "content://com.huawei.hiaction.provider.express/express";
    }

    @Override
    public void syncAll(Context context) {

    }

    @Override
    public void syncItem(Context context, String uriRes) {

    }

    @Override
    public int getCount(Context context) {
        return ExpressDataService.getCount(context, DEFAULT_STATE);
    }

    @Override
    public String getCardDetail(Context context, boolean isFromOuter, String json) {
        TraceServiceFlow.print(TAG, "TraceFlow.Express.getCardDetailFlow", "enter express from central.");
        Logger.debug(TAG, "getCardDetail, params is " + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ExpressCardDetail detailEntity = null;
        try {
            // The parameter is first tried as a plain decimal row id, for example "42". Anything
            // else, such as {"expressNumber":"ABC123"}, throws NumberFormatException and is read
            // as JSON and looked up by express number instead.
            long rowId = Long.parseLong(json);
            detailEntity = ExpressDataService.getCardDetail(context, rowId, isFromOuter);
        } catch (NumberFormatException exception) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String expressNo = jsonObject.optString("expressNumber");
                detailEntity = ExpressDataService.getCardDetailByNumber(context, expressNo);
            } catch (JSONException ex) {
                // Malformed JSON leaves detailEntity null, and that null is still handed to the
                // serializer below.
                Logger.error(TAG, "getCardDetail, JSONException");
            }
        }
        String result = GsonUtils.toJsonExcludeFields(detailEntity, 2);
        Logger.debug(TAG, "getCardDetail, result is " + result);
        return result;
    }

    @Override
    public String getCardList(Context context, boolean isFromOuter, String json) {
        // Defaults used when json is empty or a key is absent: start at 0, return at most 500
        // items, apply no state filter.
        int index = 0;
        int count = 500;
        int state = DEFAULT_STATE;
        int[] stateList = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                index = object.optInt("index", 0);
                count = object.optInt("count", 500);
                state = object.optInt("state", DEFAULT_STATE);
                // A stateList array takes precedence over the single state value. If parsing
                // throws partway through, values already read are kept.
                stateList = getTempStateList(object.optJSONArray("stateList"));
            } catch (JSONException ex) {
                Logger.error(TAG, "getCardList, JSONException");
            }
        }
        // Out-of-range counts fall back to the cap, so 1000 or -5 become 500, while 0 passes
        // through unchanged.
        if (count > 500 || count < 0) {
            count = 500;
        }
        // For example, {"state":3} yields [3], {"stateList":[1,2],"state":3} yields [1,2], and no
        // keys at all leaves stateList null.
        if (stateList == null && state != DEFAULT_STATE) {
            stateList = new int[]{state};
        }
        return GsonUtils.toJsonExcludeFields(
                ExpressDataService.getCardList(context, stateList, index, count, isFromOuter), 1);
    }

    @Override
    public void init(IActionCommon actionMessageCommon, Context context) {
        // A single callback instance serves all three message-pipe topics registered below.
        ExpressMessageCallback callback = new ExpressMessageCallback();
        IMessagePipeCommon messagePipeCommon = actionMessageCommon.getIMessagePipeCommon();
        // Returning here also skips the delayed cabinet check and the receiver registration below.
        if (messagePipeCommon == null) {
            Logger.warn(TAG, "init, IMessagePipeCommon is null");
            return;
        }
        messagePipeCommon.registerMessagePipeCallback("com.huawei.hiaction.express.cabinet.notice", callback);
        messagePipeCommon.registerMessagePipeCallback("com.huawei.hiaction.express.notice", callback);
        messagePipeCommon.registerMessagePipeCallback("com.huawei.hiaction.express.v2.notice", callback);

        // Runs on the main looper one minute after init and reuses the captured context; the
        // product check can skip the cabinet query entirely.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ProductUtils.isNewHonorSProduct()) {
                    initCabinetNotify(context);
                }
            }
        }, DELAYTIME);
        // Calling init again is harmless here because registration is guarded by mIsRegistered.
        registerLocalBroadCast();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.error(TAG, "intent is null");
            return;
        }
        String action = intent.getAction();
        Logger.debug(TAG, "onReceive, action is " + action);
        if (TextUtils.equals(action, "com.huawei.decision.action.EXPRESS")) {
            // A missing pocketId extra defaults to 0 and so fails the rowId > 0 check, leaving the
            // status unchanged.
            long rowId = IntentExtraUtil.getLongExtra(intent, "pocketId", 0L);
            String status = IntentExtraUtil.getStringExtra(intent, "status");
            if ((rowId > 0) && (!TextUtils.isEmpty(status))) {
                ExpressDataService.updateStatus(context, rowId, status);
            }
        } else {
            Logger.warn(TAG, "onReceive, can not handle the action");
        }

    }

    @Override
    public void onPush(Context context, Intent intent) {
    }

    @Override
    public void onResChange(Context context, Intent intent) {
    }

    @Override
    public synchronized int addCardItem(Context context, String json) {
        TraceServiceFlow.print(TAG, "TraceFlow.Express.addCardFlow", "enter express from central.");
        // When the stored type setting is 0 the add is rejected before json is even looked at.
        int hiActionTypeEnable = HiActionSettings.getTypeEnable(context, 1);
        if (hiActionTypeEnable == 0) {
            Logger.error(TAG, "addCardItem, express type enable false");
            return 101;
        }
        if (TextUtils.isEmpty(json)) {
            Logger.error(TAG, "addCardItem, empty params");
            return 101;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Cards added directly default to source 0; cards built by onTextParsed already carry
            // source 1 from fillJsonArray.
            if (!object.has("source")) {
                object.put("source", 0);
            }
            String pkgName = object.optString("appPackage");
            // When the package resolves to a name, that name overwrites any appName already in the
            // object, including the one fillJsonArray set from the parsed content.
            String appName = ExpressAppUtil.getAppName(context, pkgName);
            if (appName != null) {
                object.put("appName", appName);
            }
            // Returns a positive row id on success or a non-positive code, which
            // addCardExpressResult maps to a result code.
            long result = ExpressDataService.addExpress(context, object);
            return addCardExpressResult(context, result);
        } catch (JSONException ex) {
            Logger.error(TAG, "addCardItem, JSONException");
        }
        return 101;
    }

    @Override
    public int deleteCardItem(Context context, String params) {
        try {
            // params must be a decimal row id; a null or non-numeric value throws
            // NumberFormatException and yields 101.
            long rowId = Long.parseLong(params);
            return ExpressDbHelper.getInstance().deleteById(rowId) ? 0 : 101;
        } catch (NumberFormatException ex) {
            Logger.error(TAG, "deleteCardItem, NumberFormatException");
        }
        return 101;
    }

    @Override
    public int ignoreUpdate(Context context, String scene, String id) {
        Logger.debug(TAG, "ignoreUpdate: scene: " + scene + ", id: " + id);
        // Only the geoFencing scene is handled. Its id is a row id whose status is set to
        // "remove"; every other scene returns 101.
        if (TextUtils.equals(scene, "geoFencing")) {
            try {
                long rowId = Long.parseLong(id);
                boolean result = ExpressDataService.updateStatus(context, rowId, "remove");
                Logger.debug(TAG, "ignoreUpdate: result: " + result);
                return result ? 0 : 101;
            } catch (NumberFormatException ex) {
                Logger.error(TAG, "ignoreUpdate has exception: " + ex.getMessage());
            }
        }
        return 101;
    }

    @Override
    public void onTextParsed(Context context, String nlpJson, String contentJson) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(nlpJson) || TextUtils.isEmpty(contentJson)) {
            Logger.warn(TAG, "onTextParsed, nlpJson or contentJson is empty");
            return;
        }
        String appName = "";
        String packageName = "";
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            appName = jsonObject.optString("appName");
            packageName = jsonObject.optString("packageName");
        } catch (JSONException ex) {
            Logger.error(TAG, "onTextParsed, JSONException");
        }

        // May give null for unparseable NLP JSON; getExpressRelEntity checks for that before any
        // entity list is read.
        NlpDetail nlpDetail = GsonUtils.toBean(nlpJson, NlpDetail.class);
        ExpressRelEntity expressRelEntity = getExpressRelEntity(nlpDetail);
        if (expressRelEntity == null) {
            return;
        }

        // These lists are indexed by the positions stored in each relation entry, which
        // buildExpressJson resolves through findValue.
        List<ExpressEntity> expresses = nlpDetail.getEntity().getExpresses();
        List<NameEntity> names = nlpDetail.getEntity().getNames();
        List<PhoneNumberEntity> numbers = nlpDetail.getEntity().getNumbers();
        // Relation entries whose normalized company equals this string resource are dropped and
        // never stored.
        String suning = context.getString(R.string.suning);
        try {
            JSONArray jsonArray = new JSONArray();
            for (ExpressRelEntity.ExpressRelEntityInfo info : expressRelEntity.getEntities()) {
                if (TextUtils.isEmpty(info.getExpCompanyNormal())) {
                    continue;
                }
                JSONObject object = buildExpressJson(info, expresses, names, numbers);
                if (object != null) {
                    if (!TextUtils.equals(suning, info.getExpCompanyNormal())) {
                        fillJsonArray(appName, packageName, jsonArray, info, object);
                    }
                }
            }
            // Cards are stored only after every entry has been built, so a JSONException while
            // building stops the method before any add. One thrown during the add loop skips the
            // remaining cards.
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                String each = jsonArray.getJSONObject(i).toString();
                // Each card is added on its own, and its result code is only logged, not returned.
                int result = addCardItem(context, each);
                Logger.debug(TAG, "onTextParsed, result is " + result);
            }
        } catch (JSONException ex) {
            Logger.error(TAG, "onTextParsed, JSONException");
        }
    }

    public JSONObject buildExpressJson(ExpressRelEntity.ExpressRelEntityInfo info, List<ExpressEntity> expresses, List<NameEntity> names,
                                       List<PhoneNumberEntity> numbers) {
        // These are indices into the entity lists, not values. For example, an express index of 1
        // with two parsed expresses picks the second one.
        int expressNum = info.getExpressNo();
        int name = info.getCourierName();
        int number = info.getCourierNumber();
        ExpressEntity expressEntity = findValue(expressNum, expresses);
        // The express number is mandatory; courier name and phone are added only when their
        // indices resolve.
        if (expressEntity == null) {
            Logger.warn(TAG, "buildExpressJson, expressEntity is null");
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("expressNumber", expressEntity.getNumber());
            NameEntity nameEntity = findValue(name, names);
            if (nameEntity != null) {
                object.put("courierName", nameEntity.getName());
            }
            PhoneNumberEntity phoneNumberEntity = findValue(number, numbers);
            if (phoneNumberEntity != null) {
                object.put("courierPhone", phoneNumberEntity.getNumber());
            }
            return object;
        } catch (JSONException ex) {
            Logger.error(TAG, "buildExpressJson, JSONException");
        }
        return null;
    }

    /**
     * Bounds-checked lookup that returns null for a negative index, a null list or an index past
     * the end. For example, index 2 on a two-element list gives null.
     */
    public <T> T findValue(int index, List<T> list) {
        if (index < 0) {
            return null;
        }
        if (list != null) {
            int count = list.size();
            if (count > index) {
                return list.get(index);
            }
        }
        return null;
    }

    private void initCabinetNotify(Context context) {
        // Shows the cabinet notification once when at least one stored record has mState 100; the
        // value itself comes from the data layer.
        Query query = Query.select(DSExpress.class).equalTo("mState", 100);
        List<DSExpress> list = ExpressDbHelper.getInstance().queryList(query);
        if (list != null && list.size() > 0) {
            ExpressNotifier.showCabinetNotify(context, true);
        }
    }

    private void registerLocalBroadCast() {
        if (mIsRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // The local manager listens for both actions, while the context registration below adds
        // system connectivity broadcasts with the same receiver instance.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.huawei.hiaction.xchannel_ready");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts are ignored unless the channel check and user agreement both pass and
                // the intent carries an action. Such broadcasts are not counted toward MAX_COUNT.
                if (!CommonUtils.isUploadChanelId() || !CommonUtils.getUserAgreeMent(IxbeToEnvironmentUtil.getAppContext()) || intent == null
                        || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(IxbeToEnvironmentUtil.getAppContext())) {
                    return;
                }
                if (TextUtils.equals("com.huawei.hiaction.xchannel_ready", intent.getAction())
                        || TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", intent.getAction())) {
                    // The count rises only after the network check passes, so broadcasts received
                    // while offline do not use up the limit.
                    mBroadCastCount++;
                    if (mBroadCastCount > MAX_COUNT) {
                        Logger.info(TAG, "local broadCast receive " + mBroadCastCount + " times , stop receive");
                        // Unregisters from inside onReceive, and this final broadcast does not run
                        // checkOldData.
                        unRegisterLocalBroadCast();
                        return;
                    }
                    // The check is handed to BasicThreadPool, so onReceive returns without waiting
                    // for the data scan.
                    checkOldData();
                } else {
                    Logger.info(TAG, "action is illegal ");
                }
            }
        };
        LocalBroadcastManager.getInstance(IxbeToEnvironmentUtil.getAppContext()).registerReceiver(mBroadcastReceiver, filter);
        IxbeToEnvironmentUtil.getAppContext().registerReceiver(mBroadcastReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        mIsRegistered = true;
    }

    private void unRegisterLocalBroadCast() {
        // Does nothing when nothing is registered. Clearing both fields lets a later
        // registerLocalBroadCast build a fresh receiver.
        if (!mIsRegistered || mBroadcastReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(IxbeToEnvironmentUtil.getAppContext()).unregisterReceiver(mBroadcastReceiver);
        IxbeToEnvironmentUtil.getAppContext().unregisterReceiver(mBroadcastReceiver);
        mIsRegistered = false;
        mBroadcastReceiver = null;
    }

    private void checkOldData() {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                ExpressDataService.checkOldData();
            }
        };
        BasicThreadPool.getInstance().execute(checkRunnable);
    }

    /**
     * Converts the JSON array element by element. An unreadable element leaves 0 in its slot, for
     * example [1,"x",3] becomes [1,0,3]. An empty array gives an empty, non-null array, which
     * stops getCardList from using the single state.
     */
    private int[] getTempStateList(JSONArray stateArr) {
        int[] stateList = null;
        if (stateArr != null) {
            int size = stateArr.length();
            stateList = new int[size];
            for (int index = 0; index < size; index++) {
                try {
                    stateList[index] = stateArr.getInt(index);
                } catch (JSONException ex) {
                    Logger.error(TAG, "getCardList, JSONException");
                }
            }
        }
        return stateList;
    }

    @Nullable
    private ExpressRelEntity getExpressRelEntity(NlpDetail nlpDetail) {
        if (nlpDetail == null || nlpDetail.getRelEntity() == null || nlpDetail.getEntity() == null) {
            Logger.warn(TAG, "onTextParsed, nlpDetail or nlpDetail.getRelEntity() or nlpDetail.getEntity() is null");
            return null;
        }
        ExpressRelEntity expressRelEntity = nlpDetail.getRelEntity().getExpressRelEntity();
        if (expressRelEntity == null) {
            Logger.warn(TAG, "onTextParsed, expressRelEntity is null");
            return null;
        }
        if (expressRelEntity.getEntities() == null || expressRelEntity.getEntities().isEmpty()) {
            Logger.warn(TAG, "onTextParsed, expressRelEntity.getEntities() is null or empty");
            return null;
        }
        return expressRelEntity;
    }

    private void fillJsonArray(String appName, String packageName, JSONArray jsonArray, ExpressRelEntity.ExpressRelEntityInfo info, JSONObject object)
            throws JSONException {
        // Marks parsed cards with source 1 and copies the app name and package taken from
        // contentJson, which are empty strings when contentJson lacked them or failed to parse.
        object.put("expressCompany", info.getExpCompanyNormal());
        object.put("source", 1);
        object.put("appName", appName);
        object.put("appPackage", packageName);
        jsonArray.put(object);
    }

    // Maps the row id / error code returned by the data service to a card result code
    private int addCardExpressResult(Context context, long result) {
        if (result > 0) {
            return 0;
        }
        // Reached only when result is 0 or negative. For example, -2 gives 102, -3 posts the
        // tail-number notification and gives 103, and 0 or any other code gives 101.
        int intResult = (int) result;
        Logger.info(TAG, "addCardExpressResult: " + intResult);
        switch (intResult) {
            case -2:
                return 102;
            case -3:
                ExpressNotifier.handleInconsistentTailNumber(context);
                return 103;
            default:
                return 101;
        }
    }
}
