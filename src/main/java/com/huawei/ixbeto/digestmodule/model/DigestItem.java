/*
 * Holds one digest record and builds it from either a database Cursor row or a DSDigest object.
 * Both static structDigestItem factories return null for null input, strip carriage returns and
 * line feeds from the title, and copy id, created time and page URL directly. Thumbnail, thumbnail
 * URL, come-from and source are set only when present, otherwise they stay null. The two factories
 * judge "present" differently: the Cursor path skips only SQL NULL, while the DSDigest path also
 * skips empty strings.
 */
package com.huawei.ixbeto.digestmodule.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.nb.model.collectencrypt.DSDigest;

public class DigestItem {
    /**
     * Starting capacity for the StringBuffer in toString; the buffer grows past 20 characters as
     * needed, so this does not cap the output.
     */
    public static final int CUL_NUM = 20;
    /**
     * create time
     */
    private String createdTime;
    /**
     * thumbnail
     */
    private String thumbnail;
    /**
     * come from
     */
    private String comefrom;
    /**
     * thumbnail url
     */
    private String thumbnailUrl;
    /**
     * id
     */
    private int id;
    /**
     * title
     */
    private String title;
    /**
     * page url
     */
    private String url;
    /**
     * source
     */
    private String source;

    /**
     * desc:getTitle
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * desc:setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * desc:getUrl
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * desc:setUrl
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * desc:getId
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * desc:setId
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * desc:getThumbnail
     *
     * @return Thumbnail
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * desc:setThumbnail
     *
     * @param thumbnail Thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * desc:getThumbnailUrl
     *
     * @return Thumbnail url
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * desc:setThumbnailUrl
     *
     * @param thumbnailUrl url
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * desc:getCreatedTime
     *
     * @return create time
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * desc:setCreatedTime
     *
     * @param createdTime create time
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * desc:getComefrom
     *
     * @return comefrom
     */
    public String getComefrom() {
        return comefrom;
    }

    /**
     * desc:setComefrom
     *
     * @param comefrom comefrom
     */
    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    /**
     * desc:getSource
     *
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * desc:setSource
     *
     * @param source source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * desc:toString
     *
     * @return toString data
     */
    @Override
    public String toString() {
        // Fields are appended without separators between them, so the output reads like
        // DigestItem{id='5'title='News'thumbnail='null'...}, and unset fields print as null.
        final StringBuffer sb = new StringBuffer(CUL_NUM);
        sb.append("DigestItem{");
        sb.append("id='").append(id).append('\'');
        sb.append("title='").append(title).append('\'');
        sb.append("thumbnail='").append(thumbnail).append('\'');
        sb.append("createdTime='").append(createdTime).append('\'');
        sb.append("comefrom='").append(comefrom).append('\'');
        sb.append("thumbnailUrl='").append(thumbnailUrl).append('\'');
        sb.append("url='").append(url).append('\'');
        sb.append("source='").append(source).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * desc:struct DigestItem
     *
     * @param cursor cursor
     * @return digest item
     */
    public static DigestItem structDigestItem(Cursor cursor) {
        // Null cursor yields null rather than an empty item, so callers must null-check the
        // result.
        if (cursor == null) {
            return null;
        }
        DigestItem digestItem = new DigestItem();
        digestItem.setId(cursor.getInt(cursor.getColumnIndex("Id")));
        // Removes every CR and LF, so a title such as "Line1\r\nLine2" becomes "Line1Line2"; a
        // null title string would throw here when replaceAll is called.
        digestItem.setTitle(cursor.getString(cursor.getColumnIndex("Title")).replaceAll("\r|\n", ""));
        // Only SQL NULL is skipped here; an empty string in the column is still copied, unlike the
        // DSDigest factory which leaves empty values unset.
        if (!cursor.isNull(cursor.getColumnIndex("Thumbnail"))) {
            digestItem.setThumbnail(cursor.getString(cursor.getColumnIndex("Thumbnail")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("ThumbnailUrl"))) {
            digestItem.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("ThumbnailUrl")));
        }
        // Created time and page URL are copied without a null check, so a NULL column passes
        // straight through to the item.
        digestItem.setCreatedTime(cursor.getString(cursor.getColumnIndex("Createdtime")));
        if (!cursor.isNull(cursor.getColumnIndex("ComeFrom"))) {
            digestItem.setComefrom(cursor.getString(cursor.getColumnIndex("ComeFrom")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
            digestItem.setSource(cursor.getString(cursor.getColumnIndex("Source")));
        }
        digestItem.setUrl(cursor.getString(cursor.getColumnIndex("PageUrl")));
        return digestItem;
    }

    /**
     * desc:structDigestItem
     *
     * @param digest digest
     * @return digest item
     */
    public static DigestItem structDigestItem(DSDigest digest) {
        // Mirrors the Cursor factory but reads from DSDigest getters instead of column names.
        if (digest == null) {
            return null;
        }
        DigestItem digestItem = new DigestItem();

        digestItem.setId(digest.getId());
        // A null title from the DSDigest throws a NullPointerException at replaceAll, since no
        // check precedes it.
        digestItem.setTitle(digest.getTitle().replaceAll("\r|\n", ""));
        // TextUtils.isEmpty treats both null and "" as absent, so an empty thumbnail leaves the
        // field null rather than "".
        if (!TextUtils.isEmpty(digest.getThumbnail())) {
            digestItem.setThumbnail(digest.getThumbnail());
        }
        if (!TextUtils.isEmpty(digest.getThumbnailUrl())) {
            digestItem.setThumbnailUrl(digest.getThumbnailUrl());
        }
        digestItem.setCreatedTime(digest.getCreatedtime());
        if (!TextUtils.isEmpty(digest.getComeFrom())) {
            digestItem.setComefrom(digest.getComeFrom());
        }
        if (!TextUtils.isEmpty(digest.getSource())) {
            digestItem.setSource(digest.getSource());
        }
        digestItem.setUrl(digest.getPageUrl());
        return digestItem;
    }
}
