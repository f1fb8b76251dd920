/*
 * Gives callers one entry point for card views, ability queries, favorites, feedback and
 * templates. Most request methods first ask FastRequestFilter whether calls under their own key
 * come too often. If so, the caller's callback gets -5 "system is busy" at once. Otherwise the
 * call goes unchanged to the KitServerRemoteManager singleton. getTemplateFormInfo can instead
 * build form info locally, from template files, the request's intents and a content-card version
 * read from app metadata. getTemplateFormInfo, templateSync and initSync share state by writing
 * the caller's context into the static AppContext.context, so the latest caller's context replaces
 * any earlier one.
 */
package com.huawei.hag.abilitykit.api;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.dispatch.callback.AbilityInfosCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.AddToFavoriteCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.DispatchCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.DispatchCommonCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.QueryAbilityInfosCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.QueryDispatchInfoCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.RecommendCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.StartAbilityCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.TemplateFormInfoCallBack;
import com.huawei.hag.abilitykit.entities.CardInfo;
import com.huawei.hag.abilitykit.entities.request.RequestMsg;
import com.huawei.hag.abilitykit.proguard.AppContext;
import com.huawei.hag.abilitykit.proguard.AbilityUtils;
import com.huawei.hag.abilitykit.proguard.FastRequestFilter;
import com.huawei.hag.abilitykit.proguard.AbilityFormPresenter;
import com.huawei.hag.abilitykit.proguard.TemplateFormInfoTask;
import com.huawei.hag.abilitykit.proguard.KitServerRemoteManager;
import com.huawei.hag.abilitykit.proguard.TemplateSyncTask;
import com.huawei.hag.abilitykit.proguard.TemplateConvertPresenter;
import com.huawei.hag.abilitykit.proguard.TemplateConvertStrategy;
import com.huawei.hag.abilitykit.proguard.AbilityKitUtil;
import com.huawei.hag.abilitykit.proguard.TemplateFileUtil;
import com.huawei.hag.abilitykit.templateconvert.entities.DimensionInfo;
import com.huawei.hag.abilitykit.templateconvert.entities.Intent;
import com.huawei.hag.abilitykit.templateconvert.entities.ServiceInfo;
import com.huawei.hag.abilitykit.templateconvert.entities.TemplateEntity;
import com.huawei.hag.abilitykit.templateconvert.entities.TemplateFormInfo;
import com.huawei.hag.abilitykit.templateconvert.entities.TemplateFormInfoResp;
import com.huawei.hag.abilitykit.templateconvert.entities.VersionInfo;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;
import com.huawei.hag.abilitykit.utils.exception.MethodNotSupportException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state. Its only mutable field is the static singleton reference, and every
 * instance method either answers from local data or passes the call on to another singleton.
 */
public class KitSdkManager {
    private static final String TAG = "KitSdkManager";

    /**
     * Action flag value that sends getTemplateFormInfo down the local conversion branch instead of
     * the remote task. It is compared with equals against the caller info's action flag, so a null
     * flag takes the remote branch.
     */
    private static final String LOCAL_CONVERT_TEMPLATE = "00000001";

    /**
     * Set lazily by getInstance and never cleared in this class, so one object serves every caller
     * for the life of the process.
     */
    private static KitSdkManager sInstance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private KitSdkManager() {
    }

