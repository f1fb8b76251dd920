/*
 * Client side of a content-provider bridge that sends app data, messages and intent records to the
 * provider behind CONTENT_URI. Each public entry point validates its input, checks that the
 * resolved provider's package is signed like the awareness package, and then packs the payload
 * into a Bundle. That Bundle goes through callAccessProvider, the single place that talks to the
 * provider. Failures come back as Result bundles rather than exceptions. The only mutable state is
 * uri, which reportDataCrossUser rewrites for every later call on the same instance.
 */
package com.huawei.hiai.awareness.dataaccess;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.ContentProviderEx;
import com.huawei.hiai.awareness.dataaccess.message.Content;
import com.huawei.hiai.awareness.dataaccess.message.ContentData;
import com.huawei.hiai.awareness.dataaccess.message.InsightIntent;
import com.huawei.hiai.awareness.dataaccess.message.Message;
import com.huawei.hiai.awareness.dataaccess.message.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * awareness server client.
 *
 */
public class AwarenessClient {
    private static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hiai.awareness.externalData");

    /**
     * Shared upper bound for the content key count in sendMessage(Message), the DataBean content
     * and header entry counts, and the number of DataBeans in one Celia call.
     */
    private static final int MAX_SIZ = 100;

    private static final String DATA_ACCESS_METHOD = "reportData";

    private static final String MESSAGE_ACCESS_METHOD = "sendMessage";

    private static final String AWARENESS_PKG_NAME = "com.huawei.hiai";

    private static final String KEY_SESSION = "session";

    private static final String KEY_CONTENT = "content";

    private static final String DATA_SOURCE = "source";

    private static final String DATA_CONTENT = "Content";

    private static final String SHARE_INTENT_MESSAGE_NAME = "shareIntent";

    private static final String DELETE_INTENT_MESSAGE_NAME = "deleteIntent";

    private static final String DELETE_ENTITY_MESSAGE_NAME = "deleteEntity";

    /**
     * Applied by buildSession to every message built here, including the delete messages, not only
     * shareIntent.
     */
    private static final String SHARE_INTENT_MESSAGE_VERSION = "3.1";

    /**
     * Overrides the caller's session version in the public sendMessage(Message).
     */
    private static final String SEND_MESSAGE_MESSAGE_VERSION = "1.1";

    private static final String SEND_CELIA_DATA_METHOD = "sendCeliaData";

    private static final String ARG_UPDATE_SEND_CELIA_DATA_METHOD = "update";

    private static final String ARG_DELETE_SEND_CELIA_DATA_METHOD = "delete";

    private static final String CELIA_BUNDLE_KEY_DATA_BEAN_LIST = "dataBeanList";

    private static final String DATA_BEAN_KEY_HEADER = "header";

    private static final String DATA_BEAN_KEY_CONTENT = "content";

    private static final String MESSAGE_ACCESS_METHOD_V2 = "sendMessageV2";

    private static final String TAG = "AwarenessClient";

    private final Context context;

    /**
     * Starts as CONTENT_URI, and only its authority is used to reach the provider. Once
     * reportDataCrossUser replaces it with a user-specific URI, all later calls from this instance
     * use that URI. isAwarenessProvider still checks CONTENT_URI's authority.
     */
    private Uri uri = CONTENT_URI;

    public AwarenessClient(Context cont) {
        context = cont;
    }

    /**
     * Callers must run checkMessage first, because that check guarantees that the session and
     * content are non-null here.
     */
    private Bundle buildDataBundle(Message msg) {
        Bundle data = new Bundle();
        data.putString(KEY_SESSION, msg.getSession().toJsonString());
        data.putString(KEY_CONTENT, msg.getContent().toJsonString());
        return data;
    }

    private Session buildSession(String messageName) {
        final Session session = new Session();
        session.setMessageName(messageName);
        session.setMessageVersion(SHARE_INTENT_MESSAGE_VERSION);
        // Every built message is marked with source type "2".
        session.setSourceType("2");
        return session;
    }

