/*
 * Downloads an origin clip and a target clip into files named after this instance's creation time,
 * then plays either one through a single injected MediaPlayer and calls an optional callback after
 * each play ends. Each download runs as a Deferred in ioScope, guarded by a started flag: once a
 * download has started, further cache calls do nothing until an IOException during playback or
 * resetCacheRecord clears the flag. Play methods await the matching job, reset the player, then
 * suspend until the completion listener or stopPlaying resumes them. release stops and frees the
 * player, deletes this instance's files and sweeps old ones, so the player cannot be used
 * afterwards.
 */
package com.huawei.ixbeto.texttranslate.cloudmediaplayer

import android.media.MediaPlayer
import android.net.Uri
import com.huawei.hag.abilitykit.proguard.FileNotifier
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.commons.io.FileUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.error.InstanceCreationException
import org.koin.core.parameter.parametersOf

/**
 * 语音播报播放器封装类。
 * 此类负责处理音频的缓存、播放和释放
 *
 * @property ioScope 传入的用于IO操作的协程作用域，例如，网络请求、文件操作
 */
class CloudMediaPlayer(private val ioScope: CoroutineScope): KoinComponent {

    // 内置播放器，负责执行播放
    private val mediaPlayer by inject<MediaPlayer>()

    // 原语言音频的异步缓存任务，为空表示未开始
    private var originCacheJob: Deferred<Unit>? = null
    // 翻译后语音的异步缓存任务，为空表示未开始
    private var targetCacheJob: Deferred<Unit>? = null
    // 原语言音频是否已执行缓存
    private var originCacheStarted = false
    // 目标语言音频是否已执行缓存
    private var targetCacheStarted = false

    // 播放完成回调
    private var onCompleteCallback: (() -> Unit)? = null

    /**
     * Set only inside awaitPlaybackComplete, so stopPlaying checks isInitialized before using it
     * to end a pending wait.
     */
    lateinit var coroutineOnCompletionListener: CompletionListener
        private set

    // 创建时间，用于生成缓存文件名，也用于过期文件清理
    private val createTime = System.currentTimeMillis()
    /**
     * Example: an instance created at millis 5000 uses originSound_5000.wav, and
     * deleteExpiredCache later reads 5000 back as the file's age.
     */
    private val originSoundFileName get() = "originSound_$createTime.wav"
    private val targetSoundFileName get() = "targetSound_$createTime.wav"

