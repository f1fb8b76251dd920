/*
 * A background job that captures the screen and passes the result to a ScreenshotCallback.
 * ScreenshotManager hands the same object to the limiter both as the job and as the listener. run
 * captures through ScreenCaptureUtil and makes the result a mutable ARGB_8888 bitmap. onFutureDone
 * reports that bitmap with code -1 or 0.
 */
package app.screenshot.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.scanner.basicmodule.mission.BasicThreadPool;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;

import app.log.Logger;

public class ScreenFetchJob implements BasicThreadPool.Job<Bitmap>, BasicThreadPool.FutureListener<Bitmap> {
    public Context context;

    public ScreenshotCallback callback;

    public ScreenFetchJob(Context context, ScreenshotCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 任务执行完成后的回调
     *
     * @param bitmap 截图结果
     */
    @Override
    public void onFutureDone(Bitmap bitmap) {
        // Reports -1 when logIfNull flags the bitmap and 0 otherwise. When it flags the callback,
        // neither call is made.
        if (Logger.logIfNull("ScreenFetchMission", bitmap) && !Logger.logIfNull("ScreenFetchMission", callback)) {
            Logger.logInfo("ScreenFetchMission", "ScreenFetchMission failed!!!");
            callback.onResult(-1, bitmap);
        } else if (!Logger.logIfNull("ScreenFetchMission", callback)) {
            Logger.logInfo("ScreenFetchMission", "ScreenFetchMission success!!!");
            callback.onResult(0, bitmap);
        }
    }

    /**
     * 具体执行的操作
     *
     * @return 执行结果
     */
    @Override
    public Bitmap run() {
        Logger.logInfo("ScreenFetchMission", "ScreenFetchMission start!!!");
        Bitmap bitmap = ScreenCaptureUtil.captureScreen(context).orElse(null);
        if (bitmap == null) {
            return bitmap;
        }
        // Rotation through Bitmap.createBitmap can leave an immutable bitmap, so any result that
        // is not mutable ARGB_8888 is replaced by BitmapUtil.convertToARGB8888's output, and the
        // source is recycled.
        if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap temp = BitmapUtil.convertToARGB8888(bitmap);
            bitmap.recycle();
            bitmap = temp;
        }
        return bitmap;
    }
}
