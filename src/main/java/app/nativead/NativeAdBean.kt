package app.nativead

import android.view.View
import com.google.gson.annotations.SerializedName

/**
 * Gson maps each field by its SerializedName; every field may be null.
 */
data class NativeAdBean(
        // 原生广告包名
        @SerializedName("packageName") var packageName: String?,
        // 原生广告ID
        @SerializedName("contentId") var contentId: String?,
        // 原生广告对应的View
        @SerializedName("view") var view: View?
)
