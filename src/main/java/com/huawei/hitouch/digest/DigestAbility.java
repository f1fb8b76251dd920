/*
 * Serves digest cards to a host through the IServiceCommon interface, as a lazily created
 * process-wide singleton. init must run first: it registers a message-pipe callback and, when
 * available, a configuration callback under the digest key, and keeps the configuration object.
 * Add, delete, count, detail, list and scroll-history requests take JSON strings or ids and go
 * through DigestBackupHelper, which is initialised with ensureInit before each use. They return
 * result codes or JSON strings. List requests for all or indexed items can also trigger a sync
 * when the caller asks for the latest data.
 */
package com.huawei.hitouch.digest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hitouch.common.api.IActionCommon;
import com.huawei.hitouch.common.api.IConfigurationCommon;
import com.huawei.hitouch.common.api.IServiceCommon;
import com.huawei.hitouch.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.NetworkUtil;
import com.huawei.hitouch.common.util.TraceServiceFlow;
import com.huawei.hitouch.digest.adder.DigestAdder;
import com.huawei.hitouch.digest.config.DigestConfigCallback;
import com.huawei.hitouch.digest.db.helper.DigestBackupHelper;
import com.huawei.hitouch.digest.util.DigestExtras;
import com.huawei.hitouch.digest.util.DigestJsonUtil;
import com.huawei.hitouch.digest.model.ContentEntity;
import com.huawei.hitouch.digest.model.DigestDetail;
import com.huawei.hitouch.digest.model.DigestItem;
import com.huawei.nb.model.collectencrypt.DSDigest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the digest server central
 *
 */
public class DigestAbility implements IServiceCommon {
    static final String TAG = "Digest_" + DigestAbility.class.getSimpleName();

    /**
     * Created once under the class lock in getInstance.
     */
    private static DigestAbility sInstance;
    /**
     * Null until init runs, and stays null when the action common supplies no configuration
     * object.
     */
    private IConfigurationCommon mIConfigurationCommon;

    /**
     * Values of the "type" field in getCardList's parameter; a missing type reads as 0 through
     * optInt and so queries all.
     */
    private static final int QUERY_ALL = 0;
    private static final int QUERY_BY_TITLE = 1;
    private static final int QUERY_BY_INDEX = 2;

    /**
     * The class lock makes concurrent first calls share one object.
     */
    public static DigestAbility getInstance() {
        synchronized (DigestAbility.class) {
            if (sInstance == null) {
                sInstance = new DigestAbility();
            }

            return sInstance;
        }
    }

    private DigestAbility() {
    }

    public IConfigurationCommon getmIConfigurationCommon() {
        return mIConfigurationCommon;
    }

    @Override
    public void init(IActionCommon iActionCommon, Context context) {
        LogUtil.i(TAG, "the digest init");
        // Without a message pipe nothing is registered and the configuration field is left
        // unchanged.
        if (iActionCommon == null || iActionCommon.getIMessagePipeCommon() == null) {
            LogUtil.e(TAG, "init exception: invalid parameter");
            return;
        }

        iActionCommon.getIMessagePipeCommon().registerMessagePipeCallback("com.huawei.hiaction.digest", new MessagePipeCallback(this));
        mIConfigurationCommon = iActionCommon.getIConfigurationCommon();
        if (mIConfigurationCommon == null) {
            LogUtil.w(TAG, "init, IConfigurationCallback is null");
        } else {
            DigestConfigCallback digestConfigCallback = new DigestConfigCallback();
            mIConfigurationCommon.registerConfigurationCallback("com.huawei.hiaction.digest", digestConfigCallback);
        }
    }

    /**
     * No observer URI is offered; returns null.
     */
    @Override
    public String getObserverUri() {
        return null;
    }

    @Override
    public void onTextParsed(Context context, String text, String parseResult) {
        //for now do nothing.
    }

    /**
     * Returns 0 without using its arguments.
     */
    @Override
    public int ignoreUpdate(Context context, String id, String info) {
        return 0;
    }

