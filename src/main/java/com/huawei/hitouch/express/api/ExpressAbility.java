/*
 * Serves stored express delivery records (tracking number, company, courier name and phone) to a
 * central caller through IServiceCommon, and adds new records from direct requests and from NLP
 * text parsing. Reads and writes go through ExpressDataManager, ExpressDatabase and the NB data
 * source. Results come back as JSON strings or int codes: 0 for success, 101, 102 or 103 for
 * failure. init must run first: it hooks one notice callback to three message pipe channels,
 * schedules a delayed start-up task and registers the broadcast receiver. onTextParsed turns each
 * recognised parcel into JSON and sends it through addCardItem, so parsed and direct adds share
 * the same checks.
 */
package com.huawei.hitouch.express.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.hitouch.common.api.IActionCommon;
import com.huawei.hitouch.common.api.IMessagePipeCommon;
import com.huawei.hitouch.common.api.IServiceCommon;
import com.huawei.hitouch.common.data.HiActionSettings;
import com.huawei.hitouch.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.hitouch.common.nlp.NlpDetail;
import com.huawei.hitouch.common.nlp.entity.ExpressEntity;
import com.huawei.hitouch.common.nlp.entity.NameEntity;
import com.huawei.hitouch.common.nlp.entity.PhoneNumberEntity;
import com.huawei.hitouch.common.nlp.rel.ExpressRelEntity;
import com.huawei.hitouch.common.util.EnvironmentUtil;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.TraceServiceFlow;
import com.huawei.hitouch.express.manager.AppNameUtil;
import com.huawei.hitouch.express.manager.ExpressDataManager;
import com.huawei.hitouch.express.common.ExpressExecutors;
import com.huawei.hitouch.express.common.ExpressJsonUtil;
import com.huawei.hitouch.express.database.dao.ExpressDatabase;
import com.huawei.nb.model.collectencrypt.DSExpress;
import com.huawei.nb.query.Query;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressAbility implements IServiceCommon {
    private static final int MAX_COUNT = 10;
    static final String TAG = ExpressAbility.class.getSimpleName();
    /**
     * Created eagerly and returned by getInstance; the private constructor leaves this as the only
     * instance, so the receiver fields and registration flag are shared by every caller.
     */
    private static ExpressAbility mInstance = new ExpressAbility();
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Set only after both receiver registrations succeed and cleared on unregister, so repeated
     * init calls do not register the receiver twice.
     */
    private boolean mIsRegistered = false;
    int mBroadCastCount = 0;

    public static ExpressAbility getInstance() {
        return mInstance;
    }

    private ExpressAbility() {
    }

    @Override
    public void init(IActionCommon iActionCommon, Context context) {
        // One callback object serves all three channels registered below.
        ExpressNoticeCallback expressNoticeCallback = new ExpressNoticeCallback();
        IMessagePipeCommon iMessagePipeCommon = iActionCommon.getIMessagePipeCommon();
        // Returning here also skips the delayed task and the broadcast registration, so a missing
        // pipe leaves nothing of init active.
        if (iMessagePipeCommon == null) {
            LogUtil.w(TAG, "init, IMessagePipeCommon is null");
            return;
        }
        iMessagePipeCommon.registerMessagePipeCallback("com.huawei.hiaction.express.cabinet.notice", expressNoticeCallback);
        iMessagePipeCommon.registerMessagePipeCallback("com.huawei.hiaction.express.notice", expressNoticeCallback);
        iMessagePipeCommon.registerMessagePipeCallback("com.huawei.hiaction.express.v2.notice", expressNoticeCallback);
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one; the task fires after 60000 ms, that is 60 seconds.
        new Handler().postDelayed(new InitDelayedTask(this, context), 60000);
        registerLocalBroadCast();
    }

    @Override
    public int getCount(Context context) {
        // -1 is the same value getCardList uses when no single state was requested.
        return ExpressDataManager.getCount(context, -1);
    }

    @Override
    public String getCardList(Context context, boolean isIncludeSensitive, String params) {
        // Defaults used when params is empty or a key is absent: start at index 0, return up to
        // 500 items, no state filter.
        int offset = 0;
        int size = 500;
        int state = -1;
        int[] states = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject cardListJson = new JSONObject(params);
                offset = cardListJson.optInt("index", 0);
                size = cardListJson.optInt("count", 500);
                state = cardListJson.optInt("state", -1);
                JSONArray cardListJsonArray = cardListJson.optJSONArray("stateList");
                if (cardListJsonArray != null) {
                    states = new int[cardListJsonArray.length()];
                    int len = cardListJsonArray.length();
                    for (int i = 0; i < len; i++) {
                        states[i] = cardListJsonArray.getInt(i);
                    }
                }
            } catch (JSONException jsonException) {
                LogUtil.e(TAG, "getCardList, JSONException");
            }
        }
        // Only the count is clamped, the index is not: a count of 800 or -5 becomes 500, while 0
        // stays 0.
        if (size > 500 || size < 0) {
            size = 500;
        }
        // stateList takes precedence over state. For example {"state":3} gives [3],
        // {"state":3,"stateList":[1,2]} gives [1,2], and neither key leaves states null.
        if (states == null && state != -1) {
            states = new int[]{state};
        }
        // The list is serialised with form flag 1, while getCardDetail uses 2.
        return ExpressJsonUtil.toJson(ExpressDataManager.queryExpressList(context, states, offset, size, isIncludeSensitive), 1);
    }

    @Override
    public String getCardDetail(Context context, boolean isIncludeSensitive, String params) {
        TraceServiceFlow.print(TAG, "TraceFlow.Express.getCardDetailFlow", "enter express from central.");
        LogUtil.d(TAG, "getCardDetail, params is " + params);
        String result = null;
        // Empty params skips the lookup and returns null.
        if (!TextUtils.isEmpty(params)) {
            DSExpress mPack = null;
            try {
                // A numeric string is read as the record id, so "42" looks up id 42. Anything else
                // falls to the catch and is parsed as JSON, as in {"expressNumber":"..."}. The
                // number lookup does not take isIncludeSensitive.
                mPack = ExpressDataManager.queryExpressById(context, Long.parseLong(params), isIncludeSensitive);
            } catch (NumberFormatException e) {
                // params is not an id, treat it as JSON carrying the express number
                try {
                    mPack = ExpressDataManager.queryExpressByNumber(context, new JSONObject(params).optString("expressNumber"));
                } catch (JSONException jsonException) {
                    LogUtil.e(TAG, "getCardDetail, JSONException");
                }
            }
            // If both lookups fail, mPack is still null and is passed to toJson as it is.
            result = ExpressJsonUtil.toJson(mPack, 2);
            LogUtil.d(TAG, "getCardDetail, result is " + result);
        }
        return result;
    }

    @Override
    public int deleteCardItem(Context ctx, String uuid) {
        // 0 means deleted. 101 covers a non-numeric uuid, a non-positive id and a delete that
        // reports false.
        int result = 0;
        try {
            long id = Long.parseLong(uuid);
            boolean isRemoved;
            // For example "0" or "-7" returns 101 without touching the database.
            if (id <= 0) {
                LogUtil.e(ExpressDatabase.TAG, "removeExpressItem, id is invalid, id is " + id);
                isRemoved = false;
            } else {
                // The record is first fetched by id, and that object is then deleted through the
                // NB data source under the "DSExpress" table name.
                DSExpress express = ExpressDatabase.getInstance().queryExpress(Query.select(DSExpress.class)
                        .equalTo("id", Long.valueOf(id)));
                isRemoved = NBDataSourceManager.getInstance().delete("DSExpress", express);
            }
            if (!isRemoved) {
                result = 101;
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "deleteCardItem, NumberFormatException");
            result = 101;
        }
        return result;
    }

    @Override
    public synchronized int addCardItem(Context context, String contentValues) {
        int result = 0;
        TraceServiceFlow.print(TAG, "TraceFlow.Express.addCardFlow", "enter express from central.");
        // A type-1 setting of 0 means express cards are disabled; the request is refused with 101
        // before any parsing.
        if (HiActionSettings.getTypeEnable(context, 1) == 0) {
            LogUtil.w(TAG, "addCardItem, express type enable false");
            result = 101;
        } else if (!TextUtils.isEmpty(contentValues)) {
            try {
                JSONObject addCardDetail = new JSONObject(contentValues);
                // Direct adds default to source 0; onTextParsed always supplies source 1.
                if (!addCardDetail.has("source")) {
                    addCardDetail.put("source", 0);
                }
                // The app name comes from appPackage and replaces any supplied appName only when
                // the lookup returns non-null. A parsed item keeps its scene appName only if its
                // package cannot be resolved.
                String appName = AppNameUtil.getAppName(context, addCardDetail.optString("appPackage"));
                if (appName != null) {
                    addCardDetail.put("appName", appName);
                }
                // A positive return is success and leaves result at 0. -3 maps to 103 and alerts
                // the cabinet notifier, -2 maps to 102, and 0, -1 or any other value maps to 101.
                long insertItemResult = ExpressDataManager.insertExpress(context, addCardDetail);
                if (insertItemResult <= 0) {
                    switch ((int) insertItemResult) {
                        case -3:
                            result = 103;
                            CabinetNotifier.handleInsertRejected();
                            break;
                        case -2:
                            result = 102;
                            break;
                        default:
                            result = 101;
                            break;
                    }
                }
            } catch (JSONException jsonException) {
                LogUtil.e(TAG, "addCardItem, JSONException");
                result = 101;
            }
        } else {
            // Empty content returns 101 here, bypassing the trailing return.
            return 101;
        }
        return result;
    }

    @Override
    public int ignoreUpdate(Context context, String scene, String uuid) {
        LogUtil.d(TAG, "ignoreUpdate: scene: " + scene + ", id: " + uuid);
        // Only the "geoFencing" scene is handled, by setting the record's status to "remove".
        // Other scenes, a non-numeric uuid or a failed update all return 101.
        if (TextUtils.equals(scene, "geoFencing")) {
            try {
                boolean result = ExpressDataManager.updateExpressStatus(context, Long.parseLong(uuid), "remove");
                LogUtil.d(TAG, "ignoreUpdate: result: " + result);
                if (result) {
                    return 0;
                }
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "ignoreUpdate has exception: " + e.getMessage());
            }
        }
        return 101;
    }

    @Override
    public void syncAll(Context context) {
    }

    @Override
    public void syncItem(Context context, String uuid) {
    }

    @Override
    public void onPush(Context context, Intent intent) {
    }

    @Override
    public void onResChange(Context context, Intent intent) {
    }

    @Override
    public String getObserverUri() {
        return "content://com.huawei.hiaction.provider.express/express";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "onReceive, action is " + action);
        // The pocketId extra defaults to 0 when it is missing. The status update runs only for a
        // positive id and a non-empty status; other cases return silently.
        if (TextUtils.equals(action, "com.huawei.decision.action.EXPRESS")) {
            long pocketId = intent.getLongExtra("pocketId", 0);
            String status = intent.getStringExtra("status");
            if (pocketId > 0 && !TextUtils.isEmpty(status)) {
                ExpressDataManager.updateExpressStatus(context, pocketId, status);
                return;
            }
            return;
        }
        LogUtil.w(TAG, "onReceive, can not handle the action");
    }

    @Override
    public void onTextParsed(Context context, String nlpResult, String scene) {
        // Both strings are required; an empty scene stops processing even though only the app name
        // and package are read from it.
        if (TextUtils.isEmpty(nlpResult) || TextUtils.isEmpty(scene)) {
            LogUtil.w(TAG, "onTextParsed, nlpJson or contentJson is empty");
            return;
        }
        String source = "";
        String packageName = "";
        // If the scene is not valid JSON, source and packageName stay "" and parsing still goes
        // on.
        try {
            JSONObject jsonObject = new JSONObject(scene);
            source = jsonObject.optString("appName");
            packageName = jsonObject.optString("packageName");
        } catch (JSONException jsonException) {
            LogUtil.e(TAG, "onTextParsed, JSONException");
        }
        NlpDetail nlpDetail = ExpressJsonUtil.toBean(nlpResult, NlpDetail.class);
        if (nlpDetail == null || nlpDetail.getRelEntity() == null || nlpDetail.getEntity() == null) {
            LogUtil.w(TAG, "onTextParsed, nlpDetail or nlpDetail.getRelEntity() or nlpDetail.getEntity() is null");
            return;
        }
        ExpressRelEntity expressRelEntity = nlpDetail.getRelEntity().getExpressRelEntity();
        if (expressRelEntity == null) {
            LogUtil.w(TAG, "onTextParsed, expressRelEntity is null");
        } else if (expressRelEntity.getEntities() == null || expressRelEntity.getEntities().isEmpty()) {
            LogUtil.w(TAG, "onTextParsed, expressRelEntity.getEntities() is null or empty");
        } else {
            List<ExpressEntity> expressEntities = nlpDetail.getEntity().getExpresses();
            List<NameEntity> nameEntities = nlpDetail.getEntity().getNames();
            List<PhoneNumberEntity> numberEntities = nlpDetail.getEntity().getNumbers();
            // label used for an express company that could not be recognized
            String unKnown = context.getString(2131231070);
            try {
                JSONArray jsonArray = new JSONArray();
                // Each relation info holds positions into the entity lists rather than values. An
                // item is kept only when its normalised company is non-empty and differs from the
                // unknown-company label, and when its express number position resolves.
                for (ExpressRelEntity.ExpressRelEntityInfo info : expressRelEntity.getEntities()) {
                    if (!TextUtils.isEmpty(info.getExpCompanyNormal())) {
                        JSONObject itemJson = buildExpressJson(info.getExpressNo(), info.getCourierName(), info.getCourierNumber(),
                                expressEntities, nameEntities, numberEntities);
                        if (itemJson != null && !TextUtils.equals(unKnown, info.getExpCompanyNormal())) {
                            itemJson.put("expressCompany", info.getExpCompanyNormal());
                            itemJson.put("source", 1);
                            itemJson.put("appName", source);
                            itemJson.put("appPackage", packageName);
                            jsonArray.put(itemJson);
                        }
                    }
                }
                // Items are collected before any insert, so a JSONException while building means
                // none of them are added.
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Each result is only logged; a failed add does not stop the items after it.
                    int result = addCardItem(context, jsonArray.getJSONObject(i).toString());
                    LogUtil.d(TAG, "onTextParsed, result is " + result);
                }
            } catch (JSONException jsonException2) {
                LogUtil.e(TAG, "onTextParsed, JSONException");
            }
        }
    }

    /**
     * The three ints are positions in the matching lists. For example, with expressNoSeq 0 and
     * courierNameSeq 2 against a one-element name list, the result has expressNumber but no
     * courierName. A missing express entity returns null; name and phone are optional.
     */
    public JSONObject buildExpressJson(int expressNoSeq, int courierNameSeq, int courierNumberSeq,
                                       List<ExpressEntity> expressEntities, List<NameEntity> nameEntities,
                                       List<PhoneNumberEntity> numberEntities) {
        ExpressEntity entity = findValue(expressNoSeq, expressEntities);
        if (entity == null) {
            LogUtil.w(TAG, "buildExpressJson, expressEntity is null");
            return null;
        }
        JSONObject itemObject;
        try {
            itemObject = new JSONObject();
            itemObject.put("expressNumber", entity.getNumber());
            NameEntity nameEntity = findValue(courierNameSeq, nameEntities);
            if (nameEntity != null) {
                itemObject.put("courierName", nameEntity.getName());
            }
            PhoneNumberEntity phoneNumberEntity = findValue(courierNumberSeq, numberEntities);
            if (phoneNumberEntity != null) {
                itemObject.put("courierPhone", phoneNumberEntity.getNumber());
            }
        } catch (JSONException jsonException) {
            LogUtil.e(TAG, "buildExpressJson, JSONException");
            itemObject = null;
        }
        return itemObject;
    }

    public <T> T findValue(int seq, List<T> entities) {
        // A negative or out-of-range position gives null instead of an exception. For example, seq
        // 3 on a three-element list returns null.
        if (seq < 0 || entities == null || entities.size() <= seq) {
            return null;
        }
        return entities.get(seq);
    }

    final void initCabinetNotify(Context context) {
        // Any record with mState 100 turns the cabinet notification on; otherwise the notifier is
        // left unchanged.
        Query query = Query.select(DSExpress.class).equalTo("mState", Integer.valueOf(100));
        List<DSExpress> expressList = ExpressDatabase.getInstance().queryExpressList(query);
        if (expressList != null && expressList.size() > 0) {
            CabinetNotifier.setCabinetNotify(context, true);
        }
    }

    private void registerLocalBroadCast() {
        // The same receiver object is registered twice. With LocalBroadcastManager it gets both
        // actions, and with the app context it gets the connectivity action.
        if (!mIsRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("com.huawei.hiaction.xchannel_ready");
            mBroadcastReceiver = new ExpressBroadcastReceiver(this);
            // The system connectivity broadcast reaches it through the app context, the rest
            // through LocalBroadcastManager.
            LocalBroadcastManager.getInstance(EnvironmentUtil.getAppContext()).registerReceiver(mBroadcastReceiver, intentFilter);
            EnvironmentUtil.getAppContext().registerReceiver(mBroadcastReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            mIsRegistered = true;
        }
    }

    final void unRegisterLocalBroadCast() {
        // Both registrations are removed, because the receiver was added to both. Nulling the
        // field makes the next registration build a fresh receiver.
        if (mIsRegistered && mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(EnvironmentUtil.getAppContext()).unregisterReceiver(mBroadcastReceiver);
            EnvironmentUtil.getAppContext().unregisterReceiver(mBroadcastReceiver);
            mIsRegistered = false;
            mBroadcastReceiver = null;
        }
    }

    final void checkOldData() {
        // OldDataChecker runs on the shared express executor, off the caller's thread, with this
        // instance passed in.
        ExpressExecutors.getExecutor()
                .execute(new OldDataChecker(this));
    }
}
