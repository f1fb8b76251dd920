/*
 * Gathers Android helpers for several jobs: finding or creating a directory on external storage,
 * formatting string resources, reading system properties by reflection, checking user-agreement
 * flags, and copying content-URI data into app-private storage. Most helpers log failures and
 * return null, false or a default instead of throwing. isUploadChanelId and storeUriToFilePath
 * take the context from EnvironmentUtil, so it must be set before they run.
 */
package com.huawei.ixbeto.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.huawei.ixbeto.common.data.HiActionSettings;
import com.huawei.ixbeto.utils.e;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.io.FileUtils;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();
    private static final String HIACTIONSDCARDDIR = "hiaction";

    /**
     * Returns the canonical external-storage path plus the "hiaction" directory, creating that
     * directory when absent. Returns null if storage cannot be resolved or mkdir fails. mkdir
     * creates only the last level, and an existing file at that path is returned as is.
     */
    @Nullable
    public static String getHiActionSDCardPath() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String sdcardPath = null;
        if (null != externalStorageDirectory) {
            try {
                sdcardPath = externalStorageDirectory.getCanonicalPath();
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        String hiActionSDCardDir = null;
        if (sdcardPath != null && !TextUtils.isEmpty(sdcardPath)) {
            hiActionSDCardDir = sdcardPath + File.separator + HIACTIONSDCARDDIR;
            File file = new File(hiActionSDCardDir);
            if (file.exists()) {
                LogUtil.d(TAG, "SD card hi action dir: " + hiActionSDCardDir);
            } else {
                boolean mkdir = file.mkdir();
                if (!mkdir) {
                    LogUtil.e(TAG, "make SD card hi action dir failed!");
                    hiActionSDCardDir = null;
                }
            }
        } else {
            LogUtil.e(TAG, "getExternalStorageDirectory failed!");
        }
        return hiActionSDCardDir;
    }

    /**
     * Returns null for a null context or an unknown resource. With no format arguments the raw
     * string is returned unformatted, so a literal % survives. With arguments, an
     * IllegalFormatException from String.format is not caught.
     */
    public static String getFormatString(Context context, @StringRes int resId, Object... objects) {
        String result = null;
        if (null == context) {
            LogUtil.e(TAG, "context is null");
            return result;
        }
        try {
            result = context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(TAG, "String res NotFoundException: " + e.getMessage());
            return result;
        }

        if (null == objects || objects.length <= 0) {
            return result;
        }
        result = String.format(result, objects);

        return result;
    }

    /**
     * Calls SystemProperties.get(key, default) by reflection because that class is outside the
     * public SDK; any reflective failure leaves defaultValue. The method is static, so the
     * receiver passed to invoke is ignored.
     */
    public static String getSysProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));

        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "getSysProperty NoSuchMethodException: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "getSysProperty ClassNotFoundException: " + e.getMessage());
        } catch (SecurityException e) {
            LogUtil.e(TAG, "getSysProperty SecurityException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "getSysProperty IllegalAccessException: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "getSysProperty IllegalArgumentException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "getSysProperty InvocationTargetException: " + e.getMessage());
        }

        return value;
    }

    /**
     * True if either flag is the string "true" in any letter case. The ixbeto flag comes from
     * Settings.Global first and falls back to HiActionSettings only when that value is null or
     * empty. A null context gives false.
     */
    public static boolean getUserAgreeMent(Context context) {
        boolean agreeHiBoard = false;
        boolean agreeIxbeTo = false;

        if (context != null) {
            String hiBoardAgreement = (String) HiActionSettings.getProperty(context, "hiboard_user_agreement", Boolean.toString(false));
            agreeHiBoard = Boolean.valueOf(hiBoardAgreement);

            String ixbeToAgreement = Settings.Global.getString(context.getContentResolver(), "ixbeto_user_agreement");
            if (TextUtils.isEmpty(ixbeToAgreement)) {
                ixbeToAgreement = (String) HiActionSettings.getProperty(context, "ixbeto_user_agreement", Boolean.toString(false));
            }
            agreeIxbeTo = Boolean.valueOf(ixbeToAgreement);

            LogUtil.d(TAG, "agreeHiBoard: " + hiBoardAgreement + " |  agreeIxbeTo: " + ixbeToAgreement);
        }

        return agreeHiBoard || agreeIxbeTo;
    }

    /**
     * Any stored value other than "true" (ignoring case) gives false; the default false is turned
     * into "false" by toString.
     */
    public static boolean isUploadChanelId() {
        String uploadChanelId = HiActionSettings.getProperty(EnvironmentUtil.getAppContext(), "property_upload_channelId", false).toString();
        return Boolean.parseBoolean(uploadChanelId);
    }

    /**
     * Copies the content behind resourceUri into the app files directory under the URI's last path
     * segment and returns that path. Returns null for a null URI, an open failure, a name that
     * resolves outside the directory, or a copy error. The finally block runs on every path once
     * the descriptor is open.
     */
    public static String storeUriToFilePath(Uri resourceUri) {
        ParcelFileDescriptor fd;
        String localStorePath = null;
        Context appContext;
        if (resourceUri != null) {
            appContext = EnvironmentUtil.getAppContext();
            try {
                fd = appContext.getContentResolver().openFileDescriptor(resourceUri, "");
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, "resourceUri File not found.");
                fd = null;
            }
            if (fd != null) {
                FileDescriptor fileDescriptor = null;
                FileInputStream input = null;
                try {
                    fileDescriptor = fd.getFileDescriptor();
                    input = new FileInputStream(fileDescriptor);
                    // A null segment turns into the literal file name "null" through string
                    // concatenation; a segment such as ".." is caught by isInsideDir below.
                    String lastPathSegment = resourceUri.getLastPathSegment();
                    localStorePath = appContext.getFilesDir() + File.separator + lastPathSegment;
                    if (!isInsideDir(appContext.getFilesDir(), new File(localStorePath))) {
                        LogUtil.e(TAG, "resource file name is outside local store dir.");
                        localStorePath = null;
                    } else {
                        try {
                            FileUtils.copyInputStreamToFile(input, new File(localStorePath));
                        } catch (IOException e) {
                            LogUtil.e(TAG, "copy resource file to local store exception:" + localStorePath);
                            localStorePath = null;
                        }
                    }
                } finally {
                    e.b(fd);
                }
            }
        }
        return localStorePath;
    }

    /**
     * Compares canonical paths so ".." and symbolic links are resolved first. The appended
     * separator stops a sibling such as "files2" from matching "files", and the base directory
     * itself does not count as inside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException ex) {
            LogUtil.e(TAG, "resolve resource file path exception.");
            return false;
        }
    }
}
