/*
 * Loads two comma-separated asset tables into maps: CV.txt maps a classification id to a service
 * type, and labels.txt maps an id to a text label. getCv returns an Observable that loads both
 * maps when subscribed, emits one message and completes. matchCvService and matchLabel only read
 * the maps and return fallbacks (16 and "") when a map is not built yet, is empty or lacks the
 * key. One shared instance is handed out by getInstance.
 */
package com.huawei.scanner.cvclassify.common;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.LineIterator;

/**
 * CvLabelManager
 *
 * @description CvLabelManager工具类
 */
public final class CvLabelManager {
    private static final String TAG = "CvLabelManager";
    private static final String CV_FILE_NAME = "CV.txt";
    private static final String LABEL_FILE_NAME = "labels.txt";
    private static final Object LOCK = new Object();

    private static volatile CvLabelManager sInstance;
    /**
     * Key is the classification id, value the service type; null until initCvMap runs.
     */
    private ConcurrentHashMap<Integer, Integer> mCvMap;
    private ConcurrentHashMap<Integer, String> mLabelMap;

    /**
     * Builds the service map before the label map. A Throwable from either reaches the subscriber
     * as onError through Observable.create, and no message is emitted.
     */
    private void loadCvData(Context context, final ObservableEmitter<String> emitter) throws Throwable {
        Logger.logInfo(TAG, "getCv!");
        initCvMap(context);
        initLabelMap(context);
        emitter.onNext("getCv end!");
        emitter.onComplete();
    }

    /**
     * Logs an IOException instead of throwing it, so the finally blocks still go on to close the
     * remaining streams.
     */
    private void closeSilently(Closeable res) {
        if (res == null) {
            return;
        }
        try {
            res.close();
        } catch (IOException e) {
            Logger.error(TAG, String.format(Locale.ENGLISH, "closeSilently got exception: %s", e.getMessage()));
        }
    }

    /**
     * The method is synchronized and also double-checks under LOCK, so only one instance is ever
     * created.
     */
    public static synchronized CvLabelManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CvLabelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 从资源文件初始化CV分类id与服务类型的映射
     *
     * @param context 上下文对象
     */
    private void initCvMap(Context context) {
        // A later call returns at once even if an earlier read failed, because the map is assigned
        // before the file is parsed.
        if (mCvMap != null) {
            return;
        }
        mCvMap = new ConcurrentHashMap<>();
        InputStream in = null;
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader = null;
        try {
            in = context.getAssets().open(CV_FILE_NAME);
            inputReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputReader);
            LineIterator lines = new LineIterator(bufferedReader);
            while (lines.hasNext()) {
                String line = lines.next();
                Logger.debug(TAG, "initCvMap line:" + line);
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                String cvLabel = line;
                // A line "12,3" stores 12 → 3, and any fields after the second are ignored. A
                // non-numeric field throws NumberFormatException, which ends parsing for the rest
                // of the file but keeps the entries already stored.
                String[] str = cvLabel.split(",");
                if (str.length > 1) {
                    mCvMap.put(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                } else {
                    Logger.error(TAG, "initCvMap: line split out of index");
                }
            }
        } catch (IOException | NumberFormatException error) {
            Logger.error(TAG, "initCvMap error:" + error.getMessage());
        } finally {
            // Each close is attempted on its own, so a failure closing one stream does not stop
            // the others from closing.
            closeSilently(in);
            closeSilently(inputReader);
            closeSilently(bufferedReader);
        }
    }

    /**
     * 从资源文件初始化标签id与文本标签的映射
     *
     * @param context 上下文对象
     */
    private void initLabelMap(Context context) {
        // As with the service map, the label map is assigned before parsing, so it is never
        // reloaded after a failed read.
        if (mLabelMap != null) {
            return;
        }
        mLabelMap = new ConcurrentHashMap<>();
        InputStream in = null;
        InputStreamReader inputReader = null;
        BufferedReader bufferedReader = null;
        try {
            in = context.getAssets().open(LABEL_FILE_NAME);
            inputReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputReader);
            LineIterator lines = new LineIterator(bufferedReader);
            while (lines.hasNext()) {
                String line = lines.next();
                Logger.debug(TAG, "initServiceMap line:" + line);
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                String serviceLabel = line;
                // Every comma splits the line, so "5,cat,dog" stores 5 → "cat" and drops the rest.
                String[] str = serviceLabel.split(",");
                if (str.length > 1) {
                    mLabelMap.put(Integer.parseInt(str[0]), str[1]);
                } else {
                    Logger.error(TAG, "initLabelMap: line split out of index");
                }
            }
        } catch (IOException | NumberFormatException error) {
            Logger.error(TAG, "initServiceMap error:" + error.getMessage());
        } finally {
            closeSilently(in);
            closeSilently(inputReader);
            closeSilently(bufferedReader);
        }
    }

    public Observable<String> getCv(Context context) {
        // Nothing loads until subscription. Each subscription calls loadCvData again, but maps
        // that already exist are kept.
        return Observable.create(emitter -> loadCvData(context, emitter));
    }

    /**
     * 根据CV图像分类结果的标签id获取映射的服务类型
     *
     * @param categoryId 分类结果标签id
     */
    public int matchCvService(int categoryId) {
        // 16 is the service type returned for any id that cannot be matched.
        if (mCvMap == null || mCvMap.isEmpty() || !mCvMap.containsKey(categoryId)) {
            return 16;
        }
        Logger.logInfo(TAG, "match: " + categoryId + " " + mCvMap.get(categoryId));
        return mCvMap.get(categoryId);
    }

    /**
     * 获取CV图像分类结果对应的文本标签
     *
     * @param id id
     */
    public String matchLabel(int id) {
        // An unknown id, or a label map that is not loaded yet, yields the empty string.
        if (mLabelMap == null || mLabelMap.isEmpty() || !mLabelMap.containsKey(id)) {
            return "";
        }
        return mLabelMap.get(id);
    }
}
