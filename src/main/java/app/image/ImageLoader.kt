package app.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import imageloader.glide.GlideImageLoader
import java.util.Optional

/**
 * 封装成假的图片加载器，使用builder的方式加载图片
 */
@SuppressLint("StaticFieldLeak")
class ImageLoader {
    companion object {
        /**
         * init must run before any request built with a null context, or reading this throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationContext: Context // 放进去一个appContext

        // 图片处理的具体方法由 handler处理
        private val handler: RequestHandler? = null

        @JvmStatic
        fun getHandler(): RequestHandler {

            // While handler is null, each call returns a new GlideImageLoader.
            return handler ?: GlideImageLoader()
        }

        @JvmStatic
        fun init(applicationContext: Context){
            this.applicationContext = applicationContext
        }

        @JvmStatic
        fun newRequest(context: Context?): ImageRequest.Builder {
            return ImageRequest.Builder(context)
        }

        /**
         * The file that Glide's disk cache holds for the image at this address, fetched into the
         * cache first when missing; empty when there is no address or the image can't be had.
         * Blocks: call it off the main thread.
         */
        @JvmStatic
        fun getLocalPath(url: String?): Optional<String> {
            if (url.isNullOrBlank()) {
                return Optional.empty()
            }
            return try {
                Optional.of(Glide.with(applicationContext).downloadOnly().load(url).submit().get().path)
            } catch (e: Exception) {
                Optional.empty()
            }
        }

    }

    /**
     * 占位图回调
     */
    interface PlaceholderCallback {
        /**
         * 占位图加载时回调
         * @param drawable 占位图
         */
        fun onPlaceholder(drawable: Drawable?)

        /**
         * 占位图已经清理时回调
         */
        fun onCleared()
    }

}
