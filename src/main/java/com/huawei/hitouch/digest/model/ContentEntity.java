/*
 * Models one item to collect and builds it from JSON params in one of two modes through getEntity.
 * Type 0 reads only url, title, app name and image URL and requires url and title to be present.
 * Type 1 copies all JSON fields through the constructor and rejects the result unless
 * isValidEntity passes. Any other type, or null params, yields null, so callers must null-check
 * the result.
 */
package com.huawei.hitouch.digest.model;

import android.text.TextUtils;

import com.huawei.hitouch.common.util.LogUtil;

import org.json.JSONObject;

public class ContentEntity {
    /**
     * The default app name for type 0 requests that carry none.
     */
    private static final String HIBORAD_APP_NAME = "Hiboard";
    private static final String TAG = "Digest_" + ContentEntity.class.getSimpleName();

    /**
     * Set only by getEntity or setType; the JSON constructor never reads it, so it stays 0 until
     * set.
     */
    private int type;
    private String url;
    private String title;
    private String description;
    private String imageUri;
    private String source;
    private String appName;
    private int isMhtHasTitle;
    private String params;
    private String mhtPath;
    private String extra;

    public ContentEntity() {
    }

    public ContentEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString gives an empty string for a missing key and optInt gives 0, so a sparse
            // object yields empty fields. A null object leaves every field null.
            url = jsonObject.optString("url");
            title = jsonObject.optString("title");
            description = jsonObject.optString("description");
            imageUri = jsonObject.optString("imageUri");
            source = jsonObject.optString("source");
            appName = jsonObject.optString("appName");
            isMhtHasTitle = jsonObject.optInt("isMhtHasTitle");
            params = jsonObject.optString("params");
            mhtPath = jsonObject.optString("mhtPath");
            extra = jsonObject.optString("extra");
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIsMhtHasTitle() {
        return isMhtHasTitle;
    }

    public void setIsMhtHasTitle(int isMhtHasTitle) {
        this.isMhtHasTitle = isMhtHasTitle;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMhtPath() {
        return mhtPath;
    }

    public void setMhtPath(String mhtPath) {
        this.mhtPath = mhtPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static ContentEntity getEntity(int type, JSONObject params) {
        ContentEntity collectContent = null;
        if (params != null) {
            if (type == 0) {
                String url = params.optString("url");
                String title = params.optString("title");
                String appName = params.optString("appName");
                // The key read here is imageUrl, while the JSON constructor reads imageUri; either
                // way the value lands in imageUri.
                String imageUrl = params.optString("imageUrl");
                // Both values must be non-empty. For example, params with a url but an empty title
                // log a warning and return null.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                    collectContent = new ContentEntity();
                    collectContent.setType(0);
                    collectContent.setUrl(url);
                    collectContent.setTitle(title);
                    if (!TextUtils.isEmpty(appName)) {
                        collectContent.setAppName(appName);
                    } else {
                        // 通过URL收藏接口，未携带appName字段。统一设置来源为Hiboard
                        collectContent.setAppName(HIBORAD_APP_NAME);
                    }
                    // An empty image URL leaves imageUri null, whereas the type 1 path would store
                    // an empty string.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        collectContent.setImageUri(imageUrl);
                    }
                } else {
                    LogUtil.w(TAG, "collect by url: invalid param.");
                }
            } else if (type == 1) {
                // type is set afterwards because the constructor ignores it.
                collectContent = new ContentEntity(params);
                collectContent.setType(1);
                if (!isValidEntity(collectContent)) {
                    collectContent = null;
                }
            } else {
                LogUtil.w(TAG, "unknown collect type.");
            }
        }
        return collectContent;
    }

    /**
     * Requires a non-empty title, app name and source. Only after that passes, one specific source
     * package also needs a non-empty url. For example, a title and appName with an empty source
     * fail at the first check.
     */
    private static boolean isValidEntity(ContentEntity entity) {
        if (TextUtils.isEmpty(entity.getTitle()) || TextUtils.isEmpty(entity.getAppName())
                || TextUtils.isEmpty(entity.getSource())) {
            LogUtil.w(TAG, "lack of necessary param.");
            return false;
        }
        if ("com.huawei.intelligent".equals(entity.getSource())
                && TextUtils.isEmpty(entity.getUrl())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ContentEntity{");
        sb.append("type=").append(type);
        sb.append(", url='").append(url).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", imageUri='").append(imageUri).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", isMhtHasTitle=").append(isMhtHasTitle);
        sb.append(", params='").append(params).append('\'');
        sb.append(", mhtPath='").append(mhtPath).append('\'');
        sb.append(", extra='").append(extra).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