    /**
     * add the digest item to digest database
     *
     * @param context   the app context
     * @param parameter the add type and param
     * @return add result code, 101 when context is null, 520 when a type 1 item is added without network.
     */
    @Override
    public int addCardItem(Context context, String parameter) {
        // The parameter JSON holds an int "type" and an object "param"; only type 1 needs network
        // access.
        TraceServiceFlow.print(TAG, TraceServiceFlow.ADDDIGESTCARD, "addCardItem  add time: " + System.currentTimeMillis());
        if (context == null) {
            LogUtil.e(TAG, "add item, context is null.");
            // Returns 101 before parsing when context is null.
            return 101;
        }

        // get JSON object and get digest for entity
        JSONObject json = null;
        try {
            json = new JSONObject(parameter);
        } catch (JSONException e) {
            // Malformed JSON is only logged; entity stays null and is still handed to DigestAdder,
            // whose code decides the result.
            LogUtil.e(TAG, "JSONException: " + e.getMessage());
        }

        ContentEntity entity = null;
        if (json != null) {

            int type = json.optInt("type");
            // Example: {"type":1,"param":{...}} with no network returns 520 without building an
            // entity; other types skip the network check.
            if(type == 1 && !NetworkUtil.isNetworkAvailable(context)){
                LogUtil.e(TAG, "the collect is not net");
                return 520;
            }
            LogUtil.d(TAG, "the add digest type is " + type);
            JSONObject param = json.optJSONObject("param");
            entity = ContentEntity.getEntity(type, param);
        }

        DigestAdder adder = new DigestAdder();
        int result = adder.add(context, entity);
        LogUtil.d(TAG, "the add result is " + result + " end time : " + System.currentTimeMillis());
        return result;
    }