    /**
     * Returns the provider's Bundle as is when it is non-null. A null reply to sendMessageV2
     * becomes notSupport (code 1002). Any other null reply, a missing client or any exception
     * becomes code 1001. The client is closed by try-with-resources on every path.
     */
    private Bundle callAccessProvider(String method, String arg, Bundle extras) {
        LogUtil.info(TAG, "callAccessProvider: " + method);
        try (ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(
                Objects.requireNonNull(uri.getAuthority()))) {
            if (client == null) {
                LogUtil.error(TAG, "contentProviderClient is null");
                return Result.connectServerError();
            }
            Bundle result = client.call(method, arg, extras);
            if (result != null) {
                return result;
            }
            // Back compat does not support the new interface, server will return null,
            // so we return a value to notify caller currently feature does't work.
            if (MESSAGE_ACCESS_METHOD_V2.equals(method)) {
                LogUtil.info(TAG, "server return null, means not support " + MESSAGE_ACCESS_METHOD_V2);
                return Result.notSupport();
            }
            LogUtil.error(TAG, "result is null");
            return Result.serverReturnNull();
        } catch (Exception e) {
            LogUtil.error(TAG, "call provider exception");
            return Result.connectServerError();
        }

    }

    /**
     * Fails with paramError for a null or empty list, or as soon as one element fails isValid. For
     * example, a list of three intents whose second one has no version is rejected without the
     * third being looked at.
     */
    private Bundle checkIntents(List<InsightIntent> intents) {
        if (intents == null || intents.isEmpty()) {
            LogUtil.error(TAG, "intents is empty");
            return Result.paramError();
        }
        for (InsightIntent intent : intents) {
            if (!isValid(intent)) {
                LogUtil.error(TAG, "intent invalid");
                return Result.paramError();
            }
        }
        return Result.success();
    }

    /**
     * Besides validating, this check fills an empty session package name with the calling app's
     * package name, so it mutates the caller's Message. The key-count limit applies only when
     * paramSizeFlag is true: 101 content keys fail with paramSizeError, and 100 pass.
     */
    private Bundle checkMessage(Message msg, boolean paramSizeFlag) {
        if (msg == null || msg.getSession() == null || msg.getContent() == null) {
            LogUtil.error(TAG, "Invalid message");
            return Result.paramError();
        }
        Session session = msg.getSession();
        String packageName = session.getPackageName();
        if (packageName == null || packageName.isEmpty()) {
            session.setPackageName(context.getPackageName());
        }
        Content content = msg.getContent();
        if (paramSizeFlag && content.getContentKeySize() > MAX_SIZ) {
            LogUtil.error(TAG, "Content is too big");
            return Result.paramSizeError();
        }

        String sessionJson = session.toJsonString();
        String contentJson = content.toJsonString();
        // Even when both parts are present, a serialization that yields null or an empty string is
        // rejected before anything is sent.
        if (sessionJson == null || sessionJson.isEmpty() || contentJson == null || contentJson.isEmpty()) {
            LogUtil.error(TAG, "session or content invalid");
            return Result.paramError();
        }

        return Result.success();
    }

    /**
     * Keeps the list order, producing one ContentData per intent, and each element must already
     * have passed checkIntents.
     */
    private Content convertContent(List<InsightIntent> intents) {
        List<ContentData> ret = new ArrayList<>();
        for (InsightIntent appControlData : intents) {
            ret.add(toContentData(appControlData));
        }
        Content content = new Content();
        content.setContentDatas(ret);
        return content;
    }