    /**
     * get a singleton instance
     * @return KitSdkManager object
     */
    public static KitSdkManager getInstance() {
        // The first null check runs without the lock, so calls after initialisation skip
        // synchronisation. The second check inside the lock stops two threads that both saw null
        // from each creating an instance.
        if (sInstance == null) {
            synchronized (KitSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new KitSdkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * get card view by ability info
     *
     * @param context         context from caller
     * @param param           json text with ability info
     * @param dispatchCallBack callback of get ability card view
     */
    public void getCardViewByAbilityInfo(Context context, String param, DispatchCallBack dispatchCallBack) {
        // Throttle keyed by the method name. When the filter reports a too-frequent call, the
        // callback is told -5 synchronously on the caller's thread and no remote request is made.
        if (FastRequestFilter.isFastRequest("getCardViewByAbilityInfo")) {
            AbilityKitUtil.logInfo(TAG, "getCardViewByAbilityInfo system is busy");
            dispatchCallBack.onLoadFailed(-5, "system is busy");
            return;
        }
        // Passes the context, raw JSON string and callback through unchanged; parsing and result
        // delivery belong to KitServerRemoteManager.
        KitServerRemoteManager.getInstance().getCardViewByAbilityInfo(context, param, dispatchCallBack);
    }

    /**
     * get card view by intent json
     *
     * @param context       context from caller
     * @param param         intent json
     * @param commonCallBack callBack of intent card
     */
    public void getCardViewByIntent(Context context, String param, DispatchCallBack commonCallBack) {
        // Same busy check as getCardViewByAbilityInfo, under the key "getCardViewByIntent", and
        // the callback again hears -5 before the method returns.
        if (FastRequestFilter.isFastRequest("getCardViewByIntent")) {
            AbilityKitUtil.logInfo(TAG, "getCardViewByIntent system is busy");
            commonCallBack.onLoadFailed(-5, "system is busy");
            return;
        }
        KitServerRemoteManager.getInstance().getCardViewByIntent(context, param, commonCallBack);
    }

    /**
     * Throttles under "getRecommendCardView", then hands the raw param string and callback to the
     * remote manager; nothing in the parameter is parsed or checked here.
     */
    public void getRecommendCardView(Context context, String param, DispatchCommonCallBack commonCallBack) {
        if (FastRequestFilter.isFastRequest("getRecommendCardView")) {
            AbilityKitUtil.logInfo(TAG, "getRecommendCardView system is busy");
            commonCallBack.onLoadFailed(-5, "system is busy");
            return;
        }
        KitServerRemoteManager.getInstance().getRecommendCardView(context, param, commonCallBack);
    }

    /**
     * filterAndCheckAbilityByCapability Fast-App filtering and capability checking.
     *
     * @param context       context
     * @param paramsMap     params from callers
     * @param abilityInfosCallBack filtering result call back
     */
    public void filterAndCheckAbilityByCapability(Context context, String paramsMap,
                                                  AbilityInfosCallBack abilityInfosCallBack) {
        // AbilityInfosCallBack reports through onFailed rather than onLoadFailed, but the code and
        // message for the busy case match the card view methods.
        if (FastRequestFilter.isFastRequest("filterAndCheckAbilityByCapability")) {
            AbilityKitUtil.logInfo(TAG, "filterAndCheckAbilityByCapability system is busy");
            abilityInfosCallBack.onFailed(-5, "system is busy");
            return;
        }
        KitServerRemoteManager.getInstance().filterAndCheckAbilityByCapability(context, paramsMap, abilityInfosCallBack);
    }

    /**
     * get ability infos using query parameters.
     *
     * @param context context
     * @param param ability query parameters.
     * @param queryAbilityInfosCallBack query ability infos result call back.
     */
    public void getAbilitiesByIntents(Context context, String param,
                                      QueryAbilityInfosCallBack queryAbilityInfosCallBack) {
        // Logs the busy case at warn level, where most sibling methods log at info; the callback
        // still receives -5 "system is busy".
        if (FastRequestFilter.isFastRequest("getAbilitiesByIntents")) {
            AbilityKitUtil.logWarn(TAG, "getAbilitiesByIntents system is busy");
            queryAbilityInfosCallBack.onFailed(-5, "system is busy");
            return;
        }
        KitServerRemoteManager.getInstance().getAbilitiesByIntents(context, param, queryAbilityInfosCallBack);
    }

    /**
     * query dispatch platform info.
     *
     * @param params message from caller.
     * @param queryCallBack  query result callback
     */
    public void getDeviceDispatchInfo(String params, QueryDispatchInfoCallBack queryCallBack) {
        // onQueryFailed takes only a code, so the busy case reports -5 without a message. No
        // context is needed because queryDeviceDispatchInfo is called with just the params string.
        if (FastRequestFilter.isFastRequest("getDeviceDispatchInfo")) {
            AbilityKitUtil.logInfo(TAG, "getDeviceDispatchInfo system is busy");
            queryCallBack.onQueryFailed(-5);
            return;
        }
        KitServerRemoteManager.getInstance().queryDeviceDispatchInfo(params, queryCallBack);
    }

    /**
     * start Ability By AbilityInfo
     *
     * @param context         context from caller
     * @param param           json text with ability info
     * @param startAbilityCallBack callback of start ability
     */
    public void startAbilityByAbilityInfo(Context context, String param,
                                          StartAbilityCallBack startAbilityCallBack) {
        // Busy check under "startAbilityByAbilityInfo"; when it passes, the whole request,
        // including any error reporting, is left to the remote manager.
        if (FastRequestFilter.isFastRequest("startAbilityByAbilityInfo")) {
            AbilityKitUtil.logInfo(TAG, "startAbilityByAbilityInfo system is busy");
            startAbilityCallBack.onFailed(-5, "system is busy");
            return;
        }
        KitServerRemoteManager.getInstance().startAbilityByAbilityInfo(context, param, startAbilityCallBack);
    }

    /**
     * get recommend infos using query parameters.
     *
     * @param context context
     * @param param recommend query parameters.
     * @param queryRecommendCallBack query recommend infos result call back.
     */
    public void getRecInfosByIntents(Context context, String param,
                                     RecommendCallBack queryRecommendCallBack) {
        // Busy check under "getRecInfosByIntents" before the query parameters are passed on
        // untouched.
        if (FastRequestFilter.isFastRequest("getRecInfosByIntents")) {
            AbilityKitUtil.logInfo(TAG, "getRecInfosByIntents system is busy");
            queryRecommendCallBack.onFailed(-5, "system is busy");
            return;
        }
        KitServerRemoteManager.getInstance().getRecInfosByIntents(context, param, queryRecommendCallBack);
    }

    /**
     * add intentCards to favorite
     * @param context context from caller
     * @param param json msg
     * @param addToFavoriteCallBack Result CallBack
     */
    public void addToFavorite(Context context, String param,
                              AddToFavoriteCallBack addToFavoriteCallBack) {
        // The busy rejection passes null as the third callback argument, since no result data
        // exists when the request never leaves this class.
        if (FastRequestFilter.isFastRequest("addToFavorite")) {
            AbilityKitUtil.logWarn(TAG, "addToFavorite system is busy");
            addToFavoriteCallBack.onFailed(-5, "system is busy",
                    null);
            return;
        }
        KitServerRemoteManager.getInstance().addToFavorite(context, param, addToFavoriteCallBack);
    }

    /**
     * Report feedback info
     * @param context context
     * @param param msg
     */
    public void reportFeedbackInfo(Context context, String param) {
        // The context parameter is not used; only the param string reaches the remote manager.
        // There is no throttle and no callback, so the caller gets no result.
        KitServerRemoteManager.getInstance().reportFeedbackInfo(param);
    }

    /**
     * Remove feedback data
     * @param context context
     * @param param msg
     */
    public void removeFeedbackData(Context context, String param) {
        // As with reportFeedbackInfo, the context is ignored and no throttle or callback applies.
        KitServerRemoteManager.getInstance().removeFeedbackData(param);
    }

    /**
     * Get Template Form Info
     * @param context context
     * @param requestMsg msg
     * @param templateFormInfoCallBack callBack
     */
    public void getTemplateFormInfo(Context context, String requestMsg,
                                    TemplateFormInfoCallBack templateFormInfoCallBack) {
        AbilityKitUtil.logInfo(TAG, "getTemplateFormInfo starts.");
        // A null or empty request is rejected with -4 before the throttle is consulted, so such
        // calls never reach FastRequestFilter.
        if (requestMsg == null || "".equals(requestMsg)) {
            AbilityKitUtil.logError(TAG, "requestMsg is null or empty string");
            templateFormInfoCallBack.onFailed(-4,
                    "requestMsg param error.");
            return;
        }
        if (FastRequestFilter.isFastRequest("getTemplateFormInfo")) {
            AbilityKitUtil.logInfo(TAG, "getTemplateFormInfo system is busy");
            templateFormInfoCallBack.onFailed(-5,
                    "system is busy");
            return;
        }
        RequestMsg request;
        try {
            // Gson maps the JSON onto RequestMsg. Malformed JSON throws JsonSyntaxException, which
            // is reported as -3 "parse error".
            request = new Gson().fromJson(requestMsg, RequestMsg.class);
        } catch (JsonSyntaxException e) {
            AbilityKitUtil.logError(TAG, "convert failed.");
            templateFormInfoCallBack.onFailed(-3, "parse error");
            return;
        }
        // Gson can return null without throwing, for example for the JSON literal null, so that
        // case gets the same -3 result as a syntax error.
        if (request == null) {
            AbilityKitUtil.logError(TAG, "param is null");
            templateFormInfoCallBack.onFailed(-3, "parse error");
            return;
        }

        // Caller info is needed by both branches below: its action flag picks the branch, and its
        // package name gates local conversion.
        if (request.getCallerInfo() == null) {
            AbilityKitUtil.logError(TAG, "callerInfo is null");
            templateFormInfoCallBack.onFailed(-4, "requestMsg param error.");
            return;
        }

        // Only an exact match of the action flag leads to local conversion; any other flag,
        // including null, falls through to the remote task path.
        if (LOCAL_CONVERT_TEMPLATE.equals(request.getCallerInfo().getActionFlag())) {
            AbilityKitUtil.logInfo(TAG, "ActionFlag is dispatching to convert template in local.");
            TemplateConvertPresenter presenter = TemplateConvertPresenter.getInstance();

            // only requests from the suggestion app with complete intents are converted locally
            boolean isValidRequest = false;
            if (request.getCallerInfo() != null
                    && "com.huawei.ohos.suggestion".equals(request.getCallerInfo().getPackageName())) {
                List<Intent> requestIntents = request.getIntents();
                // A missing or empty intent list leaves isValidRequest false. Otherwise every
                // intent needs a non-empty intentSn, a serviceInfo, and non-empty materialType,
                // intentName and bundleName. The first intent that fails stops the scan and
                // rejects the whole request.
                if (requestIntents != null && requestIntents.size() != 0) {
                    isValidRequest = true;
                    for (Intent intent : requestIntents) {
                        if (TextUtils.isEmpty(intent.getIntentSn())) {
                            AbilityKitUtil.logError("TemplateConvertPresenter", "checkRequestMsg: intentSn is empty.");
                            isValidRequest = false;
                            break;
                        }
                        ServiceInfo serviceInfo = intent.getServiceInfo();
                        if (serviceInfo == null) {
                            AbilityKitUtil.logError("TemplateConvertPresenter", "checkRequestMsg: invalid serviceInfo.");
                            isValidRequest = false;
                            break;
                        }
                        if (TextUtils.isEmpty(serviceInfo.getMaterialType())
                                || TextUtils.isEmpty(serviceInfo.getIntentName())
                                || TextUtils.isEmpty(serviceInfo.getBundleName())) {
                            AbilityKitUtil.logError("TemplateConvertPresenter",
                                    "checkRequestMsg: invalid materialType or intentName.");
                            isValidRequest = false;
                            break;
                        }
                    }
                } else {
                    AbilityKitUtil.logError("TemplateConvertPresenter", "checkRequestMsg: invalid intents.");
                }
            } else {
                AbilityKitUtil.logError("TemplateConvertPresenter", "checkRequestMsg: invalid caller info.");
            }

            // Rejections in this branch go through presenter.notifyFormInfoCallBack with -4, not
            // straight to the callback, so the presenter handles delivery.
            if (!isValidRequest || templateFormInfoCallBack == null) {
                AbilityKitUtil.logError("TemplateConvertPresenter", "convertTemplate, requestMsg is invalid.");
                presenter.notifyFormInfoCallBack(templateFormInfoCallBack, -4, "requestMsg param error.", null);
                return;
            }

            // Stored before any template work in the process-wide static that templateSync and
            // initSync also set, so later steps see this caller's context.
            AppContext.context = context;
            // The strategy comes from the presenter. Its mLock serialises template file lookups,
            // and its convertFormInfo builds the final form for each intent.
            TemplateConvertStrategy strategy = presenter.store;
            AbilityKitUtil.logInfo("TemplateConvertStrategy", "convertTemplate start");
            List<Intent> intents = request.getIntents();
            String formInfoData;
            if (intents != null && !intents.isEmpty()) {
                // The highest supported content-card version comes from another package's
                // application metadata. It defaults to 0.0 and is read once per request, then used
                // to filter every template's versionInfo entries.
                Float supportVersion = AbilityUtils.getApplicationMetaData(context, "com.huawei.ohos.famanager",
                        "support-content-card-version", Float.valueOf(0.0F));
                List<TemplateEntity> templateEntities = new ArrayList<>();
                // Each intent is handled on its own. Any failure below skips only that intent with
                // continue, so the output can hold fewer entities than there were intents, and
                // possibly none.
                for (Intent intent : request.getIntents()) {
                    if (intent == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "intent is invalid");
                        continue;
                    }
                    ServiceInfo serviceInfo = intent.getServiceInfo();
                    if (serviceInfo == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "serviceInfo is null");
                        continue;
                    }
                    String intentName = serviceInfo.getIntentName();
                    String materialType = serviceInfo.getMaterialType();

                    // read the local template file for this intent
                    String template;
                    // The lock covers only the file name lookup and read. Parsing and conversion
                    // run outside it, so concurrent requests wait only for file access.
                    synchronized (strategy.mLock) {
                        if (context == null) {
                            AbilityKitUtil.logError("TemplateConvertStrategy",
                                    "getTemplateContentFromLocal context is null");
                            template = "";
                        } else if (!TextUtils.isEmpty(intentName) && !TextUtils.isEmpty(materialType)) {
                            // The template file name comes from config, keyed by intentName and
                            // materialType. A null context, an empty key or an empty file name all
                            // leave template as "", and that intent is skipped just below.
                            String fileName = TemplateFileUtil.getFileNameFromConfig(context, intentName, materialType);
                            if (TextUtils.isEmpty(fileName)) {
                                AbilityKitUtil.logWarn("TemplateConvertStrategy", "fileName is empty");
                                template = "";
                            } else {
                                template = TemplateFileUtil.readTemplateFile(fileName);
                            }
                        } else {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "intentName or materialType is empty");
                            template = "";
                        }
                    }
                    if (TextUtils.isEmpty(template)) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "template is empty");
                        continue;
                    }
                    // The fresh object is overwritten by the parse result. A parse failure skips
                    // the intent, so the placeholder is never used.
                    TemplateFormInfo templateFormInfo = new TemplateFormInfo();
                    try {
                        templateFormInfo = new Gson().fromJson(template, TemplateFormInfo.class);
                    } catch (JsonSyntaxException e) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "failed to fromJson, template is invalid");
                        continue;
                    }