    /**
     * setDataSource needs a reset player, which is why both callers run stopPlaying first; the
     * listener is registered from a coroutine in ioScope and the await returns only when it
     * resumes.
     */
    private suspend fun playSound(fileName: String, isOrigin: Boolean = false) {
        Logger.info(TAG, "startPlay")
        try {
            val fileToPlay = File(cacheDir, fileName)
            mediaPlayer.setDataSource(BaseAppUtil.getContext(), Uri.fromFile(fileToPlay))
            mediaPlayer.prepare()

            val waitForCompletion = ioScope.async { awaitPlaybackComplete() }

            mediaPlayer.start()
            waitForCompletion.await()

            Logger.info(TAG, "finishPlay")
            // A normal end calls back after SESSION_TIME_OUT (1000 ms), while errors wait
            // ERROR_DELAY (2000 ms).
            callOnCompleteDelayed(SESSION_TIME_OUT)
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "playSound error: IllegalStateException")
            callOnCompleteDelayed(ERROR_DELAY)
        } catch (e: IOException) {
            Logger.error(TAG, "playSound error: IOException")
            callOnCompleteDelayed(ERROR_DELAY)
            // With isOrigin false, as by default, the target flag is cleared, so the next cache
            // call downloads that clip again.
            if(isOrigin) originCacheStarted = false else targetCacheStarted = false
        }
    }

    suspend fun playOriginSound() {
        Logger.info(TAG, "playOriginSound")
        // 如不进行阻塞等待，会因文件尚未准备就绪而播放失败
        originCacheJob?.await()
        // The reset makes setDataSource legal, and any earlier playback still waiting is resumed
        // so its coroutine can finish.
        stopPlaying()
        playSound(originSoundFileName, true)
    }

    suspend fun playTargetSound() {
        Logger.info(TAG, "playTargetSound")
        // If caching never started, the job is null and the player tries whatever file is already
        // on disk.
        targetCacheJob?.await()
        stopPlaying()
        playSound(targetSoundFileName, false)
    }

    /**
     * 外部调用非协程方法
     * @param onComplete 播放完成回调
     */
    fun setOnCompleteCallback(onComplete: (() -> Unit)?){
        onCompleteCallback = onComplete
    }

    suspend fun cacheOriginSound(url: String){
        // The flag is set before the job starts, so a second call made during a download keeps the
        // first job, even when it passes a different url.
        if(!originCacheStarted){
            Logger.info(TAG, "startCacheOrigin")
            originCacheStarted = true
            // Cancels a job left over from before a flag reset, so only the latest download writes
            // the file.
            originCacheJob?.cancel()
            originCacheJob = ioScope.async {
                saveOriginSound(url)
            }
        } else {
            Logger.info(TAG, "OriginCache found")
        }
    }

    suspend fun cacheTargetSound(url: String){
        if(!targetCacheStarted){
            Logger.info(TAG, "startCacheTarget")
            targetCacheStarted = true
            targetCacheJob?.cancel()
            targetCacheJob = ioScope.async {
                saveTargetSound(url)
            }
        } else {
            Logger.info(TAG, "TargetCache found")
        }
    }

    /**
     * Cancelling the waiting coroutine ends the wait without the listener.
     */
    private suspend fun awaitPlaybackComplete() = suspendCancellableCoroutine<Unit> { continuation ->
        coroutineOnCompletionListener = CompletionListener(continuation)
        mediaPlayer.setOnCompletionListener(coroutineOnCompletionListener)
    }

    /**
     * 播放完成监听器，确保在播放完成时协程任务被正确恢复
     */
    class CompletionListener(private val continuation: CancellableContinuation<Unit>) : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            // This guard makes a second resume harmless, because stopPlaying may call onCompletion
            // after the player has already done so.
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }

    fun stopPlaying(){
        try{
            // isPlaying can itself throw IllegalStateException, for example after release; that is
            // caught below.
            if(mediaPlayer.isPlaying) {
                Logger.info(TAG, "interruptPlaying")
                mediaPlayer.stop()
            }
            Logger.info(TAG, "resetMediaPlayer")
            mediaPlayer.reset()
        }catch (e: IllegalStateException){
            Logger.error(TAG, "stopPlaying IllegalStateException")
        }
        // Calling onCompletion by hand frees a playSound still awaiting, which then schedules the
        // complete callback.
        if (::coroutineOnCompletionListener.isInitialized) {
            coroutineOnCompletionListener.onCompletion(mediaPlayer)
        }
    }

    /**
     * 向指定路径保存音源文件，无返回
     * 通过koin实例化FileOutputStream并写入
     * @param bytes 音频字节数据，来源于[AudioDownloader]返回的内容
     * @param fileName 文件名称
     */
    private suspend fun saveFile(bytes: ByteArray, fileName: String) = suspendCancellableCoroutine<Unit> { continuation ->
        val file = File(cacheDir, fileName)
        // Each failure is only logged, and the continuation still resumes, so the cache job always
        // completes and a missing file only shows up at playback.
        var outputStream: FileOutputStream? = null
        try {
            // The stream comes from Koin with the file as its parameter; if Koin cannot create it,
            // an InstanceCreationException is thrown.
            outputStream = get<FileOutputStream>{ parametersOf(file) }
            outputStream?.write(bytes)
            FileNotifier.notifyFile(BaseAppUtil.getContext(), file.path)
            Logger.info(TAG, "saveFile success")
        } catch (e: InstanceCreationException) {
            Logger.error(TAG, "saveFileError InstanceCreationException")
        } catch (e: IOException){
            Logger.error(TAG, "saveFileError write")
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "saveFileError close")
            }
        }
        continuation.resume(Unit)
    }

    private suspend fun saveOriginSound(url: String){
        // The downloader is resolved from Koin lazily on each call.
        val originDownloader by inject<AudioDownloader>()
        val bytes = originDownloader.downloadAudio(url)
        saveFile(bytes, originSoundFileName)
    }

    private suspend fun saveTargetSound(url: String){
        val targetDownloader by inject<AudioDownloader>()
        val bytes = targetDownloader.downloadAudio(url)
        saveFile(bytes, targetSoundFileName)
    }

    private suspend fun callOnCompleteDelayed(delay: Long) {
        // delay is cancellable, so cancelling the caller skips the callback.
        delay(delay)
        onCompleteCallback?.invoke()
    }

    /**
     * 用于外部触发强制清理的方案
     */
    fun clearCache() {
        Logger.info(TAG, "clearCache")
        val fileOrigin = File(cacheDir, originSoundFileName)
        val fileTarget = File(cacheDir, targetSoundFileName)

        // deleteQuietly ignores missing files and errors, so clearing before any download has
        // finished is harmless.
        FileUtils.deleteQuietly(fileOrigin)
        FileUtils.deleteQuietly(fileTarget)
    }

    /**
     * 用于内部自然清理的方案
     */
    private suspend fun deleteExpiredCache() = suspendCoroutine<Unit> { continuation ->
        val currentTimeMillis = System.currentTimeMillis()
        // listFiles returns null if the folder cannot be read, and then nothing is deleted.
        cacheDir.listFiles()?.forEach { file ->
            val fileName = file.name
            // Example: "targetSound_5000.wav" becomes "targetSound_5000" and then
            // ["targetSound","5000"], giving 5000; names without an underscore or with a
            // non-numeric part are kept.
            val timeStampString = fileName.split(".")[0].split("_")
            val timeStamp =
                if (timeStampString.size > 1) timeStampString[1].toLongOrNull() else null
            timeStamp?.let {
                // The limit is 60*1000*60*12 = 43,200,000 ms, which is 12 hours.
                if (currentTimeMillis - it > CREATE_TIME_OUT) {
                    Logger.info(TAG, "clearCache overtime timeStamp $it")
                    FileUtils.deleteQuietly(file)
                }
            }
        }
        continuation.resume(Unit)
    }

    fun resetCacheRecord(){
        Logger.info(TAG, "clearSoundCacheRecord")
        // With the flags cleared, the next cache call downloads again and cancels the old
        // Deferred.
        originCacheStarted = false
        targetCacheStarted = false
        clearCache()
    }

    /**
     * 释放MediaPlayer
     */
    private fun releaseMediaPlayer(){
        Logger.info(TAG, "releaseMediaPlayer")
        mediaPlayer.release()
    }

    /**
     * 彻底释放播放器，包括MediaPlayer以及文件缓存
     */
    fun release() {
        Logger.info(TAG, "release")
        // Stopping first resumes any waiting playSound before release makes the player unusable.
        stopPlaying()
        releaseMediaPlayer()
        resetCacheRecord()
        // Runs in the background and covers files left by any instance, not just this one.
        ioScope.launch {
            deleteExpiredCache()
        }
        // A callOnCompleteDelayed that is still pending then finds no callback to call.
        onCompleteCallback = null
    }

    companion object CacheDirHolder {
        private const val TAG = "CloudMediaPlayer"
        // 创建时间超过 CREATE_TIME_OUT 的缓存文件会被清理
        private const val CREATE_TIME_OUT = 60 * 1000 * 60 * 12
        // 播放判定完成后等待 SESSION_TIME_OUT 再回调
        private const val SESSION_TIME_OUT = 1000L
        private const val ERROR_DELAY = 2000L

        /**
         * Computed on each access and creates the soundCache folder if it is missing, so writers
         * need no check of their own.
         */
        val cacheDir: File
            get() = File(BaseAppUtil.getContext().cacheDir, "soundCache")
                .apply {
                    if (!exists()) mkdir()
                }
    }
}
