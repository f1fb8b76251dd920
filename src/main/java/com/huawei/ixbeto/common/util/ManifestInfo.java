/*
 * Reads a JSON manifest file from disk into a mutable holder of its resource id, version code,
 * version name, release notes, package name and a map from file name to SHA-256 digest. The static
 * getManifestInfo is the entry point: it reads the whole file as UTF-8 through commons-io, copies
 * the top-level string fields, and fills the map from the "digests" array through
 * putSha256FileMap. Callers then look digests up with getSha256ByFileName or walk getFileNames.
 */
package com.huawei.ixbeto.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the info in manifest, the manifest contains a list of files with its SHA-256 values.
 *
 */
public class ManifestInfo {
    private static final String TAG = ManifestInfo.class.getSimpleName();
    // "resid"
    private String resid;

    // "versionCode"
    private String versionCode;

    // "versionName"
    private String versionName;

    // "releaseNotes"
    private String releaseNotes;

    // "package"
    private String packageName;

    // "filename" -> "sha256" from the "digests" array
    private Map<String, String> sha256FileMap = new HashMap<>();

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A second entry with the same file name replaces the earlier digest, as HashMap put does.
     */
    public void putSha256FileMap(String fileName, String sha256) {
        this.sha256FileMap.put(fileName, sha256);
    }

    /**
     * Returns null for a file name that the manifest did not list.
     */
    public String getSha256ByFileName(String fileName) {
        return this.sha256FileMap.get(fileName);
    }

    /**
     * The returned set is a view backed by the map, not a copy, so removing from it removes the
     * entry.
     */
    public Set<String> getFileNames() {
        return this.sha256FileMap.keySet();
    }

    /**
     * parse manifest json to get the file list with it SHA-256 code
     *
     * @param manifestPath manifest file path
     * @return ManifestInfo, or null if the path is null or the file does not exist
     */
    public static ManifestInfo getManifestInfo(final String manifestPath) {
        ManifestInfo manifestInfo = null;

        if (manifestPath != null) {
            // The instance is created before the existence check and dropped again in the else
            // branch, so both a null path and a missing file return null.
            manifestInfo = new ManifestInfo();

            final File jsonFile = FileUtils.getFile(manifestPath);
            if (jsonFile != null && jsonFile.exists()) {
                try {
                    // A read or parse failure is caught below, but the instance is still returned
                    // with whatever was set before the failure; for example, malformed JSON gives
                    // an object with every field null and an empty map.
                    final JSONObject manifestJson = new JSONObject(FileUtils.readFileToString(
                            jsonFile, StandardCharsets.UTF_8));
                    // optString yields an empty string, not null, for a missing key, so once the
                    // JSON parses these fields are never null.
                    manifestInfo.setResid(manifestJson.optString("resid"));
                    manifestInfo.setVersionCode(manifestJson.optString("versionCode"));
                    manifestInfo.setVersionName(manifestJson.optString("versionName"));
                    manifestInfo.setReleaseNotes(manifestJson.optString("releaseNotes"));
                    manifestInfo.setPackageName(manifestJson.optString("package"));

                    final JSONArray digests = manifestJson.optJSONArray("digests");
                    if (digests != null) {
                        // parse the digests array
                        final int length = digests.length();
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws if an element is not an object, which ends the
                            // whole parse in the catch but keeps the digests already added.
                            JSONObject digest = digests.getJSONObject(i);
                            final String fileName = digest.optString("filename");
                            final String sha256 = digest.optString("sha256");
                            // Entries lacking either a file name or a digest are skipped without
                            // logging.
                            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(sha256)) {
                                manifestInfo.putSha256FileMap(fileName, sha256);
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    LogUtil.e(TAG, "getManifestInfo catch exception!");
                }
            } else {
                manifestInfo = null;
                LogUtil.d(TAG, "file is not exists");
            }
        }
        return manifestInfo;
    }
}