    /**
     * Serializes each DataBean to a JSON string holding "header" and "content". On a JSONException
     * the element is still added, carrying only the keys written before the failure. The list size
     * is not checked here, because callers enforce MAX_SIZ first.
     */
    private ArrayList<String> convertDataBeanList(List<DataBean> dataBeanList) {
        return dataBeanList.stream().map(dataBean -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(DATA_BEAN_KEY_HEADER, dataBean.getHeaderJsonFromBundle());
                jsonObject.put(DATA_BEAN_KEY_CONTENT, dataBean.getContent());
            } catch (JSONException e) {
                LogUtil.error(TAG, "convertDataBeanList, JSONException occurs.");
            }
            return jsonObject.toString();
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Puts the ids under the payload key "entityIds" inside one ContentData whose name is the
     * entity name.
     */
    private Content convertDeleteEntityContent(String entityName, String[] entityIds) {
        return convertContent(entityName, "entityIds", entityIds);
    }

    private Message convertDeleteEntityMessage(String entityName, String[] entityIds) {
        return convertMessage(DELETE_ENTITY_MESSAGE_NAME, convertDeleteEntityContent(entityName, entityIds));
    }

    /**
     * Puts the identifiers under the payload key "identifiers" inside one ContentData whose name
     * is the intent name.
     */
    private Content convertDeleteIntentContent(String intentName, String[] identifiers) {
        return convertContent(intentName, "identifiers", identifiers);
    }

    private Message convertDeleteIntentMessage(String intentName, String[] identifiers) {
        return convertMessage(DELETE_INTENT_MESSAGE_NAME, convertDeleteIntentContent(intentName, identifiers));
    }

    private Message convertMessage(String messageName, Content content) {
        final Message msg = new Message();
        msg.setSession(buildSession(messageName));
        msg.setContent(content);
        return msg;
    }

    private Message convertShareIntentMessage(List<InsightIntent> insights) {
        return convertMessage(SHARE_INTENT_MESSAGE_NAME, convertContent(insights));
    }

    /**
     * Returns false when the authority of CONTENT_URI resolves to no provider. It also returns
     * false when the resolved package's signature does not match the awareness package, so a
     * provider installed under that authority by another signer is refused.
     */
    private boolean isAwarenessProvider() {
        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            LogUtil.error(TAG, "pkgManager == null");
            return false;
        }
        boolean isAwerenessProvider = false;
        ProviderInfo providerInfo = pkgManager.resolveContentProvider(CONTENT_URI.getAuthority(), 0);
        if (providerInfo != null && providerInfo.applicationInfo != null) {
            String pkgName = providerInfo.applicationInfo.packageName;
            LogUtil.info(TAG, "pkgName " + pkgName);
            if (pkgManager.checkSignatures(AWARENESS_PKG_NAME, pkgName) == PackageManager.SIGNATURE_MATCH) {
                isAwerenessProvider = true;
            }
        }
        LogUtil.info(TAG, "isAwarenessProvider " + isAwerenessProvider);
        return isAwerenessProvider;
    }

    /**
     * Requires the identifier, name, version, action info and entity info to be non-null. Custom
     * form info and target info may be null, and toContentData still copies them.
     */
    private static boolean isValid(InsightIntent data) {
        return data != null && Stream.of(data.getIdentifier(), data.getIntentName(), data.getIntentVersion(),
                data.getIntentActionInfo(), data.getIntentEntityInfo()).noneMatch(Objects::isNull);
    }

    /**
     * A null input yields a ContentData carrying only the "intent" namespace header.
     */
    private static ContentData toContentData(InsightIntent data) {
        ContentData ret = new ContentData().setHeader("namespace", "intent");
        if (data != null) {
            ret.setHeader("name", data.getIntentName())
                    .setPayload("identifier", data.getIdentifier())
                    .setPayload("intentVersion", data.getIntentVersion())
                    .setPayload("intentActionInfo", data.getIntentActionInfo())
                    .setPayload("intentEntityInfo", data.getIntentEntityInfo())
                    .setPayload("customFormInfo", data.getCustomFormInfo())
                    .setPayload("intentTargetInfo", data.getIntentTargetInfo());
        }
        return ret;
    }

