/*
 * Serves digest entries as cards through IServiceCommon, from one lazily created instance that
 * reads and changes entries through the DAO of a SyncCursorProvider taken from Koin. init
 * registers a message-pipe callback that parses pushed JSON and hands article ids to
 * DigestPushHandler. getCardList parses a query JSON, picks a query by its type and returns a
 * count plus the digests as JSON. getCardDetail checks the stored HTML against its SHA-256 digest
 * before building the detail. setHistory saves a scroll position into the entry's extra JSON, and
 * several other interface methods only log or return fixed values.
 */
package com.huawei.ixbeto.digestmodule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hag.abilitykit.proguard.CardInserter;
import com.huawei.hag.abilitykit.proguard.DigestPushHandler;
import com.huawei.hag.abilitykit.proguard.DigestRefresher;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider;
import com.huawei.ixbeto.digestmodule.model.ContentEntity;
import com.huawei.ixbeto.digestmodule.model.DigestDetail;
import com.huawei.ixbeto.digestmodule.model.DigestItem;
import com.huawei.ixbeto.hitouchcommon.common.api.IActionCommon;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCallback;
import com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon;
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.TraceServiceFlow;
import com.huawei.scanner.basicmodule.util.basic.GsonUtils;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class DigestAbility implements IServiceCommon {
    private static final int BUFFER_SIZE = 64;
    private static final String HIBORAD_APP_NAME = "Hiboard";
    private static final int LIST_SIZE = 3;
    private static final Object LOCK = new Object();
    private static final int QUERY_ALL = 0;
    private static final int QUERY_BY_INDEX = 2;
    private static final int QUERY_BY_TITLE = 1;
    private static final String TAG = "Digest_DigestAbility";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DigestAbility sInstance;
    /**
     * Resolved from Koin when the instance is built; all DAO calls go through its getDao.
     */
    private final SyncCursorProvider mHelperFactory = KoinJavaComponent.get(SyncCursorProvider.class);

    private DigestAbility() {
    }

    public static DigestAbility getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DigestAbility();
                }
            }
        }
        return sInstance;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void init(IActionCommon actionCommon, Context context) {
        Logger.i(TAG, "the digest init");
        // With a missing pipe the error is only logged, and no callback is registered.
        if (actionCommon == null || actionCommon.getIMessagePipeCommon() == null) {
            Logger.e(TAG, "init exception: invalid parameter");
        } else {
            // Pushes sent on the "com.huawei.hiaction.digest" pipe arrive at this callback.
            actionCommon.getIMessagePipeCommon().registerMessagePipeCallback("com.huawei.hiaction.digest", new IMessagePipeCallback() {
                @Override // com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCallback
                public void onPush(Context pushContext, Intent intent) {
                    TraceServiceFlow.print(DigestAbility.TAG, "TraceFlow.Digest.addCardFlow", "receive push msg");
                    if (intent == null) {
                        Logger.e(DigestAbility.TAG, "invalid push intent.");
                        return;
                    }
                    String msg = IntentExtraUtil.getStringExtra(intent, "message");
                    if (msg == null) {
                        Logger.w(DigestAbility.TAG, "msg is null");
                        return;
                    }
                    Logger.d(DigestAbility.TAG, "msg: " + msg);
                    // A malformed message leaves json null, so the push is dropped after the error
                    // is logged.
                    JSONObject json = null;
                    try {
                        json = new JSONObject(msg);
                    } catch (JSONException e) {
                        Logger.e(DigestAbility.TAG, "JSONException erro");
                    }
                    if (json != null) {
                        // optString gives "" for a missing key, so a missing id and an empty id
                        // both reach the warning branch.
                        String articleId = json.optString("articleId");
                        if (!TextUtils.isEmpty(articleId)) {
                            DigestPushHandler.getInstance().handleArticlePush(pushContext, articleId);
                        } else {
                            Logger.w(DigestAbility.TAG, "receive tempty article id.");
                        }
                    }
                }
            });
        }
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public String getObserverUri() {
        return null;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void onPush(Context context, Intent intent) {
        Logger.d(TAG, "onPush: action is " + intent.getAction());
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void syncAll(Context context) {
        Logger.d(TAG, "sync All.");
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void syncItem(Context context, String key) {
        Logger.d(TAG, "sync item.");
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void onResChange(Context context, Intent intent) {
        Logger.d(TAG, "onResChange.");
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public int addCardItem(Context context, String strCardInfo) {
        TraceServiceFlow.print(TAG, "TraceFlow.Digest.addCardFlow", "addCardItem add time: " + System.currentTimeMillis());
        // CardInserter is looked up from Koin on each call, and its result code is returned
        // unchanged.
        return ((CardInserter) KoinJavaComponent.get(CardInserter.class)).addCard(context, strCardInfo);
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public int deleteCardItem(Context context, String id) {
        // An empty id skips the DAO query and counts as not found.
        ContentEntity item = TextUtils.isEmpty(id) ? null : this.mHelperFactory.getDao().queryDigest(id, 0);
        if (item == null) {
            Logger.w(TAG, "no digest to delete");
            // 101 means nothing was found; 0 means the entry was deleted.
            return 101;
        }
        List<ContentEntity> items = Collections.singletonList(item);
        // The database row is removed first, then the local files of the same entry.
        this.mHelperFactory.getDao().deleteFromDatabase(items);
        this.mHelperFactory.getDao().deleteLocalFiles(items);
        return 0;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public int ignoreUpdate(Context context, String cardType, String localId) {
        return 0;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public String getCardDetail(Context context, boolean isBatch, String id) {
        Logger.d(TAG, "the call card detail latest is " + isBatch + " and id is" + id);
        DigestDetail digestDetail = null;
        // For an empty id, a null context or an unknown id, the null detail gives a null result.
        if (TextUtils.isEmpty(id) || context == null) {
            Logger.w(TAG, "empty id or context is null.");
        } else {
            ContentEntity item = this.mHelperFactory.getDao().queryDigest(id, 0);
            if (item != null) {
                // When the file check fails, both paths are blanked on this in-memory item only,
                // so the detail carries no path; nothing is written back.
                if (verifyDigestFileFalsified(item)) {
                    Logger.e(TAG, "verify digest file has falsified");
                    item.setHtmlPath("");
                    item.setLocalUrl("");
                }
                digestDetail = DigestDetail.webTransDetail(item);
            }
        }
        String detail = GsonUtils.toJson(digestDetail);
        Logger.d(TAG, "the detail result is " + detail);
        return detail;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public int getCount(Context context) {
        // Returns the DAO's entity count as is.
        int len = this.mHelperFactory.getDao().countEntities();
        Logger.i(TAG, "the digest count is " + len);
        return len;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public String getCardList(Context context, boolean isBatch, String condition) {
        Logger.d(TAG, "the call get card list latest is " + isBatch + " param is " + condition);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(condition);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException error");
        }
        // A condition that is not valid JSON gives a null result instead of an empty list.
        if (jsonObject == null) {
            return null;
        }
        int len = 0;
        // For example, two matches give {"count":2,"digests":[...]}, and a null list gives count 0
        // with an empty array.
        List<DigestItem> digestional = getListFromDiffType(jsonObject, isBatch);
        JSONObject jsonObjectLocal = new JSONObject();
        try {
            JSONArray jsonArray = null;
            if (digestional != null) {
                len = digestional.size();
                // The Gson text is parsed back into a JSONArray so the digests nest as real JSON
                // and not as a quoted string.
                jsonArray = new JSONArray(GsonUtils.toJson(digestional));
            }
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            jsonObjectLocal.put("count", len);
            jsonObjectLocal.put("digests", jsonArray);
        } catch (JSONException e) {
            Logger.e(TAG, "getList JSONException error");
        }
        String resultList = jsonObjectLocal.toString();
        Logger.d(TAG, "the get list return is " + resultList);
        return resultList;
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void onReceive(Context context, Intent intent) {
    }

    @Override // com.huawei.ixbeto.hitouchcommon.common.api.IServiceCommon
    public void onTextParsed(Context context, String data, String pkg) {
    }

    public void setHistory(Context context, String params) {
        Logger.d(TAG, "in to set history and parameter is " + params);
        try {
            // optInt makes a missing scrollY 0, and a missing id becomes "" and ends the call
            // early.
            JSONObject object = new JSONObject(params);
            String id = object.optString("id");
            int scrollY = object.optInt("scrollY");
            if (TextUtils.isEmpty(id) || context == null) {
                Logger.w(TAG, "empty id or context is null.");
                return;
            }
            ContentEntity item = this.mHelperFactory.getDao().queryDigest(id, 0);
            if (item == null) {
                Logger.e(TAG, "the id is not exist");
            } else {
                // Reads extra through webTransDetail, merges the scroll position into it and
                // writes the entity back; a JSONException from bad extra skips the update.
                item.setExtra(getJsonObject(scrollY, DigestDetail.webTransDetail(item).getExtra()).toString());
                this.mHelperFactory.getDao().update(item);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "setHistory error");
        }
    }

    private List<DigestItem> getListFromDiffType(JSONObject object, boolean isLatest) {
        List<DigestItem> digestional;
        // A missing type reads as 0, which selects every entry.
        int type = object.optInt("type");
        Logger.d(TAG, "the get list type is " + type);
        if (type == QUERY_ALL) {
            // Start index 0 with count Integer.MAX_VALUE covers all entries, matching the
            // index/count pair used by the index query.
            digestional = this.mHelperFactory.getDao().queryDigests("", false, (int) QUERY_ALL, Integer.MAX_VALUE);
            // The refresh starts after the local read, so this call returns what was already
            // stored.
            if (isLatest) {
                DigestRefresher.getInstance().refresh();
            }
        } else if (type == QUERY_BY_TITLE) {
            digestional = this.mHelperFactory.getDao().queryDigests(object.optString("title"), true, (int) QUERY_ALL, Integer.MAX_VALUE);
        } else if (type != QUERY_BY_INDEX) {
            Logger.w(TAG, "unknown query type.");
            digestional = null;
        } else {
            // A missing index or count reads as 0.
            digestional = this.mHelperFactory.getDao().queryDigests("", false, object.optInt("index"), object.optInt("count"));
            if (isLatest) {
                DigestRefresher.getInstance().refresh();
            }
        }
        return digestional;
    }

    @NonNull
    private JSONObject getJsonObject(int scrollY, String extra) throws JSONException {
        JSONObject jsonObject;
        // Other top-level keys in extra are kept, and history is stored as a string holding JSON;
        // for example, empty extra with scrollY 120 gives {"history":"{\"scrollY\":120}"}.
        if (!TextUtils.isEmpty(extra)) {
            // Extra that is not valid JSON throws here, and setHistory catches the exception.
            jsonObject = new JSONObject(extra);
            JSONObject historyObj = jsonObject.optJSONObject("history");
            if (historyObj == null) {
                historyObj = new JSONObject();
            }
            historyObj.put("scrollY", scrollY);
            jsonObject.put("history", historyObj.toString());
        } else {
            jsonObject = new JSONObject();
            JSONObject historyObj = new JSONObject();
            historyObj.put("scrollY", scrollY);
            jsonObject.put("history", historyObj.toString());
        }
        return jsonObject;
    }

    /**
     * Returns false when any candidate file matches the stored SHA-256 digest. htmlPath is tried
     * first, then localUrl, then localUrl + ".html". For example, with no htmlPath and localUrl
     * "a/b", the result is true only if neither "a/b" nor "a/b.html" matches. With no htmlPath
     * match and no localUrl, the result is true.
     */
    private boolean verifyDigestFileFalsified(ContentEntity detail) {
        String digest = detail.getHtmlDigest();
        String filePath = detail.getHtmlPath();
        if (!TextUtils.isEmpty(filePath) && FileUtil.verifyModelSha256(filePath, digest)) {
            return false;
        }
        String localPath = detail.getLocalUrl();
        if (TextUtils.isEmpty(localPath)) {
            return true;
        }
        if (FileUtil.verifyModelSha256(localPath, digest)) {
            return false;
        }
        return !FileUtil.verifyModelSha256(localPath + ".html", digest);
    }
}
