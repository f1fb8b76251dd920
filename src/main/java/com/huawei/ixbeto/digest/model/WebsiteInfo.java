/*
 * Carries one saved web page record. It holds database and server ids, title, page, local and mht
 * URLs, thumbnail data, HTML path, excerpt, timestamps, origin, package, extra data and sync
 * flags. The Cursor constructor fills most fields from the current row by column name. params,
 * isUpload, isDownload and isImgLoaded are never read from the cursor and keep their defaults
 * unless set later. The class implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.huawei.ixbeto.digest.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * Used for saving info in mht.
 */
public class WebsiteInfo implements Serializable{
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized data
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7939537497008825151L;

    private String localUrl;

    private String mhtUrl;

    private int id;

    private String serverId;

    private String title;

    private String pageUrl;

    private String thumbnail;

    /**
     * Filled from the HtmlPath column by the cursor constructor.
     */
    private String contentHtml;

    private String createdtime;

    private String comefrom;

    /**
     * Kept as a string; the cursor constructor stores "0" when the column is SQL NULL.
     */
    private String isLoaded;

    private String excerpt;

    /**
     * Public as well as reachable through its getter and setter; the cursor constructor leaves it
     * at 0.
     */
    public int isImgLoaded;

    private String thumbnailUrl;

    private String params;

    private String isMhtHasTitle;

    private int deleted;

    private int isUpload;

    private int isDownload;

    private String pkgName;

    private String extra;

    private String source;

    private String sourceTime;

    private int syncCount;

    private String uniqueflag;

    /**
     * Read from the HtmlDigest column, and only when the cursor has that column.
     */
    private String fileDigest;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(int syncCount) {
        this.syncCount = syncCount;
    }

    public String getUniqueFlag() {
        return uniqueflag;
    }

    public void setUniqueFlag(String uniqueflag) {
        this.uniqueflag = uniqueflag;
    }

    public int getIsImgLoaded() {
        return isImgLoaded;
    }

    public void setIsImgLoaded(int isImgLoaded) {
        this.isImgLoaded = isImgLoaded;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns localUrl despite the spelling of the method name.
     */
    public String getLoacalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getMhtUrl() {
        return mhtUrl;
    }

    public void setMhtUrl(String mhtUrl) {
        this.mhtUrl = mhtUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getIsLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(String isLoaded) {
        this.isLoaded = isLoaded;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getIsMhtHasTitle() {
        return isMhtHasTitle;
    }

    public void setIsMhtHasTitle(String isMhtHasTitle) {
        this.isMhtHasTitle = isMhtHasTitle;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getFileDigest() {
        return fileDigest;
    }

    public void setFileDigest(String fileDigest){
        this.fileDigest = fileDigest;
    }

    /**
     * Leaves every field null or 0, for callers that fill the object through setters.
     */
    public WebsiteInfo() {
        super();
    }

    /**
     * Constructor, which will compute the params based on the Cursor.
     * @param cur Cursor
     */
    public WebsiteInfo(Cursor cur) {
        this.uniqueflag = cur.getString(cur.getColumnIndex("UniqueFlag"));
        this.thumbnailUrl = cur.getString(cur.getColumnIndex("ThumbnailUrl"));
        this.id = cur.getInt(cur.getColumnIndex("Id"));
        this.title = cur.getString(cur.getColumnIndex("Title"));
        this.serverId = cur.getString(cur.getColumnIndex("ServerId"));
        this.excerpt = cur.getString(cur.getColumnIndex("Excerpt"));
        this.pageUrl = cur.getString(cur.getColumnIndex("PageUrl"));
        this.localUrl = cur.getString(cur.getColumnIndex("LocalUrl"));
        // The column is looked up under the exact name "MhtUtl".
        this.mhtUrl = cur.getString(cur.getColumnIndex("MhtUtl"));
        this.thumbnail = cur.getString(cur.getColumnIndex("Thumbnail"));
        this.contentHtml = cur.getString(cur.getColumnIndex("HtmlPath"));
        this.createdtime = cur.getString(cur.getColumnIndex("Createdtime"));
        // A SQL NULL becomes "0" rather than null, so later code can compare the string without a
        // null check.
        if (!cur.isNull(cur.getColumnIndex("IsLoaded"))) {
            this.isLoaded = cur.getString(cur.getColumnIndex("IsLoaded"));
        } else {
            this.isLoaded = "0";
        }
        this.source = cur.getString(cur.getColumnIndex("Source"));
        this.sourceTime = cur.getString(cur.getColumnIndex("SourceTime"));
        this.pkgName = cur.getString(cur.getColumnIndex("PkgName"));
        this.extra = cur.getString(cur.getColumnIndex("Extra"));
        // getColumnIndex returns -1 for an absent column, so cursors without ComeFrom or
        // HtmlDigest are accepted and those fields stay null.
        if (cur.getColumnIndex("ComeFrom") >= 0) {
            this.comefrom = cur.getString(cur.getColumnIndex("ComeFrom"));
        }
        if(cur.getColumnIndex("HtmlDigest") >= 0){
            this.fileDigest = cur.getString(cur.getColumnIndex("HtmlDigest"));
        }
        this.syncCount = cur.getInt(cur.getColumnIndex("SyncCount"));
        this.isMhtHasTitle = cur.getString(cur.getColumnIndex("IsMhtHastitle"));
        this.deleted = cur.getInt(cur.getColumnIndex("Deleted"));
    }

    @Override
    public String toString() {
        // Lists only part of the state. isImgLoaded, deleted, pkgName, extra, source, sourceTime,
        // syncCount, uniqueflag and fileDigest are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("WebsiteInfo").append(" [")
                .append("local_url=").append(localUrl)
                .append(", mht_url=").append(mhtUrl)
                .append(", Id=").append(id)
                .append(", Server_id=").append(serverId)
                .append(", Title=").append(title)
                .append(", PageUrl=").append(pageUrl)
                .append(", Thumbnail=").append(thumbnail)
                .append(", Content_html=").append(contentHtml)
                .append(", Createdtime=").append(createdtime)
                .append(", Comefrom=").append(comefrom)
                .append(", Is_loaded=").append(isLoaded)
                .append(", Excerpt=").append(excerpt)
                .append(", Thumbnail_Url=").append(thumbnailUrl)
                .append(", PARAMS=").append(params)
                .append(", ISMHTHASTITLE=").append(isMhtHasTitle)
                .append(", IsUpload=").append(isUpload)
                .append(", IsDownLoad=").append(isDownload)
                .append("]");
        return buffer.toString();
    }
}
