/*
 * Caches each form's binding data on disk in device-protected storage, under
 * formCache/<formId>/lock or formCache/<formId>/unlock, with lastLockStatus.txt in the form folder
 * recording which variant was last saved or loaded. saveFormData validates the data and picks the
 * variant from the JSON's applock_status. It then clears that folder and writes the JSON, the
 * picture count, per-picture lengths and names, and one byte file per picture named by its index.
 * loadFormData and loadLatestFormData read that layout back through loadData and loadPicData;
 * loadLatestFormData picks the variant from the status file. Save, load and clear serialize work
 * per form id by synchronizing on a monitor from getFormLock, which is kept in a 64-entry
 * access-ordered map guarded by cacheLock.
 */
package com.huawei.ohos.localability;

import android.content.Context;
import android.util.Log;

import form.support.util.CacheReader;
import form.support.util.CacheWriter;
import ohos.support.form.ability.cache.util.FormBindingData;
import ability.form.proxy.RecursiveDeleteVisitor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class FormCache {
    /**
     * Access-ordered map whose removeEldestEntry drops the least recently accessed entry once an
     * insertion pushes size above maxSize; with maxSize 64, putting a 65th id evicts the id
     * touched longest ago.
     */
    public class LruMap extends LinkedHashMap<Long, Object> {
        private final int maxSize;

        public LruMap(int maxSize) {
            // accessOrder is true
            super(maxSize, 0.75f, true);
            this.maxSize = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            return size() > maxSize;
        }
    }

    private static final int MAX_FORM_LOCK_COUNT = 64;

    private static final String BINDING_DATA_FILE_NAME = "jsFormBindingData.txt";

    private static final String LOCK_STATUS_FILE_NAME = "lastLockStatus.txt";

    private static final String PIC_BYTE_LEN_ARRAY_FILE_NAME = "jsByteLenArray.txt";

    private static final String PIC_NAME_ARRAY_FILE_NAME = "jsPicNameArray.txt";

    private static final String TAG = "JsFormCache";

    private static final String TRUE_STRING = "true";

    /**
     * Static but reassigned by the constructor, so creating another FormCache discards every
     * per-form monitor already handed out.
     */
    public static LruMap cache;

    /**
     * volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * object.
     */
    public static volatile FormCache instance;

    public static final Object instanceLock = new Object();

    // Read-write lock
    public static final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    public FormCache() {
        cache = new LruMap(MAX_FORM_LOCK_COUNT);
    }

    /**
     * get singleton of form cache
     *
     * @return form cache
     */
    public static FormCache getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (instanceLock) {
            // Rechecked under instanceLock so two threads that both passed the first null check
            // create only one instance.
            if (instance == null) {
                instance = new FormCache();
            }
        }
        return instance;
    }

    /**
     * load binding data
     *
     * @param formId form id
     * @param context Context
     * @param isLocked true means need to load locked data
     * @return form binding data
     */
    public FormBindingData loadFormData(long formId, Context context, boolean isLocked) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }

        // Lock by formId, loading data can be parallel
        synchronized (getFormLock(formId)) {
            Log.i(TAG, "loadFormData start, formId = " + formId);

            FormBindingData formBindingData = null;
            // needCreate is false, so a form that was never saved yields null here and no status
            // is written.
            File cacheFolder = getStatusFolder(formId, context, false, isLocked);
            if (cacheFolder != null) {
                // The status file lives in the form folder, parent of lock/unlock; recording
                // isLocked before reading makes a later loadLatestFormData choose this same
                // variant.
                try (CacheWriter statusWriter =
                         new CacheWriter(cacheFolder.getParentFile(), LOCK_STATUS_FILE_NAME)) {
                    statusWriter.writeLine(String.valueOf(isLocked));
                    // Returns null when this variant folder does not exist, for example when
                    // locked data is requested for a form only ever saved unlocked.
                    formBindingData = loadData(cacheFolder);
                } catch (FormException e) {
                    Log.e(TAG, "loadFormData catch exception: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "loadFormData cacheFolder is null, formId = " + formId);
                return null;
            }
            Log.i(TAG, "loadFormData end, formId = " + formId);
            return formBindingData;
        }
    }

    /**
     * load latest binding data
     *
     * @param formId form id
     * @param context Context
     * @return latest form binding data
     */
    public FormBindingData loadLatestFormData(long formId, Context context) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }

        // Lock by formId, loading data can be parallel
        synchronized (getFormLock(formId)) {
            Log.i(TAG, "loadLatestFormData start, formId = " + formId);
            FormBindingData formBindingData = null;
            try {
                // isLastStatusLocked throws FormException when the form folder is missing; the
                // catch below logs it and null is returned.
                File cacheFolder = getStatusFolder(formId, context, false,
                    isLastStatusLocked(formId, context));
                if (cacheFolder != null) {
                    formBindingData = loadData(cacheFolder);
                } else {
                    Log.e(TAG, "loadLatestFormData, cacheFolder is null, formId = " + formId);
                    return null;
                }
            } catch (FormException e) {
                Log.e(TAG, "loadLatestFormData catch exception: " + e.getMessage());
            }
            Log.i(TAG, "loadLatestFormData end, formId = " + formId);
            return formBindingData;
        }
    }

    public final FormBindingData loadData(File rootFile) {
        if (rootFile == null || !rootFile.exists()) {
            Log.e(TAG, "loadData, cacheFolder not exist");
            return null;
        }

        // The binding file holds the JSON on its first line and the picture count on its second,
        // in the order saveFormData writes them.
        try (CacheReader dataReader = new CacheReader(rootFile, BINDING_DATA_FILE_NAME)) {
            String jsonData = dataReader.readLine();
            int picCount = Integer.parseInt(dataReader.readLine());

            return loadPicData(rootFile, picCount, jsonData);
        } catch (FormException | NumberFormatException e) {
            Log.e(TAG, "loadData catch exception: "  + e.getMessage());
        }
        return null;
    }

    public final FormBindingData loadPicData(File rootFile, int picCount, String jsonData) {
        // A count of 0 gives data with only the JSON and null picture arrays.
        if (picCount == 0) {
            // There is no picture data
            return new FormBindingData(jsonData, null, null, null, null);
        }

        int[] imgDataLen = new int[picCount];
        String[] imgNameArray = new String[picCount];
        FileDescriptor[] fdArray = new FileDescriptor[picCount];
        // Streams are kept open and handed to FormBindingData because each FileDescriptor in
        // fdArray stays valid only while its stream is open.
        List<FileInputStream> fileList = new ArrayList<>();

        // Read pictures data
        try (CacheReader byteLenReader =
                 new CacheReader(rootFile, PIC_BYTE_LEN_ARRAY_FILE_NAME);
             CacheReader picNameReader =
                 new CacheReader(rootFile, PIC_NAME_ARRAY_FILE_NAME)) {
            // Line i of the lengths file, line i of the names file and the file named i all
            // describe picture i; for picCount 2 the files 0 and 1 are opened.
            for (int i = 0; i < picCount; ++i) {
                imgDataLen[i] = Integer.parseInt(byteLenReader.readLine());
                imgNameArray[i] = picNameReader.readLine();
                FileDescriptor fd = null;
                try {
                    FileInputStream picDataStream =
                        new FileInputStream(new File(rootFile, String.valueOf(i)));
                    fileList.add(picDataStream);
                    fd = picDataStream.getFD();
                } catch (IOException ex) {
                    Log.e(TAG, "getFd failed");
                }
                fdArray[i] = fd;
            }
        } catch (FormException | NumberFormatException e) {
            Log.e(TAG, "loadPicData catch exception: " + e.getMessage());
        }
        return new FormBindingData(jsonData,
            imgDataLen, imgNameArray, fdArray, fileList);
    }

    /**
     * save binding data
     *
     * @param formId form id
     * @param context Context
     * @param data form binding data to be saved
     */
    public void saveFormData(long formId, Context context, FormBindingData data) {
        // Lock by formId, saving data can be parallel
        synchronized (getFormLock(formId)) {
            Log.i(TAG, "saveFormData start, formId = " + formId);

            boolean isDataValid = false;
            if (context == null) {
                Log.e(TAG, "context is null");
            } else if (data == null) {
                Log.e(TAG, "data is null");
            } else if (data.jsonData == null) {
                Log.e(TAG, "jsFormBindingData is null");
            } else {
                // Null arrays count as zero, so the three arrays must match by index: lengths of
                // 2, names of 2 and null descriptors give 2, 2 and 0, and the data is rejected.
                int lenSize = (data.byteLengths == null) ?
                    0 : data.byteLengths.length;
                int nameSize = (data.picNames == null) ?
                    0 : data.picNames.length;
                int fdSize = (data.descriptors == null) ?
                    0 : data.descriptors.length;

                if (lenSize != nameSize || nameSize != fdSize) {
                    Log.e(TAG, "data sizes are not equal");
                } else {
                    isDataValid = true;
                }
            }
            if (!isDataValid) {
                return;
            }

            int picCount = 0;
            File cacheFolder = null;
            try {
                // Malformed JSON throws JSONException here before cacheFolder is assigned, so the
                // catch passes a null folder to deleteFormData, which only logs.
                boolean isAppLocked = isAppLocked(data.jsonData);
                cacheFolder = getStatusFolder(formId, context, true, isAppLocked);
                // getStatusFolder creates at most the form folder; the lock or unlock subfolder is
                // made here.
                if (cacheFolder == null || (!cacheFolder.exists() && !cacheFolder.mkdir())) {
                    Log.e(TAG, "mkdir failed, formId = " + formId);
                    return;
                }
                // Walks this variant folder with removeBelowForm false before new files are
                // written; the catch below and clearFormData pass true instead.
                deleteFormData(formId, cacheFolder, false);
                // Validation above guarantees picNames and descriptors have this same length.
                picCount = (data.byteLengths != null) ? data.byteLengths.length : 0;

                try (CacheWriter dataWriter =
                         new CacheWriter(cacheFolder, BINDING_DATA_FILE_NAME);
                     CacheWriter statusWriter =
                         new CacheWriter(cacheFolder.getParentFile(), LOCK_STATUS_FILE_NAME)) {
                    // Marks this variant as holding the newest data, which loadLatestFormData
                    // later reads.
                    statusWriter.writeLine(String.valueOf(isAppLocked));
                    dataWriter.writeLine(data.jsonData);
                    dataWriter.writeLine(String.valueOf(picCount));
                }

                savePicData(cacheFolder, picCount, data);
            } catch (JSONException | FormException e) {
                // On a JSON or cache error the folder is walked again, this time with
                // removeBelowForm true.
                deleteFormData(formId, cacheFolder, true);
                Log.e(TAG, "saveFormData catch exception: " + e.getMessage());
            }
            Log.i(TAG, "saveFormData end, formId = " + formId);
        }
    }

    public final void deleteFormData(long formId, File cacheFolder, boolean removeBelowForm) {
        if (cacheFolder == null) {
            Log.w(TAG, "deleteFormData, cacheFolder is null, formId = " + formId);
            return;
        }

        // Remove the lockObj in the cache
        Log.i(TAG, "deleteFormData start, formId = " + formId);
        // Besides deleting files, this also drops the form's monitor from the map unless the
        // calling thread holds it, so the next getFormLock call for this id creates a new object.
        cacheLock.writeLock().lock();
        Object monitor = cache.get(formId);
        if (monitor != null && !Thread.holdsLock(monitor)) {
            cache.remove(formId);
        }
        cacheLock.writeLock().unlock();

        try {
            // walkFileTree hands every file and directory under the folder to the visitor; an
            // IOException from the walk is logged and not rethrown.
            Files.walkFileTree(cacheFolder.toPath(),
                new RecursiveDeleteVisitor(this, removeBelowForm));
        } catch (IOException e) {
            Log.e(TAG, "deleteFormDataLocked failed, formId = " + formId);
        }
    }

    public final void savePicData(File cacheFolder, int picCount,
                             FormBindingData data) throws FormException {
        // Write pictures data
        if (picCount <= 0) {
            return;
        }
        try (CacheWriter byteLenWriter =
             new CacheWriter(cacheFolder, PIC_BYTE_LEN_ARRAY_FILE_NAME);
             CacheWriter picNameWriter =
                 new CacheWriter(cacheFolder, PIC_NAME_ARRAY_FILE_NAME)) {
            // Writes the length and name for picture i and copies descriptor i into a file named
            // i, mirroring the layout loadPicData reads.
            for (int i = 0; i < picCount; ++i) {
                byteLenWriter.writeLine(String.valueOf(data.byteLengths[i]));
                picNameWriter.writeLine(data.picNames[i]);
                try (FileInputStream inputStream = new FileInputStream(data.descriptors[i]);
                     FileOutputStream outputStream =
                         new FileOutputStream(new File(cacheFolder, String.valueOf(i)))) {
                    // The buffer is the picture length clamped to 1..128 bytes: a length of 0
                    // gives 1, 40 gives 40 and 5000 gives 128.
                    byte[] buffer = new byte[Math.max(1, Math.min(128, data.byteLengths[i]))];
                    int len;
                    // Copies until end of stream, so the file holds whatever the descriptor yields
                    // rather than exactly byteLengths[i] bytes.
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // Turned into FormException so saveFormData's catch handles it like other cache
            // errors.
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR, "savePicData failed");
        }
    }

    public final File getStatusFolder(long formId, Context context,
                                 boolean needCreate, boolean isAppLocked) {
        File rootFile = getFormFolder(formId, context, needCreate);
        if (rootFile == null) {
            return null;
        }
        // The returned lock or unlock path is not created here and may not exist yet.
        if (isAppLocked) {
            return new File(rootFile, "lock");
        }
        return new File(rootFile, "unlock");
    }

    public final File getFormFolder(long formId, Context context, boolean needCreate) {
        // Device-protected storage stays readable before the user first unlocks the device, so the
        // cache is usable during direct boot.
        File dirFile = new File(context
            .createDeviceProtectedStorageContext().getFilesDir(), "formCache");
        if (!dirFile.exists() && !dirFile.mkdir()) {
            return null;
        }
        File rootFile = new File(dirFile, String.valueOf(formId));
        // A missing form folder returns null when needCreate is false; when it is true, a failed
        // mkdir also returns null.
        if (!rootFile.exists() && (!needCreate || !rootFile.mkdir())) {
            return null;
        }
        return rootFile;
    }

    /**
     * Double-checked: the first lookup returns an existing monitor, and the second, inside one
     * write-lock section, keeps two threads from each inserting a different monitor for the same
     * id.
     */
    public final Object getFormLock(long formId) {
        // Write lock, since get reorders the access-ordered map
        cacheLock.writeLock().lock();
        Object monitor = cache.get(formId);
        cacheLock.writeLock().unlock();
        if (monitor != null) {
            return monitor;
        }
        // Write lock
        cacheLock.writeLock().lock();
        monitor = cache.get(formId);
        if (monitor == null) {
            monitor = new Object();
            // put may evict the monitor of the least recently used form when the map already holds
            // 64 entries.
            cache.put(formId, monitor);
        }
        cacheLock.writeLock().unlock();
        return monitor;
    }

    /**
     * clear binding data
     *
     * @param formId form id
     * @param context Context
     */
    public void clearFormData(long formId, Context context) {
        synchronized (getFormLock(formId)) {
            File rootFile = getFormFolder(formId, context, false);
            // Passes the whole form folder rather than a variant folder, so both variants and the
            // status file fall under the walk.
            deleteFormData(formId, rootFile, true);
        }
    }

    /**
     * whether app is locked
     *
     * @param jsonData binding data in json
     * @return true means app is locked
     */
    public final boolean isAppLocked(String jsonData) throws JSONException {
        // Throws JSONException when the text is not a JSON object; saveFormData catches it.
        JSONObject bindingObject = new JSONObject(jsonData);
        if (!bindingObject.has("applock_status")) {
            Log.i(TAG, "jsFormBindingData doesn't has applock_status");
            return false;
        }
        // Only the exact value "lock" counts as locked; "unlock" or any other value gives false.
        return "lock".equals(bindingObject.getString("applock_status"));
    }

    public final boolean isLastStatusLocked(long formId, Context context)
        throws FormException {
        // needCreate is false, so a form with no folder is reported by the exception below instead
        // of being created.
        File rootFile = getFormFolder(formId, context, false);
        if (rootFile == null) {
            throw new FormException(FormException.FormError.JS_FORM_CACHE_IO_ERROR,
                "isLastStatusLocked, rootFile not exist, formId = " + formId);
        }
        try (CacheReader statusReader =
                 new CacheReader(rootFile, LOCK_STATUS_FILE_NAME)) {
            String lockStatus = statusReader.readLine();
            // Matches the text written by String.valueOf(boolean) in saveFormData and
            // loadFormData; any other line, including null, reads as unlocked.
            return TRUE_STRING.equals(lockStatus);
        }
    }
}
