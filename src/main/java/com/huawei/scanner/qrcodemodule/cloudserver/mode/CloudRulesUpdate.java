/*
 * Downloads the cloud rule table page by page at most about once a week and saves the merged
 * result to query_cache.json. doCheckForRuleListUpdate checks the mode, entry point and network,
 * then startQueryCacheRequest compares the stored download hour with the current hour. getResult
 * follows nextIdx recursively, appending each page to mRuleList. It ends with either the last page
 * or an empty Optional when the cloud has nothing newer. applyCacheResult writes the file and the
 * timestamp, while FailComsumer restarts the download from index 0 when an error occurs.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.mode;

import com.google.gson.Gson;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.basicmodule.util.report.OperationReporter;
import com.huawei.scanner.basicmodule.util.report.OpsReporterUtil;
import com.huawei.scanner.qrcodemodule.cloudserver.CloudRuleListUpdateApi;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean.Rule;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.CacheQueryResp;
import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.CloudRulesQuery;
import com.huawei.scanner.qrcodemodule.presenter.handler.HandleProcess;
import com.huawei.scanner.qrcodemodule.util.CloudJsonUtil;

import app.log.Logger;
import app.core.common.log.MessageMasker;
import app.util.FlagUtils;
import app.util.SfpLabelUtil;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 云侧规则更新类
 */
public class CloudRulesUpdate implements CloudRuleListUpdateApi {
    private static final String TAG = "CloudRulesUpdate";

    // 记录云侧数据下载时间（小时）的键
    private static final String DOWNLOAD_CLOUD_DATA_TIME = "cloud_code_data";

    /**
     * The number of retries allowed after the first failed attempt.
     */
    private static final int REQUEST_RULE_TABLE_COUNT = 3;

    private static final int TIME_HOURS_ONE_DAY = 24;

    private static final int TIME_DAYS_ONE_WEEK = 7;

    private static final int TIME_MINUTES_OR_SECONDS = 60;

    private static final int TIME_MILLIS_ONE_SECOND = 1000;

    // 请求无异常未更新结果码
    private static final String CLOUD_RETURN_RULE_NOT_UPDATE = "00203001";

    private static final String CLOUD_RETURN_SYS_INSIDE_ERROR = "00201001";

    private static final String CLOUD_RETURN_SYS_BUSY_ERROR = "00201002";

    private static final String CLOUD_RETURN_PARA_ERROR = "00202001";

    /**
     * Loaded from query_cache.json at the start of each check. A cloud version that is not above
     * it counts as no update.
     */
    private int mCacheVersion = 0;

    /**
     * The hour count captured when a download starts. It is passed to the ops reports on both the
     * error path and the success path.
     */
    private long mStartRequestTime = 0L;

    private static final int CLOUD_RULE_LIST_CAPACITY = 1000;

    /**
     * Static, so once any instance saves new rules, later weekly checks skip the download. Nothing
     * in this class sets it back to false.
     */
    private static volatile Boolean isUpdated = false;

    /**
     * Collects the rules from all pages of one attempt. It is cleared when each attempt starts and
     * ends up inside the response written to disk.
     */
    private ArrayList<Rule> mRuleList = new ArrayList<>(CLOUD_RULE_LIST_CAPACITY);

    /**
     * Resolved from Koin when the instance is constructed, so OperationReporter has to be
     * registered by then.
     */
    private OperationReporter operationReporter = KoinJavaComponent.get(OperationReporter.class);

    private CloudRulesQuery mCloudRulesQuery;

    public CloudRulesUpdate(CloudRulesQuery cloudRulesQuery) {
        mCloudRulesQuery = cloudRulesQuery;
    }

    /**
     * 初始化定时下载规则事件
     */
    @Override
    public void doCheckForRuleListUpdate() {
        Logger.logInfo(TAG, "enter doCheckForRuleListUpdate");
        // Returns without doing anything when not in legacy mode, when entered from the gallery
        // service, or when offline.
        if (!FlagUtils.isLegacyMode() || HandleProcess.isEnterFromGalleryService() || !NetworkUtil.isNetworkConnected()) {
            return;
        }
        Logger.logInfo(TAG, "rule list update check pass");
        startQueryCacheRequest();
    }