    /**
     * deleteCeliaData
     *
     * @param dataBeanList dataBeanList
     * @return Optional of the result bundle
     */
    public Optional<Bundle> deleteCeliaData(List<DataBean> dataBeanList) {
        LogUtil.info(TAG, "deleteCeliaData starts.");

        Bundle result = new Bundle();
        if (!isAwarenessProvider()) {
            LogUtil.error(TAG, "deleteCeliaData, isAwarenessProvider check failed.");
            return Optional.of(Result.connectServerError());
        }

        if (dataBeanList == null) {
            LogUtil.error(TAG, "deleteCeliaData, dataBeanList is null.");
            return Optional.of(Result.paramError());
        }

        if (dataBeanList.size() > MAX_SIZ) {
            LogUtil.error(TAG, "deleteCeliaData, the size of dataBeanList exceeds the limit.");
            return Optional.of(Result.paramSizeError());
        }

        Bundle args = new Bundle();
        args.putStringArrayList(CELIA_BUNDLE_KEY_DATA_BEAN_LIST, convertDataBeanList(dataBeanList));
        Bundle extras = callAccessProvider(SEND_CELIA_DATA_METHOD, ARG_DELETE_SEND_CELIA_DATA_METHOD, args);
        return Optional.ofNullable(extras);
    }

    /**
     * Delete all instance of given entity name.
     *
     * @param entityName entityName.
     * @param entityIds entityIds.
     * @return Delete entity result.
     */
    public Bundle deleteEntity(String entityName, String[] entityIds) {
        LogUtil.info(TAG, "deleteEntity: " + entityName);
        if (entityName == null) {
            LogUtil.error(TAG, "entityName is null");
            return Result.paramError();
        }
        return sendMessage(MESSAGE_ACCESS_METHOD_V2, convertDeleteEntityMessage(entityName, entityIds));
    }

    /**
     * Delete all instance of given intent name.
     *
     * @param intentName  intentName.
     * @param identifiers identifiers.
     * @return Delete intent result.
     */
    public Bundle deleteIntent(String intentName, String[] identifiers) {
        LogUtil.info(TAG, "deleteIntent: " + intentName);
        if (intentName == null) {
            LogUtil.error(TAG, "intentName is null");
            return Result.paramError();
        }
        return sendMessage(MESSAGE_ACCESS_METHOD_V2, convertDeleteIntentMessage(intentName, identifiers));
    }

    /**
     * reportData
     *
     * @param dataBean DataBean
     * @return boolean
     */
    public boolean reportData(DataBean dataBean) {
        if (dataBean == null || context == null) {
            LogUtil.error(TAG, "dataBean is null");
            return false;
        }

        if (!isAwarenessProvider()) {
            return false;
        }

        // getStringContent returns an empty string for a missing or non-string "source", so either
        // case is filled with the caller's package name.
        if (TextUtils.isEmpty(dataBean.getStringContent(DATA_SOURCE))) {
            dataBean.setContent(DATA_SOURCE, context.getPackageName());
        }

        // The "source" key added above counts toward the limit, so a bean with 100 content keys
        // and no source fails.
        if (dataBean.getContentSize() > MAX_SIZ || dataBean.getHeaderSize() > MAX_SIZ) {
            LogUtil.error(TAG, "Bundle is too big");
            return false;
        }

        // Copies the content JSON into the header bundle under "Content" after the size check. A
        // header of 100 entries therefore reaches the provider as 101. This also changes the
        // caller's DataBean.
        dataBean.getBundle().putString(DATA_CONTENT, dataBean.getContent());
        return Result.isSuccess(callAccessProvider(DATA_ACCESS_METHOD, null, dataBean.getBundle()));
    }

