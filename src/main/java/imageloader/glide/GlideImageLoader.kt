/*
 * Turns an ImageRequest into a Glide request and starts it into an ImageView. handle picks the
 * Glide source from the request's source type, then adds error and placeholder requests, a fixed
 * size, scale and corner transforms and a decode format. Each helper takes a RequestBuilder and
 * returns one, so they run one after another. The corner transform is built again for the
 * placeholder and error requests so they get the same rounding as the main image.
 * GlideLoadListener passes both success and failure on to the request's callback.
 */
package imageloader.glide

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import app.image.ImageRequest
import app.image.RequestHandler
import imageloader.config.target.CornerRadiiParams
import imageloader.config.target.CornerRadiusParams
import imageloader.config.target.ResourceLoadingType
import imageloader.config.target.TargetSizeParams
import imageloader.config.target.UriLoadingType
import imageloader.config.target.UrlLoadingType
import app.log.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.huawei.base.imageloader.config.DecodeFormat
import com.huawei.base.imageloader.config.ImageScaleType

class GlideImageLoader : RequestHandler {
    override fun handle(config: ImageRequest) {
        val context: Context = config.context
        // Glide.with on a finishing or destroyed Activity is rejected by Glide, so the load is
        // dropped and logged instead.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                Logger.error("GlideImageLoader", "invalid activity context, fail to load")
                return
            }
        }
        // Placeholders are added first, then size, corners and decode format are chained onto the
        // builder that results.
        val glideRequest = loadSource(config, Glide.with(context))
        applyPlaceholders(config, glideRequest)
        val rGlideRequest = applyDecodeFormat(
            config,
            applyCornerTransform(config, applyTargetSize(config, glideRequest))
        )
        withListener(config, rGlideRequest).run {
            // The request is only started when the target is an ImageView; any other target leaves
            // it unstarted.
            if (config.target is ImageView) {
                into(config.target)
            }
        }

    }

    fun withListener(config: ImageRequest, requestBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return requestBuilder.listener(GlideLoadListener(config))
    }

    /*
          图片编码
          */
    fun applyDecodeFormat(config: ImageRequest, requestBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        // Any other format value leaves Glide's default decode format in place.
        return when (config.decodeFormat) {
            DecodeFormat.RGB_565 -> requestBuilder.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
            DecodeFormat.ARGB_8888 -> requestBuilder.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
            else -> requestBuilder
        }
    }

    /*
  占位图
  */
    fun applyPlaceholders(config: ImageRequest, requestBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        //圆角矩阵
        val cornerTransform = createCornerTransform(config)
        // An id of 0 or less means no error image is set.
        if (config.errorResId > 0) {
            val drawable =
                AppCompatResources.getDrawable(config.context, config.errorResId)
            if (cornerTransform != null) {
                // The error drawable is loaded as its own Glide request so it can get the fallback
                // scale transform and the same corners as the main image.
                requestBuilder.error(Glide.with(config.context).load(drawable)
                    .transform(createPlaceholderTransform(config), cornerTransform)
                )

            } else {
                requestBuilder.error(Glide.with(config.context).load(drawable)
                    .transform(createPlaceholderTransform(config))
                )
            }
        }
        // An id of 0 or less means no placeholder is set.
        if (config.placeholderResId > 0) {
            val drawable =
                AppCompatResources.getDrawable(config.context, config.placeholderResId)
            if (cornerTransform != null) {
                // The placeholder is shown as a thumbnail request, which Glide displays until the
                // full image is ready.
                requestBuilder.thumbnail(
                    Glide.with(config.context).load(drawable)
                        .transform(createPlaceholderTransform(config), cornerTransform)
                )
            } else {
                requestBuilder.thumbnail(
                    Glide.with(config.context).load(drawable).transform(createPlaceholderTransform(config))
                )
            }
        }
        return requestBuilder
    }

    /*
      图片转换
      */
    fun applyCornerTransform(config: ImageRequest, requestBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        val cornerTransform = createCornerTransform(config)
        // Glide applies the listed transforms in order, so the image is scaled first and then its
        // corners are cut. Without a corner transform the builder is returned unchanged, even when
        // scaleType is set.
        if (config.scaleType != null && cornerTransform != null) {
            return requestBuilder.transform(createScaleTransform(config), cornerTransform)
        } else if (cornerTransform != null) {
            return requestBuilder.transform(cornerTransform)
        }
        return requestBuilder
    }


    fun applyTargetSize(config: ImageRequest, requestBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        val sizeParams = config.size
        if (sizeParams is TargetSizeParams) {
            val targetSizeParams = sizeParams
            // Both sides must be non-zero to override; for example 200 by 0 leaves Glide to size
            // the image from the target view.
            return if (targetSizeParams.width != 0 && targetSizeParams.height != 0) {
                requestBuilder.override(targetSizeParams.width, targetSizeParams.height)
            } else {
                requestBuilder
            }
        }
        return requestBuilder
    }

    //圆角配置
    fun createCornerTransform(config: ImageRequest): BitmapTransformation? {
        return when (val transformParams = config.transformation) {
            is CornerRadiusParams -> {
                val cornerRadiusParams = transformParams
                // A radius of 0 or less gives null, so no rounding is applied to the main image or
                // the placeholders.
                if (cornerRadiusParams.radius > 0) RoundedCorners(cornerRadiusParams.radius) else null
            }
            is CornerRadiiParams -> {
                val cornerRadiiParams = transformParams
                // GranularRoundedCorners takes the corners clockwise from top-left, so bottomRight
                // comes before bottomLeft.
                GranularRoundedCorners(
                    cornerRadiiParams.topLeft,
                    cornerRadiiParams.topRight,
                    cornerRadiiParams.bottomRight,
                    cornerRadiiParams.bottomLeft
                )
            }
        }
    }

    fun createScaleTransform(config: ImageRequest): BitmapTransformation {
        // CENTER_INSIDE and FIT_CENTER map directly, and any other value, null included, falls
        // back to CenterCrop.
        return when (config.scaleType) {
            ImageScaleType.CENTER_INSIDE -> CenterInside()
            ImageScaleType.FIT_CENTER -> FitCenter()
            else -> CenterCrop()
        }
    }

    fun createPlaceholderTransform(config: ImageRequest): BitmapTransformation {
        // Uses the same mapping as createScaleTransform, but reads fallbackScaleType so
        // placeholders can be scaled apart from the main image.
        return when (config.fallbackScaleType) {
            ImageScaleType.CENTER_INSIDE -> CenterInside()
            ImageScaleType.FIT_CENTER -> FitCenter()
            else -> CenterCrop()
        }
    }


    /*
    图片资源类型
     */
    fun loadSource(config: ImageRequest, requestManager: RequestManager): RequestBuilder<Drawable> {
        // Each source type is handed to the RequestManager.load overload for its value type.
        return when (val source = config.source) {
            is UrlLoadingType -> {
                requestManager.load(source.url)
            }
            is ResourceLoadingType -> {
                requestManager.load(source.resId)
            }
            is UriLoadingType -> {
                requestManager.load(source.uri)
            }
        }
    }

    /**
     * Tells the request's callback when a load ends, whether it fails or succeeds.
     */
    class GlideLoadListener(val config: ImageRequest) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Both failure and success end with onCleared, so the callback cannot tell them apart.
            config.callback?.onCleared()
            // Returning false lets Glide go on with its own handling, such as showing the error
            // drawable.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The loaded image replaces the placeholder.
            config.callback?.onCleared()
            // Returning false lets Glide put the resource on the target itself.
            return false
        }

    }
}