    @Override
    public int deleteCardItem(Context context, String id) {
        // 101 is returned for an empty id or when the database delete reports failure; 0 is
        // returned only when the delete succeeds.
        int result = 101;
        LogUtil.d(TAG, "the call delete item and id is " + id);
        if (!TextUtils.isEmpty(id)) {
            // get current dsdigest
            DigestBackupHelper.ensureInit();
            DSDigest digest = DigestBackupHelper.findDigest(id, 0);

            //delete file.
            Map<String, String> urls = new HashMap<String, String>();
            // Files of the stored digest are collected under fixed keys and removed before the
            // record itself is deleted; with no record found the map stays empty.
            if (digest != null) {
                //get files
                urls.put("HtmlPath", digest.getHtmlPath());
                urls.put("LocalUrl", digest.getLocalUrl());
                urls.put("Thumbnail", digest.getThumbnail());
            }
            DigestExtras.removeFiles(urls);

            boolean flag = NBDataSourceManager.getInstance().delete("DSDigest", digest);
            if (flag) {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public int getCount(Context context) {
        // Initialises the helper first, as every DigestBackupHelper call here does.
        DigestBackupHelper.ensureInit();
        int count = DigestBackupHelper.getCount(context);
        LogUtil.d(TAG, "the digest count is " + count);
        return count;
    }

    @Override
    public String getCardDetail(Context context, boolean latest, String id) {
        LogUtil.d(TAG, "the call card detail latest is " + latest + " and id is" + id);
        DigestDetail detail = null;
        //if context is null or id is empty, the detail stays null
        if (TextUtils.isEmpty(id) || (context == null)) {
            LogUtil.w(TAG, "empty id or context is null.");
        } else {
            //if don't find by id, return null json
            DigestBackupHelper.ensureInit();
            DSDigest item = DigestBackupHelper.findDigest(id, 0);
            if(item != null){
                //write extra for detail, may have some history.
                detail = DigestDetail.webTransDetail(item);
            }
        }

        // The reply always comes from DigestJsonUtil.toJson, including when detail is still null.
        String result = DigestJsonUtil.toJson(detail);
        LogUtil.d(TAG, "the detail result is " + result);
        return result;
    }

    @Override
    public String getCardList(Context context, boolean latest, String parameter) {
        LogUtil.d(TAG, "the call get card list latest is " + latest + " param is " + parameter);
        // Invalid JSON leaves paramJson null, and the method then returns null rather than an
        // empty list object.
        JSONObject paramJson = null;
        try {
            paramJson = new JSONObject(parameter);
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException: " + e.getMessage());
        }

        //construct and result.
        String result = null;
        if (paramJson != null) {

            int type = paramJson.optInt("type");
            List<DigestItem> list = null;
            LogUtil.d(TAG, "the get list type is " + type);
            switch (type) {
                // Title queries match on the "title" field with no paging limit and never trigger
                // a sync.
                case QUERY_BY_TITLE:
                    String title = paramJson.optString("title");
                    DigestBackupHelper.ensureInit();
                    list = DigestBackupHelper.queryDigests(title, true,
                            0, Integer.MAX_VALUE);
                    break;
                case QUERY_BY_INDEX:
                    // Example: {"type":2,"index":10,"count":5} queries up to five digests from
                    // index 10; a missing index or count reads as 0.
                    int index = paramJson.optInt("index");
                    int count = paramJson.optInt("count");
                    DigestBackupHelper.ensureInit();
                    list = DigestBackupHelper.queryDigests("", false, index, count);
                    // latest only asks DigestSyncManager for a sync; the list returned is the one
                    // already read.
                    if (latest) {
                        DigestSyncManager.getInstance().triggerSync(context);
                    }
                    break;
                case QUERY_ALL:
                    DigestBackupHelper.ensureInit();
                    list = DigestBackupHelper.queryDigests("", false,
                            0, Integer.MAX_VALUE);
                    if (latest) {
                        DigestSyncManager.getInstance().triggerSync(context);
                    }
                    break;
                default:
                    // An unknown type leaves list null, so the reply is {"count":0,"digests":[]}.
                    LogUtil.w(TAG, "unknown query type.");
                    break;
            }

            JSONObject object = new JSONObject();
            try {
                int listCnt = 0;
                JSONArray jsonArray;
                if (list != null) {
                    listCnt = list.size();
                    // The list is serialised to a string and reparsed so it can be nested as an
                    // array; count is the list size.
                    jsonArray = new JSONArray(DigestJsonUtil.toJson(list));
                } else {
                    jsonArray = new JSONArray();
                }
                object.put("count", listCnt);
                object.put("digests", jsonArray);
            } catch (JSONException e) {
                // On a JSON error the partly filled object is still returned as a string.
                LogUtil.e(TAG, "getList JSONException: " + e.getMessage());
            }

           result = object.toString();
            LogUtil.d(TAG, "the get list return is " + result);
        }
        return result;
    }

    /**
     * Only logs; no sync is started here.
     */
    @Override
    public void syncAll(Context context) {
        LogUtil.d(TAG, "sync All.");
    }

    @Override
    public void syncItem(Context context, String id) {
        LogUtil.d(TAG, "sync item.");
    }

    @Override
    public void onPush(Context context, Intent intent) {
        LogUtil.d(TAG, "onPush: action is " + intent.getAction());
    }

    @Override
    public void onResChange(Context context, Intent intent) {
        LogUtil.d(TAG, "onResChange.");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //for now, do nothing.
    }

    /**
     * store the scroll position in the digest's history
     */
    public void setHistory(Context context, String parameter) {
        LogUtil.d(TAG, "in to set history and parameter is " + parameter);

        try {
            // The parameter carries "id" and "scrollY"; a missing scrollY reads as 0.
            JSONObject paramJson = new JSONObject(parameter);
            String id = paramJson.optString("id");
            int scroll = paramJson.optInt("scrollY");

            // Returns without writing for an empty id or null context; the parse above has already
            // run, so invalid JSON is caught first.
            if (TextUtils.isEmpty(id) || (context == null)) {
                LogUtil.w(TAG, "empty id or context is null.");
                return;
            }

            //write to db.
            DigestBackupHelper.ensureInit();
            DSDigest dsDigest = DigestBackupHelper.findDigest(id, 0);
            if (dsDigest == null) {
                LogUtil.e(TAG, "the id is not exist");
                return;
            }

            // The extra is read through DigestDetail and its existing fields are kept; only
            // "history" is replaced.
            String extra = DigestDetail.webTransDetail(dsDigest).getExtra();
            JSONObject extraObject;
            if (!TextUtils.isEmpty(extra)) {
                extraObject = new JSONObject(extra);
                JSONObject historyJson = extraObject.optJSONObject("history");
                if (historyJson == null) {
                    historyJson = new JSONObject();
                }

                historyJson.put("scrollY", scroll);
                // history is stored as a JSON string, not a nested object. Example: an empty extra
                // and scrollY 120 give {"history":"{\"scrollY\":120}"}.
                extraObject.put("history", historyJson.toString());
            } else {
                extraObject = new JSONObject();
                JSONObject historyJson = new JSONObject();
                historyJson.put("scrollY", scroll);
                extraObject.put("history", historyJson.toString());
            }
            dsDigest.setExtra(extraObject.toString());
            DigestBackupHelper.ensureInit();
            // Only setExtra has changed the found record before it is saved.
            DigestBackupHelper.updateDigest(dsDigest);
        } catch (JSONException e) {
            // A JSON error while parsing the parameter or the stored extra abandons the update,
            // and nothing is saved.
            LogUtil.e(TAG, "setHistory, " + e.getMessage());
        }
    }
}
