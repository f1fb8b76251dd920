package app.di2

import app.log.Logger
import app.screenshot.ScreenshotManager

class ScreenshotManagerWrapper {
    /**
     * Any call before setScreenShotManager throws UninitializedPropertyAccessException.
     */
    private lateinit var screenShotManager: ScreenshotManager

    fun setScreenShotManager(screenshotManager: ScreenshotManager) {
        synchronized(this) {
            this.screenShotManager = screenshotManager
        }
    }

    fun isCaptureReady(): Boolean = screenShotManager.isScreenshotReady()

    fun stopCapture() {
        synchronized(this) {
            screenShotManager.release()
        }
    }

    /**
     * 如果已开启录屏, 不进行重复申请
     */
    fun startFullScreenMission() {
        Logger.logInfo(
            TAG, "IxbeToService onHandleIntent 0 ScreenShotManager.startFullScreenMission"
        )

        if (isCaptureReady()) {
            return
        }

        synchronized(this) {
            screenShotManager.startCapture()
        }
    }

    /**
     * 等待截屏
     *
     * @return if screen shot success
     */
    fun waitForScreenShot(): Boolean {
        return try {
            var i = 0
            // Up to 200 polls of 5 ms each, about 1000 ms, before the wait stops.
            while (!isCaptureReady() && i++ < 200) {
                // 阻塞1000ms等待截屏
                Thread.sleep(5)

                // 提前检测到异常则直接结束截屏流程
                if (screenShotManager.isPending()) {
                    Logger.error(TAG, "ScreenShot Failed")
                    return false
                }
            }

            Logger.logInfo(TAG, "ScreenShot Success")
            // Reached when ready or after the last poll; success means capture is not pending.
            !screenShotManager.isPending()
        } catch (e: InterruptedException) {
            // An interrupted wait counts as a failed screenshot.
            Logger.error(TAG, "InterruptedException waitForScreenShot")
            false
        }
    }

    companion object {
        private const val TAG = "ScreenshotManagerWrapper"
    }
}
