/*
 * Room entity holding one saved content row, keyed by uniqueId, that can be built three ways:
 * empty with defaults, from a JSONObject with a fixed set of keys, or from a DSDigest record whose
 * fields are copied under other names. The JSON constructor sets only ten display fields. The
 * DSDigest constructor fills most storage fields. Fields marked @Ignore receive values in memory
 * but are not columns, so they come back at their defaults after a database round trip. clone and
 * selfClone give field-by-field copies, and toString prints a subset of fields under the JSON key
 * names.
 */
package com.huawei.ixbeto.digestmodule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.huawei.ixbeto.digestmodule.util.FavoritesCategory
import com.huawei.nb.model.collectencrypt.DSDigest
import org.json.JSONObject

/**
 * With no tableName given, Room names the table after the class.
 */
@Entity
class ContentEntity : Cloneable {
    @ColumnInfo
    var cloudData: String? = null

    @ColumnInfo
    var deeplinkInfo: String? = null

    @ColumnInfo
    var guid: String? = null

    @ColumnInfo
    var reserved: String? = null

    @ColumnInfo
    var sourceType: String? = null

    @ColumnInfo
    var targetAction: String? = null

    @ColumnInfo
    var targetComponent: String? = null

    @ColumnInfo
    var targetData: String? = null

    @ColumnInfo
    var targetExtra: String? = null

    @ColumnInfo
    var type: Int = 0

    @ColumnInfo
    var unStructUuid: String? = null

    /**
     * Not the primary key; stays -1 unless the DSDigest constructor sets it.
     */
    @ColumnInfo
    var id: Long = DEFAULT_INDEX

    /**
     * Rows left at the default key all share the same primary key, so uniqueId must be set before
     * more than one such row is stored.
     */
    @ColumnInfo
    @PrimaryKey
    var uniqueId: String = ""

    /**
     * Captured when the object is built, as epoch milliseconds in text; the DSDigest constructor
     * replaces it with the record's own time.
     */
    @ColumnInfo
    var createdTime: String? = System.currentTimeMillis().toString()

    /**
     * Stored as text, so the enum id is converted with toString.
     */
    @ColumnInfo
    var category: String? = FavoritesCategory.ARTICLE.id.toString()

    @ColumnInfo
    var dataVersion: String? = "sync_version"

    @ColumnInfo
    var comeFrom: String? = null //appName

    /**
     * Like opsFlag and syncCount, only the DSDigest constructor fills this, and Room never
     * persists it.
     */
    @Ignore
    var deleted: Int = 0

    @ColumnInfo
    var description: String? = null     //excerpt

    @ColumnInfo
    var extra: String? = null

    @ColumnInfo
    var htmlDigest: String? = null

    @ColumnInfo
    var htmlPath: String? = null

    @ColumnInfo
    var hasDownload: Int = 0

    @ColumnInfo
    var hasImageLoaded: Int = 0

    @ColumnInfo
    var hasLoaded: String? = null

    @ColumnInfo
    var hasMhtHasTitle: Int = 0   //isMhtHasTitle

    @ColumnInfo
    var hasUpload: Int = 0

    @ColumnInfo
    var localUrl: String? = null

    @ColumnInfo
    var mhtPath: String? = null

    @ColumnInfo
    var originUrl: String? = null   //pageUrl

    @ColumnInfo
    var params: String? = null

    @ColumnInfo
    var source: String? = null

    @Ignore
    var opsFlag: String? = null

    @ColumnInfo
    var serverId: String? = null

    @ColumnInfo
    var serverSource: String? = null

    @ColumnInfo
    var serverSourceTime: String? = null

    @Ignore
    var syncCount: Int = 0

    @ColumnInfo
    var thumbnailPath: String? = null

    @ColumnInfo
    var imageUri: String? = null    //thumbnailUrl

    @ColumnInfo
    var title: String? = null

    companion object {
        private const val DEFAULT_INDEX = -1L
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    @Throws(CloneNotSupportedException::class)
    fun selfClone(): ContentEntity {
        return super.clone() as ContentEntity
    }

    override fun toString(): String {
        // Labels use the JSON constructor's key names, so url shows originUrl and appName shows
        // comeFrom.
        return "ContentEntity{" +
                "sourceType='" + sourceType + '\'' +
                ", type=" + type +
                ", url='" + originUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", source='" + source + '\'' +
                ", appName='" + comeFrom + '\'' +
                ", isMhtHasTitle=" + hasMhtHasTitle +
                ", params='" + params + '\'' +
                ", mhtPath='" + mhtPath + '\'' +
                ", extra='" + extra + '\'' +
                '}'
    }

    constructor() {}

    /**
     * A null json leaves every default in place. optString gives an empty string and optInt gives
     * 0 for a missing key, so absent keys become "" or 0, never null.
     */
    constructor(json: JSONObject?) : this() {
        if (json != null) {
            originUrl = json.optString("url")
            title = json.optString("title")
            description = json.optString("description")
            imageUri = json.optString("imageUri")
            source = json.optString("source")
            comeFrom = json.optString("appName")
            hasMhtHasTitle = json.optInt("isMhtHasTitle")
            params = json.optString("params")
            mhtPath = json.optString("mhtPath")
            extra = json.optString("extra")
        }
    }

    /**
     * Several fields are renamed on the way in, for example excerpt to description, pageUrl to
     * originUrl, pkgName to source, source to serverSource, thumbnailUrl to imageUri and
     * uniqueFlag to uniqueId.
     */
    constructor(dsDigest: DSDigest) : this() {
        comeFrom = dsDigest.comeFrom
        createdTime = dsDigest.createdtime
        deleted = dsDigest.deleted.toInt()
        description = dsDigest.excerpt
        extra = dsDigest.extra
        htmlDigest = dsDigest.htmlDigest
        htmlPath = dsDigest.htmlPath
        id = dsDigest.id.toInt().toLong()
        hasDownload = dsDigest.isDownload.toInt()
        hasImageLoaded = dsDigest.isImgLoaded.toInt()
        hasLoaded = dsDigest.isLoaded
        hasMhtHasTitle = Integer.valueOf(dsDigest.isMhtHastitle).toInt()
        hasUpload = dsDigest.isUpload.toInt()
        localUrl = dsDigest.localUrl
        mhtPath = dsDigest.mhtUtl
        originUrl = dsDigest.pageUrl
        params = dsDigest.params
        source = dsDigest.pkgName
        // reserved0 goes into the ignored opsFlag, not the stored reserved column, so it is not
        // kept in the table.
        opsFlag = dsDigest.reserved0
        serverId = dsDigest.serverId
        serverSource = dsDigest.source
        serverSourceTime = dsDigest.sourceTime
        syncCount = dsDigest.syncCount.toInt()
        thumbnailPath = dsDigest.thumbnail
        imageUri = dsDigest.thumbnailUrl
        title = dsDigest.title
        uniqueId = dsDigest.uniqueFlag
    }
}