    /**
     * 查询规则列表更新
     */
    public void startQueryCacheRequest() {
        // 从json文件中获取缓存版本
        mCacheVersion = getCacheVersionFromJson();
        Logger.logInfo(TAG, "cacheVersion is :" + mCacheVersion);
        long recordHours = PreferenceUtil.readLong(DOWNLOAD_CLOUD_DATA_TIME, 0L);
        // Hours since the epoch: milliseconds divided by 1000*60*60 = 3,600,000. For example,
        // 7,200,000 ms gives 2.
        long currentHours = System.currentTimeMillis() / (TIME_MILLIS_ONE_SECOND * TIME_MINUTES_OR_SECONDS * TIME_MINUTES_OR_SECONDS);
        Logger.logInfo(TAG, "recordHours:" + recordHours + " currentHours:" + currentHours);
        // 距上次下载超过一周且本次运行尚未更新时才请求规则
        if (currentHours - recordHours > (long) TIME_HOURS_ONE_DAY * TIME_DAYS_ONE_WEEK && !isUpdated) {
            mStartRequestTime = currentHours;
            // A fresh download starts with a failure count of 0.
            startQueryCacheRequest(0);
        }
    }

    /**
     * 从json文件中获取缓存版本
     *
     * @return json文件中缓存版本
     */
    private int getCacheVersionFromJson() {
        // An absent Optional or a null version both leave 0, so any positive cloud version counts
        // as newer.
        Optional<CacheQueryResp> cacheQueryResp = CloudJsonUtil.getObjFromJson("query_cache.json");
        int cacheVersion = 0;
        if (cacheQueryResp.isPresent()) {
            if (cacheQueryResp.get().getCacheVersion() != null) {
                cacheVersion = cacheQueryResp.get().getCacheVersion();
            } else {
                Logger.logInfo(TAG, "json file have an exception occurs");
            }
        }
        return cacheVersion;
    }

    private void startQueryCacheRequest(int failCount) {
        // Every attempt starts again at index 0, so rules from an earlier attempt are dropped.
        mRuleList.clear();
        // With no observeOn, the whole chain runs on the io scheduler, including the blocking HTTP
        // calls and the file save in applyCacheResult. Errors go to a FailComsumer that carries
        // this attempt's count.
        getResult().subscribeOn(Schedulers.io())
                .subscribe(this::applyCacheResult, new FailComsumer(failCount));
    }

    private Flowable<Optional<CacheQueryResp>> getResult() {
        return getResult(0);
    }

