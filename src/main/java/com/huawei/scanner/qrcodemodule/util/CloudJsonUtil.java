/*
 * Reads and writes a JSON cache file held in the app's private files directory. getObjFromJson
 * parses the named file with Gson into a CacheQueryResp and removes null entries from its rule
 * list. It returns an empty Optional if the path cannot be resolved or the read or parse fails.
 * saveCloudDataToFile replaces the named file with the given JSON in UTF-8. Writes are serialised
 * through one class-wide lock, but reads do not take that lock.
 */
package com.huawei.scanner.qrcodemodule.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.CacheQueryResp;

import app.log.Logger;
import app.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 解析Json并获取对象工具类
 */
public class CloudJsonUtil {
    private static final String TAG = "CloudJsonUtil";

    /**
     * A single lock shared by every caller of saveCloudDataToFile, so that two saves never write
     * at the same time.
     */
    private static final Object STATIC_INSTANCE_LOCK = new Object();

    private CloudJsonUtil() {
    }

    /**
     * 解析Json并获取对象
     *
     * @param fileName 文件名
     * @return 数据对象
     */
    public static Optional<CacheQueryResp> getObjFromJson(String fileName) {
        // If getCanonicalPath throws, filePath stays empty, and the check below turns that into an
        // empty Optional.
        String filePath = "";
        try {
            filePath = BaseAppUtil.getContext().getFilesDir().getCanonicalPath() + "/" + fileName;
        } catch (IOException e) {
            Logger.error(TAG, "getCanonicalPath failed");
        }
        Logger.logInfo(TAG, "read file start");
        if (TextUtils.isEmpty(filePath)) {
            return Optional.empty();
        }
        // A missing file raises FileNotFoundException, which the IOException catch turns into an
        // empty Optional.
        try (Reader reader = new FileReader(filePath)) {
            final CacheQueryResp cloudQueryResp = new Gson().fromJson(reader, CacheQueryResp.class);
            Logger.logInfo(TAG, "read file end");
            if (cloudQueryResp != null) {
                Logger.logInfo(TAG, "filter null item");
                // Removes null rules so that callers can walk the list without null checks. If
                // getRuleList itself returns null, the resulting NullPointerException is caught
                // below and the method returns empty.
                cloudQueryResp.setRuleList(cloudQueryResp.getRuleList()
                    .stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList()));
            }
            return Optional.ofNullable(cloudQueryResp);
        } catch (IOException | JsonSyntaxException | NumberFormatException | NullPointerException e) {
            Logger.error(TAG, "read file error");
            return Optional.empty();
        }
    }

    /**
     * 保存文件
     *
     * @param fileName 文件名
     * @param json 内容
     */
    public static void saveCloudDataToFile(String fileName, String json) {
        // A null or empty name or body returns without opening the file, so the existing cache is
        // left as it is.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(json)) {
            return;
        }
        synchronized (STATIC_INSTANCE_LOCK) {
            saveJsonDataToFile(fileName, json);
        }
    }

    private static void saveJsonDataToFile(String fileName, String json) {
        BufferedWriter writer = null;
        try {
            String sourceFilePath = FileUtil.getCanonicalPath2(
                    BaseAppUtil.getContext().getFilesDir().getCanonicalPath() + "/" + fileName);
            // A null path from FileUtil.getCanonicalPath2 stops the write before any file is
            // created or truncated.
            if (sourceFilePath == null) {
                Logger.error(TAG, "getCanonicalPath failed");
                return;
            }
            File file = new File(sourceFilePath);
            // The append flag is false, so the file is truncated and replaced by json rather than
            // appended to.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
            writer.write(json);
            Logger.logInfo(TAG, "file saved success");
        } catch (IOException e) {
            Logger.error(TAG, "file write failed");
        } finally {
            // Closing the writer also flushes its buffer. A failure here is only logged, so the
            // caller cannot tell that the file may be incomplete.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.error(TAG, "file release failed");
                }
            }
        }
    }
}
