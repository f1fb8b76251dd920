/*
 * Installs template configuration files from content URIs into the app's template_config directory
 * and reads them back. handleTemplateFile parses a JSON list of URIs. createCopyParams pairs each
 * URI with a real path, a ".temp" path and the expected SHA-256 sign from the config beans.
 * copyUriToTempFile then copies every URI in parallel, and each success is recorded in the static
 * copySuccessList, which is cleared at the start of each handleTemplateFile call. When all copies
 * succeed, each temp file is hashed with the shared Sha256Util digest, checked against its sign,
 * renamed over the real path and labelled. deleteHistoryFiles then removes other files from the
 * directory. getFileNameFromConfig maps an intent and material type to a file name by using a JSON
 * config held in preferences.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.huawei.hag.abilitykit.templateconvert.entities.CopyFileParam;
import com.huawei.hag.abilitykit.templateconvert.entities.TemplateConfigBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

public class TemplateFileUtil {
    private static final String TAG = "TemplateFileUtil";

    /**
     * Thread-safe because the async copy tasks append to it concurrently; only its size is read,
     * as the count of successful copies.
     */
    public static final CopyOnWriteArrayList<Boolean> copySuccessList = new CopyOnWriteArrayList<>();

    /**
     * 读取模板配置文件
     *
     * @param fileName 文件名称
     * @return 文件内容
     */
    public static String readTemplateFile(String fileName) {
        // Every failure path returns this empty string, never null.
        String fileContent = "";
        if (TextUtils.isEmpty(fileName)) {
            AbilityKitUtil.logError(TAG, "fileName is empty");
            return fileContent;
        }
        String filePathSuffix = "template_config/" + fileName;
        if (TextUtils.isEmpty(filePathSuffix)) {
            AbilityKitUtil.logWarn("FileUtil", "readFile fileName NUL " + filePathSuffix);
            return fileContent;
        }
        Context context = AppContext.getContext();
        String filePath;
        if (context == null) {
            AbilityKitUtil.logError("FileUtil", "getPathFromFileDir context null");
            filePath = "";
        } else {
            // Resolves to <dataDir>/files/template_config/<fileName>.
            filePath = context.getDataDir() + "/files/" + filePathSuffix;
        }
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            AbilityKitUtil.logDebug("FileUtil", "readFile file invalid " + filePathSuffix);
            return fileContent;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from available(), and the bytes actually read are decoded as
            // UTF-8, so an empty file yields "".
            if (fis.available() > 0) {
                byte[] bytes = new byte[fis.available()];
                int len = fis.read(bytes);
                if (len >= 0) {
                    fileContent = new String(bytes, 0, len, StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            AbilityKitUtil.logError("FileUtil", "readFile IOE " + filePathSuffix);
        }
        return fileContent;
    }

    /**
     * 从模板配置中获取模板对应的文件名
     *
     * @param context      应用上下文
     * @param intentName   模板名称
     * @param materialType 素材类型
     * @return fileName
     */
    public static String getFileNameFromConfig(Context context, String intentName, String materialType) {
        if (TextUtils.isEmpty(intentName) || TextUtils.isEmpty(materialType)) {
            AbilityKitUtil.logError(TAG, "getFileNameFromConfigFile context is null");
            return "";
        }

        String preferenceName = AbilityKitUtil.buildSpName("com.huawei.ohos.suggestion",
                "_AbilityKit_Template");
        String preferenceKey = "abilitykitsdk_sp_contentcard_config";
        // The stored value is expected to be a JSON array of TemplateConfigBean; a missing key
        // falls back to "".
        String templateConfig = AbilityKitUtil.getPreferenceStr(context, preferenceName, preferenceKey, "");
        if (TextUtils.isEmpty(templateConfig)) {
            AbilityKitUtil.logError(TAG, "templateConfig is null");
            return "";
        }

        Gson gson = new Gson();
        List<TemplateConfigBean> templateConfigList =
                gson.fromJson(templateConfig, new TypeToken<List<TemplateConfigBean>>() {
                }.getType());
        if (templateConfigList == null || templateConfigList.size() == 0) {
            AbilityKitUtil.logWarn(TAG, "templateConfigList get wrong");
            return "";
        }
        // The first bean that matches both intentName and materialType wins, and null entries are
        // skipped. For example, with the inputs ("weather", "card"), only a bean holding exactly
        // those two values returns its file name.
        for (TemplateConfigBean configBean : templateConfigList) {
            if (configBean == null) {
                AbilityKitUtil.logError(TAG, "configBean is null");
                continue;
            }
            if (intentName.equals(configBean.getIntentName()) && materialType.equals(configBean.getMaterialType())) {
                AbilityKitUtil.logDebug(TAG, "getFileName is " + configBean.getFileName());
                return configBean.getFileName();
            }
        }
        return "";
    }

    /**
     * 处理模板配置文件，实现copy、校验、删除等操作
     *
     * @param uriJson            模板文件路径
     * @param templateConfigList 配置信息
     * @return 执行结果
     */
    public static boolean handleTemplateFile(String uriJson, List<TemplateConfigBean> templateConfigList) {
        if (TextUtils.isEmpty(uriJson) || templateConfigList == null || templateConfigList.size() == 0) {
            AbilityKitUtil.logError(TAG, "uris or configList is isEmpty, return");
            return false;
        }

        copySuccessList.clear();
        boolean result = false;

        Gson gson = new Gson();
        List<String> uris = gson.fromJson(uriJson, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());

        List<CopyFileParam> copyFileParamList = createCopyParams(uris, templateConfigList);
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        CompletableFuture[] futures = new CompletableFuture[copyFileParamList.size()];

        for (int i = 0; i < copyFileParamList.size(); ++i) {
            CopyFileParam param = copyFileParamList.get(i);
            // supplyAsync without an executor runs on the common ForkJoinPool. The Boolean each
            // task returns is not read, so success is counted only through copySuccessList.
            futures[i] = CompletableFuture.supplyAsync(() -> copyUriToTempFile(contentResolver, param));
        }
        try {
            // Blocks until every copy finishes. A task that throws surfaces as ExecutionException
            // and makes the whole call return false.
            CompletableFuture.allOf(futures).get();
        } catch (ExecutionException | InterruptedException exception) {
            AbilityKitUtil.logError(TAG, "handleTemplateFile exception -> " + exception.getClass().getSimpleName());
            return false;
        }

        // For example, with 3 params and 2 successful copies, 2 != 3, so every temp file that
        // exists is deleted and the call fails before any hashing.
        if (copySuccessList.size() != copyFileParamList.size()) {
            if (copyFileParamList.size() == 0) {
                AbilityKitUtil.logWarn(TAG, "copyFileParamList is empty, return");
            } else {
                for (CopyFileParam copyFileParam : copyFileParamList) {
                    String copyTempPath = copyFileParam.getCopyTempPath();
                    File file = new File(copyTempPath);
                    if (!file.exists()) {
                        continue;
                    }
                    file.delete();
                }
            }
            AbilityKitUtil.logError(TAG, "copy fail, deleteTempFile, return");
            return false;
        }
        if (copyFileParamList.size() != 0) {
            for (CopyFileParam copyFileParam : copyFileParamList) {
                String copyTempPath = copyFileParam.getCopyTempPath();
                String sign = copyFileParam.getSign();
                File file = new File(copyTempPath);
                // 计算临时文件的SHA-256
                ByteArrayOutputStream outputStream = null;
                FileInputStream inputStream = null;
                try {
                    // The whole temp file is buffered in memory and fed to the shared digest. If
                    // an IOException occurs, nothing is fed, and the digest of zero bytes is what
                    // gets compared.
                    outputStream = new ByteArrayOutputStream();
                    inputStream = new FileInputStream(new File(copyTempPath));
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    Sha256Util.sha256Digest.update(outputStream.toByteArray());
                } catch (IOException exception) {
                    AbilityKitUtil.logError("Sha256Util", "getFileSha256 IOException");
                } finally {
                    Sha256Util.closeQuietly(outputStream);
                    Sha256Util.closeQuietly(inputStream);
                }
                // digest() also resets the shared digest, so the next file starts fresh.
                byte[] digest = Sha256Util.sha256Digest.digest();
                StringBuilder fileShaBuilder = new StringBuilder();
                for (byte digestByte : digest) {
                    // & 0xff maps the signed byte to 0 to 255, and single digits are zero-padded.
                    // For example, -1 becomes "ff" and 10 becomes "0a", which gives 64 lowercase
                    // hex characters in total.
                    String hex = Integer.toHexString(digestByte & 0xff);
                    if (hex.length() == 1) {
                        fileShaBuilder.append("0");
                    }
                    fileShaBuilder.append(hex);
                }
                String fileSha = fileShaBuilder.toString();
                // The comparison is case-sensitive, and a null sign (no matching config bean)
                // never matches. On a mismatch the loop stops: files renamed earlier stay in
                // place, and later temp files are not processed.
                if (!TextUtils.equals(sign, fileSha)) {
                    AbilityKitUtil.logDebug(TAG, "the sha256 of the original file in the path is not equal to the "
                            + "digest");
                    file.delete();
                    result = false;
                    break;
                }
                String copyRealPath = copyFileParam.getCopyRealPath();
                File realFile = new File(copyRealPath);
                // Any existing real file is removed first so that the rename can take its name;
                // whether renameTo overwrites an existing target depends on the platform.
                if (realFile.exists()) {
                    if (!realFile.delete()) {
                        AbilityKitUtil.logInfo(TAG, "delete repeat file fail");
                        result = false;
                        break;
                    }
                }
                // 将temp命名还原
                File renameFile = new File(copyRealPath);
                if (!file.renameTo(renameFile)) {
                    AbilityKitUtil.logInfo(TAG, "file rename fail");
                    result = false;
                    break;
                } else {
                    // result is set per file, so after a completed loop it is true only if every
                    // file reached this rename.
                    result = true;
                }
                AbilityKitUtil.logInfo("FileLabelUtil", "setS2Label file set s2 label");
                try {
                    // A missing labelling API at runtime is caught so that it cannot abort the
                    // install; the label result is only logged and does not affect result.
                    int setFileLabelResult = AbilityUtils.setFileLabel(AppContext.getContext(), renameFile, "S2");
                    AbilityKitUtil.logInfo("FileLabelUtil",
                            "setS2Label file set s2 label result ：" + setFileLabelResult);
                } catch (NoClassDefFoundError | NoSuchMethodError e) {
                    AbilityKitUtil.logError("FileLabelUtil", "setS2Label NoClassDefFoundError or NoSuchMethodError");
                }
            }

        } else {
            AbilityKitUtil.logWarn(TAG, "copyFileParamList is empty, return");
            result = false;
        }
        // This is reached after both a completed loop and a break, but not on the earlier
        // return-false paths.
        deleteHistoryFiles(copyFileParamList);
        return result;
    }

    /**
     * create CopyFileParam list
     *
     * @param uris        uri list
     * @param configBeans configBeans
     * @return CopyFileParam list
     */
    public static List<CopyFileParam> createCopyParams(List<String> uris, List<TemplateConfigBean> configBeans) {
        AbilityKitUtil.logInfo(TAG, "createCopyParams is called");
        if (uris == null || uris.size() == 0 || configBeans.size() == 0) {
            AbilityKitUtil.logWarn(TAG, "uriList or configList is empty, return");
            return new ArrayList<>();
        }
        List<CopyFileParam> copyFileParamList = uris.stream().map(str -> {
            String fileName = str.substring(str.lastIndexOf("/") + 1);
            AbilityKitUtil.logDebug(TAG, "createCopyParams fileName: " + fileName);
            CopyFileParam copyFileParam = new CopyFileParam();
            copyFileParam.setCopyRealPath(
                    AbilityUtils.getDownloadFilePath(fileName, "template_config"));
            copyFileParam.setCopyTempPath(
                    AbilityUtils.getDownloadFilePath(fileName + ".temp",
                            "template_config"));
            copyFileParam.setUri(str);
            copyFileParam.setFileName(fileName);
            return copyFileParam;
        }).collect(Collectors.toList());
        // The map is keyed by file name, so when URIs share a name the last one wins, and the
        // returned list follows HashMap order rather than input order.
        Map<String, CopyFileParam> map = new HashMap<>();
        for (CopyFileParam copyFileParam : copyFileParamList) {
            map.put(copyFileParam.getFileName(), copyFileParam);
        }
        for (TemplateConfigBean configBean : configBeans) {
            String fileName = configBean.getFileName();
            if (map.containsKey(fileName) && map.get(fileName) != null) {
                // A param with no bean of the same file name keeps no sign and will therefore fail
                // the SHA-256 check later.
                Objects.requireNonNull(map.get(fileName)).setSign(configBean.getSign());
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * copy uri file to temp file
     *
     * @param contentResolver contentResolver
     * @param param           CopyFileParam
     * @return boolean
     */
    public static Boolean copyUriToTempFile(ContentResolver contentResolver, CopyFileParam param) {
        if (contentResolver == null || param == null) {
            AbilityKitUtil.logWarn(TAG, "contentResolver or param is null");
            return false;
        }
        Uri uri = Uri.parse(param.getUri());
        ParcelFileDescriptor pfd = null;
        FileInputStream fdInputs = null;
        try {
            // Opened read-only. Any IOException, including FileNotFoundException, returns false
            // without recording a success.
            pfd = contentResolver.openFileDescriptor(uri, "r");
            FileDescriptor fd = pfd.getFileDescriptor();
            fdInputs = new FileInputStream(fd);
            AbilityUtils.writeStreamToFile(fdInputs, param.getCopyTempPath());
            // Appended only after the stream has been written to the temp path, so the list's size
            // equals the number of successful copies.
            copySuccessList.add(true);
            return true;
        } catch (IOException exception) {
            AbilityKitUtil.logError(TAG, "ParcelFileDescriptor get fail");
            return false;
        } finally {
            Sha256Util.closeQuietly(fdInputs);
            Sha256Util.closeQuietly(pfd);
        }
    }

    /**
     * delete history file
     *
     * @param copyFileParams copyFileParams
     */
    public static void deleteHistoryFiles(List<CopyFileParam> copyFileParams) {
        if (copyFileParams.isEmpty()) {
            AbilityKitUtil.logWarn(TAG, "paramsList is empty, deleteHistoryFile fail");
            return;
        }
        File dstFile = new File(AppContext.getContext().getFilesDir(),
                "template_config");
        if (!dstFile.exists()) {
            return;
        }
        final List<String> fileParamList =
                copyFileParams.stream().map(CopyFileParam::getCopyRealPath).collect(Collectors.toList());
        // Every entry of files/template_config whose absolute path is not one of the current real
        // paths is passed to File::delete through peek, with count() as the terminal operation
        // that drives the stream. requireNonNull throws if the directory cannot be listed.
        Arrays.stream(Objects.requireNonNull(dstFile.listFiles()))
                .filter(elem -> !fileParamList.contains(elem.getAbsolutePath()))
                .peek(File::delete)
                .count();
    }
}