    private Flowable<Optional<CacheQueryResp>> getResult(int startIdx) {
        // The start time is taken when the Flowable is built, so the reported step time runs from
        // then until the response arrives.
        long startTime = System.currentTimeMillis();
        return queryCache(startIdx).flatMap((resp) -> {
            operationReporter.reportStepTimeRequired("qr_code_rule", System.currentTimeMillis() - startTime);
            // 根据响应码返回值，判断是否下载云侧匹配规则数据
            String resultCode = resp.getResultCode();
            // These three error codes are reported and then turned into an error by the throw
            // below. The throw sends the chain to FailComsumer and its retry.
            if (CLOUD_RETURN_SYS_INSIDE_ERROR.equals(resultCode) || CLOUD_RETURN_SYS_BUSY_ERROR.equals(resultCode) || CLOUD_RETURN_PARA_ERROR.equals(resultCode)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", resultCode);
                    BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CODE_CLOUD_ERROR.getId(), jsonObject);
                } catch (JSONException e) {
                    Logger.logInfo(TAG, "startQueryCacheRequest JSONException");
                }
                OpsReporterUtil.codeScanUpdateRuleOpsReport(PreferenceUtil.readLong(DOWNLOAD_CLOUD_DATA_TIME, 0L), mStartRequestTime, 0);
                operationReporter.reportHttpOrSdkErrorCode("qr_code_rule", resultCode);
                throw new IllegalArgumentException("IllegalArgumentException");
            }
            // A missing cloud version counts as 0, so it never beats a local version of 0 or more.
            int cacheVersion = resp.getCacheVersion() != null ? resp.getCacheVersion() : 0;
            // Either the not-updated code or a version no higher than the local one ends the
            // download with an empty Optional, which applyCacheResult ignores. For example, local
            // 5 and cloud 5 stop here. This check runs on every page.
            if (CLOUD_RETURN_RULE_NOT_UPDATE.equals(resultCode) || cacheVersion <= mCacheVersion) {
                Logger.logInfo(TAG, "version not update: local=" + mCacheVersion + " cloud=" + cacheVersion);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", resultCode);
                    BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CODE_CLOUD_ERROR.getId(), jsonObject);
                } catch (JSONException e) {
                    Logger.logInfo(TAG, "getResult JSONException");
                }
                return Flowable.just(Optional.empty());
            }

            // A non-null nextIdx means more pages follow. This page's rules are appended and the
            // next page's Flowable takes over, so only the final page's response reaches the
            // subscriber.
            if (resp.getNextIdx() != null) {
                Logger.logInfo(TAG, "current index: " + resp.getNextIdx());
                mRuleList.addAll(resp.getRuleList());
                Logger.logInfo(TAG, "current size: " + mRuleList.size());
                return getResult(resp.getNextIdx());
            }
            // On the last page, its rules join the list and its response, with version and
            // globalInfo, is emitted.
            mRuleList.addAll(resp.getRuleList());
            return Flowable.just(Optional.of(resp));
        });
    }

    private Flowable<CacheQueryResp> queryCache(int startIdx) {
        return mCloudRulesQuery.queryCacheReq(startIdx);
    }

    /**
     * The raw Optional comes from the method reference. Its cast matches the
     * Optional<CacheQueryResp> that getResult emits.
     */
    private void applyCacheResult(Optional resp) throws Throwable {
        if (!resp.isPresent()) {
            return;
        }
        Logger.logInfo(TAG, "startQueryCacheRequest finish");
        // isUpdated is set before the file is written.
        if (((CacheQueryResp) resp.get()).getCacheVersion() > mCacheVersion) {
            Logger.logInfo(TAG, "cloud side cacheVerison is: " + ((CacheQueryResp) resp.get()).getCacheVersion());
            isUpdated = true;
            assembleCloudData(((CacheQueryResp) resp.get()), mRuleList);
        }
    }

    private void assembleCloudData(CacheQueryResp resp, ArrayList<Rule> ruleList) {
        // The last page's response serves as the container. Its page list is swapped for all
        // accumulated rules, so the saved JSON holds every page.
        resp.setRuleList(ruleList);
        // 合并所有解析好的规则数据供下次启动更新
        CloudJsonUtil.saveCloudDataToFile("query_cache.json", new Gson().toJson(resp));
        // 对json文件打上S2级别标签
        String filePath = BaseAppUtil.getContext().getFilesDir().getPath() + File.separator + "query_cache.json";
        // The label is applied to the file in the app's files directory under the same name used
        // when saving.
        SfpLabelUtil.applyS2Label(BaseAppUtil.getContext(), filePath);
        // The timestamp is written only after the save, so the next weekly window counts from this
        // hour.
        recordTimeStamp();
    }

    /**
     * 更新请求时间戳
     */
    private void recordTimeStamp() {
        long currentHours = System.currentTimeMillis() / (TIME_MILLIS_ONE_SECOND * TIME_MINUTES_OR_SECONDS * TIME_MINUTES_OR_SECONDS);
        // The previous value is read before it is overwritten, so the report gets the old hour and
        // the start hour. It passes -1 as the last argument, where the server-error path passes 0.
        long recordHours = PreferenceUtil.readLong(DOWNLOAD_CLOUD_DATA_TIME, 0L);
        Logger.logInfo(TAG, "current hours: " + currentHours);
        PreferenceUtil.writeLong(DOWNLOAD_CLOUD_DATA_TIME, currentHours);
        OpsReporterUtil.codeScanUpdateRuleOpsReport(recordHours, mStartRequestTime, -1);
    }

    /**
     * 规则表下载报错重试机制
     */
    public class FailComsumer implements Consumer<Throwable> {
        private int mFailCount = 0;

        public FailComsumer(int failCount) {
            mFailCount = failCount;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // Retries while the count is below 3: attempts with counts 0, 1 and 2 retry, so at
            // most four attempts run. A failure at count 3 is dropped without logging.
            if (mFailCount < REQUEST_RULE_TABLE_COUNT) {
                Logger.error(TAG, "mFailCount:" + mFailCount);
                Logger.error(TAG, "performance Throwable:" + MessageMasker.mask(throwable.getMessage()));
                // The pre-increment hands the next count to the new attempt. That attempt clears
                // mRuleList and starts over at index 0 with a new FailComsumer.
                startQueryCacheRequest(++mFailCount);
            }
        }
    }
}
