/*
 * Stateless static helpers for ability cards: Glide image loading from an ImageLoadParams, file
 * paths, stream copies and security labels, reflective system property reads, bundle and module
 * checks, application meta-data lookups, name and version lookups in ApiVersionTable,
 * dot-separated version comparison and font-scale text shrinking. Most helpers log through
 * AbilityKitUtil and return a fallback (empty string, false, 0, 1 or the given default) instead of
 * throwing. Only writeStreamToFile declares a checked exception. getDownloadFilePath,
 * getDimensionPixelSize and setFileLabel take their context from AppContext.get() rather than from
 * a parameter.
 */
package com.huawei.hag.abilitykit.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.huawei.fileprotect.HwSfpPolicyManager;
import com.huawei.hag.abilitykit.entities.KitApiVersion;
import form.support.util.BmsBinderHolder;
import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.HapModuleInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AbilityUtils {
    private static final String GLIDE_STR = "GlideUtil";

    private static final String UTILS_STR = "Utils";

    private static final String SYSTEM_PROPERTIES_STR = "com.huawei.android.os.SystemPropertiesEx";

    private static final String GET_METHOD_STR = "get";

    private static final String BUILD_CHARACTERISTICS = "ro.build.characteristics";

    /**
     * Used by setFileLabel: a path that starts with PATH_PREFIX_1 is rewritten to start with
     * PATH_PREFIX_2 before it is labelled.
     */
    private static final String PATH_PREFIX_1 = "/data/data/";

    private static final String PATH_PREFIX_2 = "/data/user/0/";

    /**
     * Chunk size in bytes for the copy loop in writeStreamToFile; it bounds the memory used per
     * read, not the size of the file.
     */
    private static final int BUFFER_LENGTH = 1024;

    /**
     * url 加载图片
     *
     * @param imageLoadParams ImageLoadParams
     */
    public static void loadImageByUrl(ImageLoadParams imageLoadParams) {
        Context context = imageLoadParams.context;
        RequestOptions requestOptions = imageLoadParams.requestOptions;
        ImageView imageView = imageLoadParams.imageView;
        String url = imageLoadParams.url;
        // The checks form one else-if chain, so only the first failing one is logged before the
        // common failure line; with both imageView and url missing, only the imageView is
        // reported.
        boolean hasInvalidParams = false;
        if (context == null) {
            AbilityKitUtil.logError(GLIDE_STR, "isContextAndViewInvalid context is null");
            hasInvalidParams = true;
        } else if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            AbilityKitUtil.logError(GLIDE_STR, "isContextAndViewInvalid activity is destroyed");
            hasInvalidParams = true;
        } else if (imageView == null) {
            AbilityKitUtil.logError(GLIDE_STR, "isContextAndViewInvalid imageView is null");
            hasInvalidParams = true;
        } else if (requestOptions == null) {
            AbilityKitUtil.logError(GLIDE_STR, "isParamsInvalid requestOptions is null");
            hasInvalidParams = true;
        } else if (TextUtils.isEmpty(url)) {
            AbilityKitUtil.logError(GLIDE_STR, "glide url is invalid");
            hasInvalidParams = true;
        }
        if (hasInvalidParams) {
            AbilityKitUtil.logError(GLIDE_STR, "loadImageByUrl isParamsValid failed");
            return;
        }
        try {
            // 200 is the cross-fade duration handed to Glide; the fade is switched on only when
            // isCrossFadeEnable is true, and that flag is false on a fresh ImageLoadParams.
            DrawableCrossFadeFactory.Builder crossFadeBuilder = new DrawableCrossFadeFactory.Builder(200);
            crossFadeBuilder.setCrossFadeEnabled(imageLoadParams.isCrossFadeEnable);
            DrawableCrossFadeFactory drawableCrossFadeFactory = crossFadeBuilder.build();
            // A second request for the same url, with the same options and RGB_565 decoding, is
            // attached as the thumbnail; the listener falls back to a new GlideLoadListener when
            // none was set.
            Glide.with(imageLoadParams.context).load(imageLoadParams.url).format(DecodeFormat.PREFER_RGB_565)
                    .apply(imageLoadParams.requestOptions).transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory))
                    .listener(imageLoadParams.requestListener == null ? new GlideLoadListener() : imageLoadParams.requestListener)
                    .thumbnail(Glide.with(imageLoadParams.context).load(imageLoadParams.url).format(DecodeFormat.PREFER_RGB_565)
                            .apply(imageLoadParams.requestOptions)).into(imageLoadParams.imageView);
        } catch (IllegalArgumentException illegalArgumentException) {
            // An IllegalArgumentException raised while building or starting the load is logged and
            // swallowed, so the caller gets no signal.
            AbilityKitUtil.logError(GLIDE_STR, "loadImageByUrl illegal argument exception");
        }
    }

    /**
     * 获取下载文件存储地址
     *
     * @param fileName   文件名称
     * @param folderName 文件夹名称
     * @return 文件地址
     */
    public static String getDownloadFilePath(String fileName, String folderName) {
        // folderName must not be null, since File(File, String) throws NullPointerException for a
        // null child.
        File downloadFolder = new File(AppContext.get().getFilesDir(), folderName);
        // Returns "" only when the folder is missing and cannot be created; an existing folder is
        // reused as it is.
        if (!downloadFolder.exists() && !downloadFolder.mkdirs()) {
            AbilityKitUtil.logError("FileUtil", "getDownloadFilePath downloadFolder mkdirs error");
            return "";
        }
        // Only the path is built; the file itself is not created. Example: folderName "icons" and
        // fileName "a.png" give <filesDir>/icons/a.png.
        return downloadFolder.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * getSysProperty
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return getSysProperty
     */
    public static String getSysProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName(SYSTEM_PROPERTIES_STR);
            // invoke receives the Class object as its receiver, and Java ignores the receiver for
            // a static method. On any of the four caught failures, defaultValue is returned
            // unchanged.
            Method getMethod = systemProperties.getMethod(GET_METHOD_STR, String.class, String.class);
            // An unset property yields defaultValue, and a null result becomes the string "null".
            defaultValue = String.valueOf(getMethod.invoke(systemProperties, key, defaultValue));
        } catch (NoSuchMethodException e) {
            AbilityKitUtil.logError(UTILS_STR, "getSysProperty NoSuchMethodException");
        } catch (ClassNotFoundException e) {
            AbilityKitUtil.logError(UTILS_STR, "getSysProperty ClassNotFoundException");
        } catch (InvocationTargetException e) {
            AbilityKitUtil.logError(UTILS_STR, "getSysProperty InvocationTargetException");
        } catch (IllegalAccessException e) {
            AbilityKitUtil.logError(UTILS_STR, "getSysProperty IllegalAccessException");
        }
        return defaultValue;
    }

    /**
     * 校验包名及模块名是否有效
     * @param bundleName  包名
     * @param moduleName  模块名
     * @return 校验结果
     */
    public static boolean isBundleModuleValid(String bundleName, String moduleName) {
        // Null and empty names are both rejected before any bundle lookup.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName)) {
            AbilityKitUtil.logError("FaValidCheckUtil", "bundleName or moduleName is empty");
            return false;
        }
        try {
            Optional<BundleInfo> bundleInfoOptional = BmsBinderHolder.getBundleInfo(bundleName, 0);
            if (!bundleInfoOptional.isPresent()) {
                AbilityKitUtil.logError("FaValidCheckUtil", "get bundle info failed");
                return false;
            }
            BundleInfo bundleInfo = bundleInfoOptional.get();
            // Returns true on the first module whose module name equals moduleName. An empty module list
            // yields false.
            for (HapModuleInfo moduleInfo : bundleInfo.getHapModuleInfos()) {
                if (moduleName.equals(moduleInfo.getModuleName())) {
                    return true;
                }
            }
        } catch (NoSuchMethodError e) {
            // A NoSuchMethodError, thrown when the runtime lacks a method this call links to, is
            // logged and ends in false, the same result as a missing module.
            AbilityKitUtil.logError("FaValidCheckUtil", "get bundle info exception");
        }
        return false;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String getBuildCharacteristics() {
        // Passes "" as the default, so a failed reflective read gives an empty string.
        return AbilityUtils.getSysProperty(BUILD_CHARACTERISTICS, "");
    }

    /**
     * 检查api是否被支持
     *
     * @param apiName api名称
     * @return 校验结果
     */
    public static boolean isApiSupported(String apiName) {
        boolean isSupported = false;
        // Linear, case-sensitive scan for an exact name: "dislike" is supported, "Dislike" is not,
        // and a null apiName never matches.
        for (int index = 0; index < ApiVersionTable.KIT_API_VERSIONS.length; index++) {
            if (ApiVersionTable.KIT_API_VERSIONS[index].getApiName().equals(apiName)) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    /**
     * 判断当前字符串是否为版本号
     *
     * @param stringVersion 版本字符串
     * @return 校验结果
     */
    public static boolean isVersionNumber(String stringVersion) {
        if (TextUtils.isEmpty(stringVersion)) {
            return false;
        }
        // The whole string must match: "9", "9.0" and "12.34" pass, while "9.0.1", "v9" and ".5"
        // fail.
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(stringVersion);
        return matcher.matches();
    }

    /**
     * 根据资源ID获取尺寸
     *
     * @param resId 资源ID
     * @return 尺寸
     */
    public static int getDimensionPixelSize(int resId) {
        // 0 comes back for a missing context, missing resources or an unknown resId, so a result
        // of 0 may also mean failure.
        Context applicationContext = AppContext.get();
        if (applicationContext == null) {
            AbilityKitUtil.logError(UTILS_STR, "getDimensionPixelSize application is null");
            return 0;
        }
        Resources resources = applicationContext.getResources();
        if (resources == null) {
            AbilityKitUtil.logError(UTILS_STR, "getDimensionPixelSize resources is null");
            return 0;
        }
        try {
            return resources.getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException exception) {
            AbilityKitUtil.logError(UTILS_STR, "getDimensionPixelSize throw NotFoundException");
            return 0;
        }
    }

    /**
     * 设置文件label
     *
     * @param context 上下文
     * @param file    文件
     * @param label   label
     * @return 设置结果
     */
    public static int setFileLabel(Context context, File file, String label) {
        // Each local failure returns 1; otherwise setLabel's own result is passed back. file must
        // be non-null, because exists() is called on it directly.
        if (context == null) {
            AbilityKitUtil.logError("FileLabelUtil", "setFileLabel context is null");
            return 1;
        }
        if (!file.exists()) {
            AbilityKitUtil.logError("FileLabelUtil", "setFileLabel file does not exist");
            return 1;
        }
        if (TextUtils.isEmpty(label)) {
            AbilityKitUtil.logError("FileLabelUtil", "setFileLabel label is empty");
            return 1;
        }
        String filePath = file.getPath();
        String settingFilePath;
        // Example: /data/data/pkg/files/a becomes /data/user/0/pkg/files/a. replaceFirst takes a
        // regex, but this prefix holds only letters and slashes, so it matches literally. Other
        // paths pass through unchanged.
        if (filePath.startsWith(PATH_PREFIX_1)) {
            settingFilePath = filePath.replaceFirst(PATH_PREFIX_1, PATH_PREFIX_2);
        } else {
            settingFilePath = filePath;
        }
        // The context argument is only null-checked; the label call itself uses AppContext.get(),
        // with the key "SecurityLevel" and the given label.
        return HwSfpPolicyManager.getDefault().setLabel(AppContext.get(), settingFilePath, "SecurityLevel", label, 0);
    }

    /**
     * 在application节点下获取metadata属性值
     *
     * @param context     上下文
     * @param packageName 包名
     * @param tagName     元素名称
     * @param defaultObj  默认值
     * @return 属性值
     */
    public static <T> T getApplicationMetaData(Context context, String packageName, String tagName, T defaultObj) {
        AbilityKitUtil.logInfo("MetaDataUtil", "getApplicationMetaData start");
        // Any invalid argument, an unknown package, a null appInfo, missing meta-data or an absent
        // key leaves defaultObj as the result.
        if (context == null) {
            AbilityKitUtil.logError("MetaDataUtil", "getApplicationMetaData context is null");
            return defaultObj;
        }
        if (TextUtils.isEmpty(packageName)) {
            AbilityKitUtil.logError("MetaDataUtil", "getApplicationMetaData packageName is null or empty");
            return defaultObj;
        }
        if (TextUtils.isEmpty(tagName)) {
            AbilityKitUtil.logError("MetaDataUtil", "getApplicationMetaData tagName is null or empty");
            return defaultObj;
        }
        try {
            // GET_META_DATA is needed here, because without it the platform leaves
            // appInfo.metaData unfilled.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo == null) {
                AbilityKitUtil.logError("MetaDataUtil", "appInfo is null");
                return defaultObj;
            }
            if ((appInfo.metaData == null) || (appInfo.metaData.get(tagName) == null)) {
                AbilityKitUtil.logError("MetaDataUtil", "bundle = null or bundle.get(tagName) = null");
                return defaultObj;
            }
            defaultObj = (T) appInfo.metaData.get(tagName);
        } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            AbilityKitUtil.logError("MetaDataUtil", "getApplicationMetaData error");
        }
        AbilityKitUtil.logInfo("MetaDataUtil", "getApplicationMetaData end");
        return defaultObj;
    }

    /**
     * 构建图片请求参数
     *
     * @param imageSizeId 资源id
     * @return 请求参数
     */
    public static RequestOptions buildRequestOptions(int imageSizeId) {
        // The one drawable resource serves both as the placeholder while loading and as the image
        // shown on error.
        return new RequestOptions().placeholder(imageSizeId).error(imageSizeId);
    }

    /**
     * 将文件写入指定的文件路径
     *
     * @param in    流文件
     * @param saveFilePath 文件路径
     * @throws IOException 文件读取异常
     */
    public static void writeStreamToFile(InputStream in, String saveFilePath) throws IOException {
        // An empty path returns at once, without reading or closing the stream.
        if (TextUtils.isEmpty(saveFilePath)) {
            AbilityKitUtil.logWarn("FileUtil", "copy params invalid");
            return;
        }
        File file = new File(saveFilePath);
        // FileOutputStream creates the file or truncates an existing one. Only this output stream
        // is closed here, so the caller still owns the input stream and must close it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte buffer[] = new byte[BUFFER_LENGTH];
            int len;
            // read returns -1 at the end of the stream, and each chunk is written with its actual
            // length, so a short last read adds no stray bytes. For example, 2500 bytes may arrive
            // as 1024, 1024 and 452.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 从字符串中提取字符串
     *
     * @param romVersion 系统版本
     * @param pattern    提取版本的正则
     * @return 提取结果
     */
    public static String matchRomVersion(String romVersion, Pattern pattern) {
        String version = "";
        // Null or empty input, or a null pattern, gives ""; so does a string with no match.
        if (TextUtils.isEmpty(romVersion) || (pattern == null)) {
            AbilityKitUtil.logError(UTILS_STR, "getRomVersionStr romVersion is null or empty or patter is null");
            return version;
        }
        Matcher matcher = pattern.matcher(romVersion);
        // Each find overwrites version, so the last match wins: the pattern \d+\.\d+ on "abc 11.0
        // build 2.1" yields "2.1".
        while (matcher.find()) {
            version = matcher.group();
        }
        return version;
    }

    /**
     * 版本号相减，如果first>=second——>true
     *
     * @param firstVersion  第一个版本号
     * @param secondVersion 第二个版本号
     * @return 相减结果
     */
    public static boolean isVersionAtLeast(String firstVersion, String secondVersion) {
        // Neither argument may be null, since equals and split are called on them directly. Equal
        // strings return true even when they are not numeric.
        if (firstVersion.equals(secondVersion)) {
            return true;
        }
        String[] firstVersionArray = firstVersion.split("\\.");
        String[] secondVersionArray = secondVersion.split("\\.");
        // Components are compared as integers over the common length, so "10.0" beats "9.9" where
        // a plain string comparison would not.
        int minLen = Math.min(firstVersionArray.length, secondVersionArray.length);
        int diff = 0;
        int index = 0;
        try {
            // The loop stops at the first unequal component and leaves diff as first minus second
            // there; "9.0" vs "8.0" gives 1, hence true, and "7.0" vs "8.0" gives -1, hence false.
            while ((index < minLen) && ((diff = Integer.parseInt(firstVersionArray[index]) - Integer
                    .parseInt(secondVersionArray[index])) == 0)) {
                index++;
            }
        } catch (NumberFormatException e) {
            // A non-numeric component anywhere in the common part makes the result false.
            AbilityKitUtil.logError(UTILS_STR, "firstVersionArray item or secondVersionArray item NumberFormatException");
            return false;
        }
        // With equal common parts, the leftover components decide: any above 0 in the first gives
        // true, any in the second gives false, and trailing zeros count as equal. So "9.0.1" vs
        // "9.0" is true, "9" vs "9.0.1" is false, and "9.0.0" vs "9" is true.
        if (diff == 0) {
            try {
                for (int i = index; i < firstVersionArray.length; i++) {
                    if (Integer.parseInt(firstVersionArray[i]) > 0) {
                        return true;
                    }
                }
                for (int i = index; i < secondVersionArray.length; i++) {
                    if (Integer.parseInt(secondVersionArray[i]) > 0) {
                        return false;
                    }
                }
                return true;
            } catch (NumberFormatException e) {
                AbilityKitUtil.logError(UTILS_STR,
                        "diff=0 firstVersionArray item or secondVersionArray item NumberFormatException");
                return false;
            }
        } else {
            return diff > 0;
        }
    }

    /**
     * 获取api版本
     *
     * @param apiName api名称
     * @return 获取api版本
     */
    public static String getApiVersion(String apiName) {
        String apiVersion = "";
        // Same exact-name scan as isApiSupported, but it returns the paired version:
        // "templateSync" gives "9.0", and an unknown or null name gives "".
        for (int index = 0; index < ApiVersionTable.KIT_API_VERSIONS.length; index++) {
            if (ApiVersionTable.KIT_API_VERSIONS[index].getApiName().equals(apiName)) {
                apiVersion = ApiVersionTable.KIT_API_VERSIONS[index].getApiVersion();
                break;
            }
        }
        return apiVersion;
    }

    /**
     * 调整字体大小
     *
     * @param context      上下文
     * @param factor       字体大小因子
     * @param ability1x1NameTxt 文本控件
     */
    public static void adjustTextSize(Context context, float factor, TextView ability1x1NameTxt) {
        if (ability1x1NameTxt == null) {
            AbilityKitUtil.logError(UTILS_STR, "textView is null");
            return;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        // fontScale is the divisor below, so a value of 0 is rejected first; context itself is not
        // null-checked.
        if (Float.compare(fontScale, 0.0f) == 0) {
            AbilityKitUtil.logError(UTILS_STR, "fontScale invalid");
            return;
        }
        // Shrinks only when fontScale exceeds factor. Example: 30 px text at fontScale 2.0 with
        // factor 1.5 becomes 30 × 0.75 = 22.5 px. The scaling applies to the current size, so each
        // further call shrinks the text again.
        if (Float.compare(fontScale, factor) > 0) {
            ability1x1NameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ability1x1NameTxt.getTextSize() * (factor / fontScale));
        }
    }
}
