/*
 * Lazily produces and caches string keys, one per TYPE_ constant, from encrypted data files. On
 * the first request for a type, its file name is looked up, the file is copied from the app's
 * assets into the files directory if absent, and WhiteBoxKeyGenerator turns it into a RawKey whose
 * string form is cached. The constructor picks the file-name table once from
 * ProductUtils.isNewHonorProduct(): one table covers types 0 to 6, the other types 0 to 8. On
 * those products a preference flag per file also forces one deletion and fresh copy of an existing
 * file. getInstance returns the single shared instance.
 */
package com.huawei.scanner.whiteboxmodule.decrypt;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.base.b.a_2;
import com.huawei.nb.efs.RawKey;
import com.huawei.nb.efs.WhiteBoxKeyGenerator;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class DecryptKey {
    private static final String AR_TRANSLATE_ACCESS_FILE_NAME = "ar_translate_access.enc";
    private static final String AR_TRANSLATE_ACCESS_FILE_NAME_HONOR = "ar_translate_access_honor.enc";
    private static final String AR_TRANSLATE_SECRET_FILE_NAME = "ar_translate_secret.enc";
    private static final String AR_TRANSLATE_SECRET_FILE_NAME_HONOR = "ar_translate_secret_honor.enc";
    private static final String CLOUD_TTS_ACCESS_FILE_NAME_HONOR = "cloud_tts_access_honor.enc";
    private static final String CLOUD_TTS_SECRET_FILE_NAME_HONOR = "cloud_tts_secret_honor.enc";
    private static final String IXBETO_FILE_NAME = "ixbeto.enc";
    private static final String IXBETO_FILE_NAME_HONOR = "ixbeto_honor.enc";
    private static final String HIVISION_FILE_NAME = "hivision110109200.enc";
    private static final String HIVISION_FILE_NAME_HONOR = "hivision_honor110109200.enc";
    private static final String JIANYUE_FILE_NAME = "jianyue.enc";
    private static final String JIANYUE_FILE_NAME_HONOR = "jianyue_honor.enc";
    private static final Object LOCK = new Object();
    private static final String OVERSEA_TTS_ACCESS_FILE_NAME = "oversea_tts_access.enc";
    private static final String OVERSEA_TTS_ACCESS_FILE_NAME_HONOR = "oversea_tts_access_honor.enc";
    private static final String OVERSEA_TTS_SECRET_FILE_NAME = "oversea_tts_secret.enc";
    private static final String OVERSEA_TTS_SECRET_FILE_NAME_HONOR = "oversea_tts_secret_honor.enc";
    private static final String TAG = "DecryptKey";
    public static final int TYPE_AR_TRANSLATE_ACCESS = 5;
    public static final int TYPE_AR_TRANSLATE_SECRET = 6;
    public static final int TYPE_CLOUD_TTS_ACCESS = 7;
    public static final int TYPE_CLOUD_TTS_SECRET = 8;
    public static final int TYPE_IXBETO = 4;
    public static final int TYPE_HIVISION = 0;
    public static final int TYPE_JIANYUE = 1;
    public static final int TYPE_OVERSEA_TTS_ACCESS = 2;
    public static final int TYPE_OVERSEA_TTS_SECRET = 3;
    /**
     * Prefix of the preference key; the file name is appended to it, giving one flag key per file.
     */
    private static final String WHITE_BOX_FILE_UPDATE_STATE = "white_box_file_refresh_state";
    /**
     * volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile DecryptKey sDecryptKey;
    /**
     * Maps each type constant to its asset and data file name. It is filled only in the
     * constructor.
     */
    private SparseArray<String> mFileNameArray = new SparseArray<>();
    /**
     * Maps each type constant to its loaded key string. A type has no entry until loadKey stores
     * one.
     */
    private SparseArray<String> mKeySparseArray = new SparseArray<>();

    private DecryptKey() {
        if (ProductUtils.isNewHonorProduct()) {
            initHonorFileNameArray();
        } else {
            initFileNameArray();
        }
    }

    private void initFileNameArray() {
        this.mFileNameArray.put(0, HIVISION_FILE_NAME);
        this.mFileNameArray.put(1, JIANYUE_FILE_NAME);
        this.mFileNameArray.put(2, OVERSEA_TTS_ACCESS_FILE_NAME);
        this.mFileNameArray.put(3, OVERSEA_TTS_SECRET_FILE_NAME);
        this.mFileNameArray.put(4, IXBETO_FILE_NAME);
        this.mFileNameArray.put(5, AR_TRANSLATE_ACCESS_FILE_NAME);
        this.mFileNameArray.put(6, AR_TRANSLATE_SECRET_FILE_NAME);
    }

    private void initHonorFileNameArray() {
        this.mFileNameArray.put(0, HIVISION_FILE_NAME_HONOR);
        this.mFileNameArray.put(1, JIANYUE_FILE_NAME_HONOR);
        this.mFileNameArray.put(2, OVERSEA_TTS_ACCESS_FILE_NAME_HONOR);
        this.mFileNameArray.put(3, OVERSEA_TTS_SECRET_FILE_NAME_HONOR);
        this.mFileNameArray.put(4, IXBETO_FILE_NAME_HONOR);
        this.mFileNameArray.put(5, AR_TRANSLATE_ACCESS_FILE_NAME_HONOR);
        this.mFileNameArray.put(6, AR_TRANSLATE_SECRET_FILE_NAME_HONOR);
        this.mFileNameArray.put(7, CLOUD_TTS_ACCESS_FILE_NAME_HONOR);
        this.mFileNameArray.put(8, CLOUD_TTS_SECRET_FILE_NAME_HONOR);
    }

    public static DecryptKey getInstance() {
        if (sDecryptKey == null) {
            synchronized (LOCK) {
                if (sDecryptKey == null) {
                    sDecryptKey = new DecryptKey();
                }
            }
        }
        return sDecryptKey;
    }

    /**
     * Returns the cached key, first loading it when the cached value is missing or empty. Returns
     * "" for a null context. Returns null when loading stored no key. Any exception from loadKey
     * is caught here, so the caller only sees the missing key.
     */
    public String getKey(Context context, int keyType) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(this.mKeySparseArray.get(keyType))) {
            try {
                loadKey(context, keyType);
            } catch (Exception e) {
                a_2.error(TAG, "loadKey occurred unknown exception");
            }
        }
        return this.mKeySparseArray.get(keyType);
    }

    private void loadKey(Context context, int keyType) {
        a_2.debug(TAG, "loadKey key type = " + keyType + " begin!");
        String fileName = this.mFileNameArray.get(keyType);
        File dataFile = new File(context.getFilesDir() + File.separator + fileName);
        // Runs before the existence check, so a file deleted here is copied again from assets
        // within the same call.
        if (ProductUtils.isNewHonorProduct()) {
            deleteWhiteBoxFile(dataFile, fileName);
        }
        if (!dataFile.exists()) {
            a_2.info(TAG, "copy data file");
            copyDataFile(context, fileName);
        }
        // Checked again because copyDataFile can fail and leave no file behind.
        if (!dataFile.exists()) {
            a_2.error(TAG, "not data file!");
            return;
        }
        try {
            RawKey rawKey = new WhiteBoxKeyGenerator(context, dataFile.getCanonicalPath()).generate();
            // Only a non-null key is cached, so a failed generation is tried again on the next
            // getKey.
            if (rawKey != null) {
                this.mKeySparseArray.put(keyType, rawKey.getStringKey());
            }
        } catch (IOException e) {
            a_2.error(TAG, "load key failed");
        }
        a_2.debug(TAG, "loadKey key type = " + keyType + " end!");
    }

    /**
     * Deletes an existing data file once per file name, tracked by a boolean preference. If the
     * file is absent, the flag is set to false, so a file copied later is kept. If the flag is
     * already false, nothing happens. Otherwise the file is deleted and the flag is cleared only
     * when the delete succeeds, so a failed delete is retried on the next load.
     */
    private void deleteWhiteBoxFile(File dataFile, String fileName) {
        String whiteBoxFileUpdateKey = WHITE_BOX_FILE_UPDATE_STATE + fileName;
        if (!dataFile.exists()) {
            a_2.info(TAG, "dataFile not exists needn't update");
            PreferenceUtil.writeBoolean(whiteBoxFileUpdateKey, false);
            return;
        }
        // With no stored value the default true applies. An existing file with no recorded flag is
        // therefore deleted once and then copied again by loadKey.
        boolean isNeedUpdateFile = PreferenceUtil.readBoolean(whiteBoxFileUpdateKey, true);
        a_2.info(TAG, "isNeedUpdateFile: " + isNeedUpdateFile);
        if (!isNeedUpdateFile) {
            return;
        }
        boolean isSucceedDeleteFile = dataFile.delete();
        a_2.info(TAG, "isSucceedDeleteFile: " + isSucceedDeleteFile);
        if (isSucceedDeleteFile) {
            a_2.info(TAG, "update white box file state");
            PreferenceUtil.writeBoolean(whiteBoxFileUpdateKey, false);
        }
    }

    /**
     * Copies the asset of the same name into the files directory, replacing any existing target
     * file. Both streams are closed in finally whether or not the copy succeeds.
     */
    private void copyDataFile(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            File targetFile = new File(context.getFilesDir() + File.separator + fileName);
            outputStream = new FileOutputStream(targetFile);
            IOUtils.copy(inputStream, outputStream);
        } catch (IOException e) {
            a_2.error(TAG, "copyDataFile IOException");
            // Remove any partly written file so that the next load copies it again.
            if (!new File(context.getFilesDir() + File.separator + fileName).delete()) {
                a_2.info(TAG, "copyDataFile: no partial file removed");
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    a_2.error(TAG, "copyDataFile:InputStream IOException");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                    a_2.error(TAG, "copyDataFile:OutputStream IOException");
                }
            }
        }
    }
}