    /**
     * reportDataCrossUser
     *
     * @param dataBean DataBean
     * @return boolean
     */
    public boolean reportDataCrossUser(DataBean dataBean) {
        try {
            int userId = ActivityManagerEx.getCurrentUser();
            uri = ContentProviderEx.maybeAddUserId(CONTENT_URI, userId);
            LogUtil.info(TAG, "uerId is " + userId + " and uri is " + uri);
            return reportData(dataBean);
        } catch (Throwable e) {
            LogUtil.error(TAG, "reportDataCrossUser exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * sendMessage
     *
     * @param msg Message
     * @return boolean
     */
    public boolean sendMessage(Message msg) {
        LogUtil.info(TAG, "sendMessage");
        Optional.ofNullable(msg).map(Message::getSession)
                .ifPresent(session -> session.setMessageVersion(SEND_MESSAGE_MESSAGE_VERSION));
        return Result.isSuccess(sendMessage(MESSAGE_ACCESS_METHOD, msg, true));
    }

    private Bundle sendMessage(String method, Message msg) {
        return sendMessage(method, msg, false);
    }

    /**
     * Checks run in this order: context, then provider signature, then message. An unavailable
     * provider therefore hides parameter errors.
     */
    private Bundle sendMessage(String method, Message msg, boolean paramSizeFlag) {
        if (context == null) {
            LogUtil.error(TAG, "context is null");
            return Result.paramError();
        }
        if (!isAwarenessProvider()) {
            return Result.connectServerError();
        }
        Bundle check = checkMessage(msg, paramSizeFlag);
        if (!Result.isSuccess(check)) {
            return check;
        }
        return callAccessProvider(method, null, buildDataBundle(msg));
    }

    /**
     *
     * shareIntent
     *
     * @param intents List
     * @return Bundle
     */
    public Bundle shareIntent(List<InsightIntent> intents) {
        LogUtil.info(TAG, "shareIntent: " + (intents == null ? "null" : String.valueOf(intents.size())));
        Bundle check = checkIntents(intents);
        if (!Result.isSuccess(check)) {
            LogUtil.error(TAG, "missing param");
            return check;
        }
        return sendMessage(MESSAGE_ACCESS_METHOD_V2, convertShareIntentMessage(intents));
    }

    /**
     * updateCeliaData
     *
     * @param dataBeanList dataBeanList
     * @return Optional of the result bundle
     */
    public Optional<Bundle> updateCeliaData(List<DataBean> dataBeanList) {
        LogUtil.info(TAG, "updateCeliaData starts.");

        Bundle result = new Bundle();
        if (!isAwarenessProvider()) {
            LogUtil.error(TAG, "updateCeliaData, isAwarenessProvider check failed.");
            return Optional.of(Result.connectServerError());
        }

        if (dataBeanList == null) {
            LogUtil.error(TAG, "updateCeliaData, dataBeanList is null.");
            return Optional.of(Result.paramError());
        }

        if (dataBeanList.size() > MAX_SIZ) {
            LogUtil.error(TAG, "updateCeliaData, the size of dataBeanList exceeds the limit.");
            return Optional.of(Result.paramSizeError());
        }

        Bundle args = new Bundle();
        args.putStringArrayList(CELIA_BUNDLE_KEY_DATA_BEAN_LIST, convertDataBeanList(dataBeanList));
        result = callAccessProvider(SEND_CELIA_DATA_METHOD, ARG_UPDATE_SEND_CELIA_DATA_METHOD, args);
        return Optional.of(result);
    }

    /**
     * Delete all instance of given intent name.
     *
     * @param intentName intentName.
     * @return deleteIntent result.
     */
    public Bundle deleteIntent(String intentName) {
        return deleteIntent(intentName, new String[0]);
    }

    /**
     * The parameter named identifiers is the payload key, not the values: deleteEntity passes
     * "entityIds" and deleteIntent passes "identifiers".
     */
    private Content convertContent(String intentName, String identifiers, String[] valuesParams) {
        List<ContentData> contents = new ArrayList<>();
        contents.add(new ContentData().setHeader("namespace", "intent")
                .setHeader("name", intentName)
                .setPayload(identifiers, valuesParams));
        Content content = new Content();
        content.setContentDatas(contents);
        return content;
    }
}
