/*
 * Plays a video from a URI onto a TextureView, looping, using a MediaPlayer injected by Koin. The
 * constructor sets the error and completion listeners and a surface listener. setVideoResPath
 * resets the player and prepares it synchronously. Playback starts only when the TextureView's
 * surface becomes available, so the path must be set before then. Otherwise start fails, and the
 * failure is only logged.
 */
package com.huawei.scanner.basicmodule

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 视频播放类.
 *
 * @param textureView TextureView对象
 */
class VideoPlayer(textureView: TextureView) : KoinComponent {
    /**
     * Resolved lazily from Koin on first use, which is the call to initMediaPlayer during
     * construction.
     */
    private val videoMediaPlayer: MediaPlayer by inject()

    init {
        initMediaPlayer()
        setTextureListener(textureView)
    }

    private fun initMediaPlayer() {
        Logger.logInfo(TAG, "initMediaPlayer--")
        // Returning true marks the error as handled, so MediaPlayer does not then call the
        // completion listener for it.
        videoMediaPlayer.setOnErrorListener { mp: MediaPlayer?, _: Int, _: Int ->
            Logger.error(TAG, "MediaPlayer error")
            if (mp == null) {
                Logger.error(TAG, "MediaPlayer is null")
                return@setOnErrorListener true
            }
            mp.release()
            try {
                mp.stop()
            } catch (exception: IllegalStateException) {
                Logger.error(TAG, "videoMediaPlayer setOnErrorListener stop IllegalStateException")
            }
            true
        }
        // Starting again on completion makes the video loop. If start throws in the player's
        // current state, the player is stopped and released instead.
        videoMediaPlayer.setOnCompletionListener { mp: MediaPlayer? ->
            Logger.logInfo(TAG, "MediaPlayer OnCompletion")
            if (mp == null) {
                Logger.error(TAG, "MediaPlayer is null")
                return@setOnCompletionListener
            }
            try {
                mp.start()
            } catch (illegalStateException: IllegalStateException) {
                try {
                    mp.stop()
                } catch (exception: IllegalStateException) {
                    Logger.error(TAG, "videoMediaPlayer setOnCompletionListener stop IllegalStateException")
                }
                mp.release()
                Logger.error(TAG,
                        "videoMediaPlayer setOnCompletionListener restart IllegalStateException")
            }
        }
    }

    private fun setTextureListener(view: TextureView) {
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Surface wrapping the current SurfaceTexture, kept so it can be released when it is
            // replaced or when the texture is destroyed.
            private var surface: Surface? = null

            override fun onSurfaceTextureAvailable(
                    surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                Logger.logInfo(TAG, "onSurfaceTextureAvailable--")
                try {
                    // Any earlier Surface is released before a new one wraps the texture, so the
                    // old wrapper is not left open.
                    surface?.release()
                    surface = Surface(surfaceTexture)
                    videoMediaPlayer.setSurface(surface)
                    // Playback does not keep the screen on.
                    videoMediaPlayer.setScreenOnWhilePlaying(false)
                    videoMediaPlayer.start()
                } catch (exception: IllegalStateException) {
                    Logger.error(TAG, "videoMediaPlayer setSurface failed IllegalStateException")
                }
            }

            override fun onSurfaceTextureSizeChanged(
                    surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                Logger.logInfo(TAG, "onSurfaceTextureDestroyed--")
                try {
                    // Once released, this player instance cannot be used again, so this
                    // VideoPlayer will not play afterwards.
                    videoMediaPlayer.stop()
                    videoMediaPlayer.release()
                } catch (exception: IllegalStateException) {
                    Logger.error(TAG,
                        "videoMediaPlayer setSurface failedonSurfaceTextureDestroyed IllegalStateException")
                }
                surface?.release()
                surface = null

                // Returning true means the TextureView releases the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
    }

    /**
     * 设置视频资源路径.
     *
     * @param videoResPath 视频资源路径
     */
    fun setVideoResPath(videoResPath: String) {
        Logger.logInfo(TAG, "setVideoResPath--")
        // Reset returns the player to idle, so a new data source can be set even after an earlier
        // prepare.
        videoMediaPlayer.reset()
        try {
            videoMediaPlayer.setDataSource(BaseAppUtil.getContext(),Uri.parse(videoResPath))
            // Prepare is synchronous and blocks the caller until the source is ready. Any failure
            // is logged and leaves the player unprepared.
            videoMediaPlayer.prepare()
        } catch (ioException: IOException) {
            Logger.error(TAG, "prepare video IOException")
        } catch (illegalStateException: IllegalStateException) {
            Logger.error(TAG, "IllegalStateException")
        } catch (illegalArgumentException: IllegalArgumentException) {
            Logger.error(TAG, "IllegalArgumentException")
        } catch (securityException: SecurityException) {
            Logger.error(TAG, "SecurityException")
        }
    }
    companion object {
        /**
         * Inside this class, TAG means this companion constant, not the package-level TAG.
         */
        private const val TAG = "NewUserGuideVideoPlayer"
    }
}