                    // A template is usable only if packageName, moduleName, serviceName, formName
                    // and displayForm are non-empty, formIntentInfo is present and versionInfo has
                    // at least one entry. Each failing step logs a different message.
                    boolean isValidTemplate;
                    if (templateFormInfo == null) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "fa templateFormInfo is null");
                        isValidTemplate = false;
                    } else if (!TextUtils.isEmpty(templateFormInfo.getPackageName())
                            && !TextUtils.isEmpty(templateFormInfo.getModuleName())
                            && !TextUtils.isEmpty(templateFormInfo.getServiceName())) {
                        if (!TextUtils.isEmpty(templateFormInfo.getFormName())
                                && templateFormInfo.getFormIntentInfo() != null
                                && !TextUtils.isEmpty(templateFormInfo.getDisplayForm())) {
                            if (templateFormInfo.getVersionInfo() != null
                                    && templateFormInfo.getVersionInfo().size() != 0) {
                                isValidTemplate = true;
                            } else {
                                AbilityKitUtil.logError("TemplateConvertStrategy", "versionInfo is invalid");
                                isValidTemplate = false;
                            }
                        } else {
                            AbilityKitUtil.logError("TemplateConvertStrategy", "templateFormInfo is invalid");
                            isValidTemplate = false;
                        }
                    } else {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "fa templateFormInfo is invalid");
                        isValidTemplate = false;
                    }
                    if (!isValidTemplate) {
                        AbilityKitUtil.logError("TemplateConvertStrategy",
                                "templateFormInfo is invalid intentName: " + intentName + " materialType: "
                                + materialType);
                        continue;
                    }

                    // find the dimension info matching the requested card dimension
                    DimensionInfo dimensionInfo = new DimensionInfo();
                    CardInfo cardInfo = intent.getCardInfo();
                    // Defaults to "2*2" when the intent has no card info or an empty ability
                    // dimension. For example, a card asking for "2*4" matches only candidates
                    // whose dimension string is exactly "2*4".
                    String dimension = "2*2";
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getAbilityDimension())) {
                        dimension = cardInfo.getAbilityDimension();
                    }
                    List<VersionInfo> versionInfos = templateFormInfo.getVersionInfo();
                    boolean isDimensionMatched = false;
                    if (versionInfos != null && !versionInfos.isEmpty()) {
                        // The label lets the first matching dimension end both loops. Versions are
                        // scanned in list order, so the first version that passes the check and
                        // has the wanted dimension wins, even if a later one is newer.
                        versionLoop:
                        for (VersionInfo versionInfo : versionInfos) {
                            List<DimensionInfo> dimensionInfos = versionInfo.getDimensionInfos();
                            if (dimensionInfos == null || dimensionInfos.isEmpty()) {
                                AbilityKitUtil.logError("TemplateConvertStrategy", "dimensionInfos is invalid");
                                continue;
                            }
                            try {
                                // The version string is parsed as a Float; a null or non-numeric
                                // value skips this entry. With supportVersion 2.0, version "3.0"
                                // is skipped and "1.5" is kept. With the 0.0 default, every
                                // version above 0 is skipped.
                                Float version = Float.valueOf(versionInfo.getVersion());
                                if (supportVersion < version) {
                                    AbilityKitUtil.logError("TemplateConvertStrategy", "version is not supported");
                                    continue;
                                }
                            } catch (NumberFormatException | NullPointerException e) {
                                AbilityKitUtil.logError("TemplateConvertStrategy", "failed to format number");
                                continue;
                            }
                            for (DimensionInfo candidate : dimensionInfos) {
                                if (dimension.equals(candidate.getDimension())) {
                                    dimensionInfo.setDimension(dimension);
                                    dimensionInfo.setMinContentCapacity(candidate.getMinContentCapacity());
                                    dimensionInfo.setMaxContentCapacity(candidate.getMaxContentCapacity());
                                    isDimensionMatched = true;
                                    break versionLoop;
                                }
                            }
                        }
                    } else {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "versionInfo is invalid");
                    }

                    Optional<TemplateFormInfo> convertedTemplate;
                    if (!isDimensionMatched) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "failed to check dimension");
                        convertedTemplate = Optional.empty();
                    } else if (dimensionInfo.getMaxContentCapacity() > 0
                            && dimensionInfo.getMinContentCapacity() > 0) {
                        int minContentCapacity = dimensionInfo.getMinContentCapacity();
                        JsonArray contentInfo = intent.getServiceInfo().getContentInfo();
                        if (contentInfo != null && contentInfo.size() >= minContentCapacity) {
                            try {
                                // A clone of the parsed template goes to convertFormInfo with the
                                // intent and the matched dimension; an empty Optional from it
                                // skips the intent below.
                                convertedTemplate = strategy.convertFormInfo(templateFormInfo.clone(),
                                        intent, dimensionInfo);
                            } catch (CloneNotSupportedException e) {
                                AbilityKitUtil.logError("TemplateConvertStrategy", "failed to clone TemplateFormInfo");
                                convertedTemplate = Optional.empty();
                            }
                        } else {
                            AbilityKitUtil.logError("TemplateConvertStrategy",
                                    "contentInfo size is less than minContentCapacity");
                            AbilityKitUtil.logError("TemplateConvertStrategy",
                                    "maxContentCapacity or minContentCapacity is invalid");
                            convertedTemplate = Optional.empty();
                        }
                    } else {
                        AbilityKitUtil.logError("TemplateConvertStrategy",
                                "maxContentCapacity or minContentCapacity is invalid");
                        convertedTemplate = Optional.empty();
                    }
                    if (!convertedTemplate.isPresent()) {
                        AbilityKitUtil.logError("TemplateConvertStrategy", "convertedTemplate is invalid");
                        continue;
                    }

                    // Each entity wraps a one-element response list and carries the intent's
                    // intentSn, so the caller can pair each result with the intent that produced
                    // it.
                    ArrayList<TemplateFormInfoResp> formInfoResps = new ArrayList<>();
                    TemplateFormInfo convertedFormInfo = convertedTemplate.get();
                    TemplateFormInfoResp resp = new TemplateFormInfoResp();
                    resp.setName(convertedFormInfo.getFormName());
                    resp.setPackageName(convertedFormInfo.getPackageName());
                    resp.setServiceName(convertedFormInfo.getServiceName());
                    resp.setModuleName(convertedFormInfo.getModuleName());
                    resp.setDimension(convertedFormInfo.getDimension());
                    // formIntentInfo is turned back into a JSON string inside the response instead
                    // of being kept as a nested object.
                    resp.setFormIntentInfo(new Gson().toJson(convertedFormInfo.getFormIntentInfo()));
                    formInfoResps.add(resp);
                    TemplateEntity entity = new TemplateEntity();
                    entity.setTemplateFormInfos(formInfoResps);
                    entity.setIntentSn(intent.getIntentSn());
                    templateEntities.add(entity);
                }
                // Gson writes an empty list as "[]", not "", so when every intent was skipped the
                // callback still gets code 0 with "[]".
                formInfoData = new Gson().toJson(templateEntities);
            } else {
                AbilityKitUtil.logError("TemplateConvertStrategy", "intents is invalid");
                formInfoData = "";
            }
            // Only the "" set in the else branch above leads to -1 "network no data".
            if (TextUtils.isEmpty(formInfoData)) {
                AbilityKitUtil.logError("TemplateConvertPresenter", "convertTemplate, formInfoData is empty.");
                presenter.notifyFormInfoCallBack(templateFormInfoCallBack, -1, "network no data", null);
            } else {
                // On success, the same JSON string is passed both as the message and as the data.
                presenter.notifyFormInfoCallBack(templateFormInfoCallBack, 0, formInfoData, formInfoData);
            }
        } else {
            KitServerRemoteManager manager = KitServerRemoteManager.getInstance();
            // When any argument is invalid the method only logs, and the callback is never
            // invoked.
            if (context != null && !TextUtils.isEmpty(requestMsg) && templateFormInfoCallBack != null) {
                // The remote manager decides whether this API may be used; if not, the caller
                // hears -103 synchronously.
                if (!manager.canIUseApi("getTemplateFormInfo")) {
                    AbilityKitUtil.logError("KitServerRemoteManager", "invalid api name:getTemplateFormInfo");
                    templateFormInfoCallBack.onFailed(-103, "api do not use");
                } else {
                    // The request runs asynchronously on PriorityThreadPoolUtil, so this method
                    // returns before the callback fires.
                    PriorityThreadPoolUtil.executor(
                            new TemplateFormInfoTask(manager, 2, requestMsg, templateFormInfoCallBack));
                }
            } else {
                AbilityKitUtil.logError("KitServerRemoteManager", "getTemplateFormInfo, invalid argument(s).");
            }
        }
    }

    /**
     * get releaseCardView
     *
     * @param abilityKitCardView abilitycardview
     * @return ret
     */
    public boolean releaseCardView(AbilityKitCardView abilityKitCardView) {
        // A null view counts as nothing to release and reports true.
        if (abilityKitCardView == null) {
            AbilityKitUtil.logError(TAG, "releaseCardView: abilityKitCardView is null");
            return true;
        }
        long formId;
        try {
            // getFormId can throw MethodNotSupportException; in that case nothing is deleted and
            // the result is false.
            formId = abilityKitCardView.getFormId();
        } catch (MethodNotSupportException e) {
            AbilityKitUtil.logError(TAG, "method not support");
            return false;
        }

        // A zero or negative id means the view holds no form, so true is returned without calling
        // the presenter.
        if (formId <= 0) {
            AbilityKitUtil.logInfo(TAG, "releaseCardView: abilityKitCardView doesn't have form view.");
            return true;
        }
        AbilityFormPresenter presenter = AbilityFormPresenter.getInstance();
        // The result is whatever AbilityFormPresenter.deleteForm reports for this form id.
        return presenter.deleteForm(formId);
    }

    /**
     * check whether kit sdk can use target api or not.
     *
     * @param apiName API name.
     * @return use the API or not.
     */
    public boolean canIUseApi(String apiName) {
        // Pure delegation, with no throttle; the answer comes entirely from
        // KitServerRemoteManager.
        return KitServerRemoteManager.getInstance().canIUseApi(apiName);
    }

    /**
     * get Feature Support Info
     * @param context context
     * @return result
     */
    public String getFeatureSupportInfo(Context context) {
        // Returns "" rather than a JSON document when no context is given.
        if (context == null) {
            AbilityKitUtil.logError(TAG, "getFeatureSupportInfo context is null");
            return "";
        }
        String featureType = "CONTENT_CARD";
        String featureVersion = "";
        String key = "support-content-card-version";
        Float defaultValue = 0f;
        // The Float default is unboxed for the comparison, so featureVersion stays "" when the
        // metadata is missing or exactly 0. A stored 2.0 gives "2.0".
        float applicationMetaData = AbilityUtils.getApplicationMetaData(context,
                "com.huawei.ohos.famanager", key, defaultValue);
        if (applicationMetaData != defaultValue) {
            featureVersion = String.valueOf(applicationMetaData);
        }
        // The result looks like
        // {"supportFeatureInfo":[{"featureType":"CONTENT_CARD","featureVersion":"2.0","extInfo":{}}]}.
        JSONObject featureInfoJson = new JSONObject();
        try {
            HashMap<String, Object> innerMap = new HashMap<>();
            innerMap.put("featureType", featureType);
            innerMap.put("featureVersion", featureVersion);
            innerMap.put("extInfo", new JSONObject());
            JSONObject featureInfo = new JSONObject(innerMap);
            JSONArray featureInfoJsonArray = new JSONArray();
            featureInfoJsonArray.put(featureInfo);
            featureInfoJson.put("supportFeatureInfo", featureInfoJsonArray);
        } catch (JSONException jsonException) {
            // If a put fails, the exception is logged and whatever was built so far is still
            // returned, at worst "{}".
            AbilityKitUtil.logError("MetaDataUtil", "getFeatureSupportInfo, JSONException");
        }
        return String.valueOf(featureInfoJson);
    }

    /**
     * Has no callback, so every rejection below (busy, null context, wrong caller, too soon, bad
     * params) just logs and returns.
     */
    public void templateSync(Context context, int minInterval) {
        AbilityKitUtil.logInfo(TAG, "templateSync start");
        if (FastRequestFilter.isFastRequest("templateSync")) {
            AbilityKitUtil.logInfo(TAG, "templateSync system is busy");
            return;
        }
        KitServerRemoteManager manager = KitServerRemoteManager.getInstance();
        AbilityKitUtil.logInfo("KitServerRemoteManager", "templateSync is called");
        if (context == null) {
            AbilityKitUtil.logInfo("KitServerRemoteManager", "templateSync context is null, return");
            return;
        }
        AppContext.context = context;
        // During a Binder call this is the remote caller's uid, so the package check below looks
        // at who invoked the sync, not at this process.
        int callingUid = Binder.getCallingUid();
        String callerPackageName = context.getPackageManager().getNameForUid(callingUid);
        AbilityKitUtil.logInfo("KitServerRemoteManager", callerPackageName);
        if (!"com.huawei.ohos.suggestion".equals(callerPackageName)) {
            AbilityKitUtil.logWarn("KitServerRemoteManager", "The package name fails to pass the verification, return");
            return;
        }
        // interval in hours, defaults to 4 when not positive
        int intervalHours = minInterval <= 0 ? 4 : minInterval;
        // The time of the last successful sync is stored as a millisecond string under a
        // preferences name built from the allowed caller package. It defaults to "0".
        String lastSyncTime = AbilityKitUtil.getPreferenceStr(context,
                AbilityKitUtil.buildSpName("com.huawei.ohos.suggestion", "_AbilityKit_Template"),
                "abilityKitSdk_sp_last_sync_success_ts", "0");
        // With the default 4 hours the threshold is 14,400,000 ms, so a sync 3 hours after the
        // last success returns early. A stored "0" makes the gap the current epoch time, so a
        // first sync always goes ahead.
        if (System.currentTimeMillis() - Long.parseLong(lastSyncTime) < TimeUnit.HOURS.toMillis(intervalHours)) {
            AbilityKitUtil.logInfo("KitServerRemoteManager",
                    "the last sync time gap does not exceed the threshold, return");
            return;
        }
        // The request body carries the verified caller package name and the fixed SDK version
        // "9.0".
        JSONObject params = new JSONObject();
        try {
            params.put("packageName", callerPackageName);
            params.put("KitSdkVer", "9.0");
        } catch (JSONException e) {
            AbilityKitUtil.logInfo("KitServerRemoteManager",
                    "templateSync jsonObject put param exception -> " + e.getClass().getSimpleName());
            return;
        }
        AbilityKitUtil.logInfo("KitServerRemoteManager", "templateSync starts to request uri");
        // The sync runs asynchronously on the thread pool. This method only reads the last-sync
        // timestamp and never writes it.
        PriorityThreadPoolUtil.executor(new TemplateSyncTask(manager, 2, params));
    }

    /**
     * Sets the shared context, then runs the remote manager's initSync on the calling thread.
     * scheduleUnbind is called only after the fetch returns, and the fetch result code is passed
     * back unchanged.
     */
    public int initSync(Context context) {
        AbilityKitUtil.logInfo(TAG, "initSync start");
        AppContext.context = context;
        KitServerRemoteManager kitServerRemoteManager = KitServerRemoteManager.getInstance();
        int fetchResult = kitServerRemoteManager.initSync();
        kitServerRemoteManager.scheduleUnbind();
        AbilityKitUtil.logInfo(TAG, "initSync end. result is " + fetchResult);
        return fetchResult;
    }
}
