/*
 * Holds one digest entry's id, title, thumbnail, thumbnail URL, creation time, origin, source and
 * page URL as plain fields. Two static factories fill it, one from the current row of a database
 * Cursor and one from a DSDigest object. Both strip line breaks from the title. Both leave the
 * optional fields null when the source has no value, so callers must check thumbnail, thumbnail
 * URL, origin and source for null.
 */
package com.huawei.ixbeto.digest.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.nb.model.collectencrypt.DSDigest;

/**
 * Used for saving javabean.
 */
public class DigestItem {
    /**
     * Set only when the matching column or getter has a value; otherwise it stays null.
     */
    private String source;

    private String url;

    private int id;

    private String title;

    private String thumbnail;

    private String createdTime;

    private String comefrom;

    private String thumbnailUrl;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        // Entries are appended back to back with no separator, and id is quoted like the strings,
        // so id 5 with title "News" gives DigestItem{id='5'title='News'...}.
        StringBuffer sb = new StringBuffer();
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
     * Reads the row the cursor currently points at, so the caller must move it to a row first. A
     * null cursor yields null rather than an empty item.
     */
    public static DigestItem structDigestItem(Cursor cursor) {
        DigestItem digestItem = null;
        if (cursor != null) {
            digestItem = new DigestItem();
            digestItem.setId(cursor.getInt(cursor.getColumnIndex("Id")));
            // The Title column must be non-null, since replaceAll is called on the result. Every
            // CR and LF is removed, so "Line1\r\nLine2" becomes "Line1Line2".
            digestItem.setTitle(cursor.getString(cursor.getColumnIndex("Title")).replaceAll("\r|\n", ""));
            // Optional columns are read only when they are not SQL NULL. An empty string is still
            // stored here, unlike in the DSDigest path.
            if (!cursor.isNull(cursor.getColumnIndex("Thumbnail"))) {
                digestItem.setThumbnail(cursor.getString(cursor.getColumnIndex("Thumbnail")));
            }
            if (!cursor.isNull(cursor.getColumnIndex("ThumbnailUrl"))) {
                digestItem.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("ThumbnailUrl")));
            }
            // CreatedTime and the url from PageUrl are copied as they are, SQL NULL included.
            digestItem.setCreatedTime(cursor.getString(cursor.getColumnIndex("Createdtime")));
            if (!cursor.isNull(cursor.getColumnIndex("ComeFrom"))) {
                digestItem.setComefrom(cursor.getString(cursor.getColumnIndex("ComeFrom")));
            }
            if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
                digestItem.setSource(cursor.getString(cursor.getColumnIndex("Source")));
            }
            digestItem.setUrl(cursor.getString(cursor.getColumnIndex("PageUrl")));
        }
        return digestItem;
    }

    /**
     * Same mapping as the Cursor version, with DSDigest getters in place of columns. A null
     * argument yields null.
     */
    public static DigestItem structDigestItem(DSDigest dsDigest) {
        DigestItem digestItem = null;
        if (dsDigest != null) {
            digestItem = new DigestItem();
            digestItem.setId(dsDigest.getId());
            // getTitle must return non-null here; line breaks are removed as in the Cursor
            // version.
            digestItem.setTitle(dsDigest.getTitle().replaceAll("\r|\n", ""));
            // TextUtils.isEmpty treats both null and "" as absent, so an empty thumbnail,
            // thumbnail URL, origin or source leaves the field null.
            if (!TextUtils.isEmpty(dsDigest.getThumbnail())) {
                digestItem.setThumbnail(dsDigest.getThumbnail());
            }
            if (!TextUtils.isEmpty(dsDigest.getThumbnailUrl())) {
                digestItem.setThumbnailUrl(dsDigest.getThumbnailUrl());
            }
            digestItem.setCreatedTime(dsDigest.getCreatedtime());
            if (!TextUtils.isEmpty(dsDigest.getComeFrom())) {
                digestItem.setComefrom(dsDigest.getComeFrom());
            }
            if (!TextUtils.isEmpty(dsDigest.getSource())) {
                digestItem.setSource(dsDigest.getSource());
            }
            digestItem.setUrl(dsDigest.getPageUrl());
        }
        return digestItem;
    }
}
