/*
 * Holds the parameters of one image load and passes itself to the handler from
 * ImageLoader.getHandler when submitted. Callers chain Builder setters, and into() stores the
 * target view, builds the request and submits it at once, so it must come last; setters called
 * afterwards affect nothing. A builder made with a null context falls back to
 * ImageLoader.applicationContext, which must have been set through ImageLoader.init first, or
 * reading that lateinit field throws.
 */
package app.image

import android.content.Context
import android.net.Uri
import android.view.View
import com.huawei.base.imageloader.config.DecodeFormat
import com.huawei.base.imageloader.config.ImageScaleType
import imageloader.config.target.CornerRadiusParams
import imageloader.config.target.LoadingType
import imageloader.config.target.ResourceLoadingType
import imageloader.config.target.SizeParams
import imageloader.config.target.TargetSizeParams
import imageloader.config.target.TransformParams
import imageloader.config.target.UriLoadingType
import imageloader.config.target.UrlLoadingType

/**
 * 图片加载的request, 主要是一些加载的参数
 */
class ImageRequest(val context: Context,
                   val source: LoadingType,
                   skipCache: Boolean,
                   val target: View?,
                   val size: SizeParams,
                   val placeholderResId: Int,
                   val errorResId: Int,
                   val transformation: TransformParams,
                   val fallbackScaleType: ImageScaleType?,
                   val scaleType: ImageScaleType?,
                   val decodeFormat: DecodeFormat,
                   val callback: ImageLoader.PlaceholderCallback?) {

    // 提交执行功能，
    fun submit() {
        // The handler is fetched per submit; getHandler returns a new GlideImageLoader whenever no
        // handler is stored.
        val handler = ImageLoader.getHandler()
        handler.handle(this)
    }

    /**
     * A null builder context is replaced by the application context here.
     */
    constructor(builder: Builder) : this(builder.context ?: ImageLoader.applicationContext, builder.source, builder.skipCache,
            builder.target, builder.size, builder.placeholderResId, builder.errorResId, builder.transformation,
            builder.fallbackScaleType, builder.scaleType, builder.decodeFormat, builder.callback)

    /**
     * ImageRequest的构造器，用来进行加载资源的拼装
     */
    class Builder(val context: Context?) {
        // With no load call, the request is submitted with an empty URL.
        var source: LoadingType = UrlLoadingType("")
        var target: View? = null

        var skipCache = false

        var size: SizeParams = TargetSizeParams(0, 0)

        // 0 is never a valid Android resource id, so these defaults name no drawable.
        var placeholderResId = 0
        var errorResId = 0
        // A radius of 0 is the default until roundedCorners is called.
        var transformation: TransformParams = CornerRadiusParams(0)

        // centerInside, fitCenter and centerCrop set scaleType, and the last call wins; fallbackScaleType
        // has no setter here.
        var scaleType: ImageScaleType? = null
        var fallbackScaleType: ImageScaleType? = null

        var decodeFormat = DecodeFormat.RGB_565 // 直接把图片好，采用RGB5_565编绿，更加节约内存
        var callback: ImageLoader.PlaceholderCallback? = null

        // Each load call replaces the source, so the last of loadUri, loadUrl and loadResource
        // wins.
        fun loadUri(uri: Uri): Builder {
            source = UriLoadingType(uri)
            return this
        }

        fun loadUrl(url: String): Builder {
            source = UrlLoadingType(url)
            return this
        }

        fun loadResource(resId: Int): Builder {
            source = ResourceLoadingType(resId)
            return this
        }

        fun size(width: Int, height: Int): Builder {
            this.size = TargetSizeParams(width, height)
            return this
        }

        fun error(resId: Int): Builder {
            this.errorResId = resId
            return this
        }

        fun placeholder(resId: Int): Builder {
            this.placeholderResId = resId
            return this
        }
        fun roundedCorners(radius: Int): Builder {
            transformation = CornerRadiusParams(radius)
            return this
        }

        fun centerInside(): Builder {
            scaleType = ImageScaleType.CENTER_INSIDE
            return this
        }

        fun fitCenter(): Builder {
            scaleType = ImageScaleType.FIT_CENTER
            return this
        }

        fun centerCrop(): Builder {
            scaleType = ImageScaleType.CENTER_CROP
            return this
        }

        fun noCache(): Builder {
            skipCache = true
            return this
        }

        // Sets the value decodeFormat already defaults to; it only changes anything after
        // decodeFormat was assigned directly.
        fun useRgb565(): Builder {
            decodeFormat = DecodeFormat.RGB_565
            return this
        }

        // Builds and submits immediately, returning nothing, so the chain ends here.
        fun into(targetView: View) {
            target = targetView
            val request = ImageRequest(this)
            request.submit()
        }

    }
}
