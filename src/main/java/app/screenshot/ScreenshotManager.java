/*
 * Keeps one shared screen capture and the versions derived from it. startCapture clears pending
 * and submits a ScreenFetchJob wired to screenshotCallback. On success the callback stores the
 * bitmap, builds cutBitmap without the status bar and any navigation bar, and then sets
 * screenshotReady; on result code -1 it sets pending instead. setHiVisionBitmap is a second way
 * in: it stores a supplied bitmap, scaled to the screen unless it is long. getScreenShotsBitmap
 * prefers cutBitmap when useCutBitmap is set, then the full capture, then backupBitmap, which
 * release leaves in place.
 */
package app.screenshot;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.scanner.basicmodule.mission.BasicJobLimiter;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;

import app.log.Logger;
import app.screenshot.util.ScreenFetchJob;
import app.screenshot.util.ScreenshotCallback;

import java.util.Optional;

public class ScreenshotManager {

    private static final String TAG = "ScreenshotManager";

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    public static volatile ScreenshotManager instance;
    public static final Object lock = new Object();

    /**
     * Defaults to false, so getScreenShotsBitmap hands out cutBitmap only after a caller sets this
     * field.
     */
    public boolean useCutBitmap;
    public volatile boolean screenshotReady = false;

    /**
     * Set when the capture callback receives -1; cleared by startCapture and release, or changed
     * through setPending.
     */
    public volatile boolean pending = false;

    public final BasicJobLimiter jobLimiter = new BasicJobLimiter();

    public Bitmap screenshotBitmap = null;

    /**
     * An RGB_565 copy of the last bitmap handed out or stored; release does not clear it, so it
     * stays as the fallback.
     */
    public Bitmap backupBitmap = null;

    public Bitmap cutBitmap = null;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static ScreenshotManager getInstance() {
        // Logs whether the instance was still missing at the moment of this call.
        Logger.logInfo("ScreenshotManager", "getInstance " + (instance == null));
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ScreenshotManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取截图
     *
     * @return 图片
     */
    public Optional<Bitmap> getScreenShotsBitmap() {
        // Read once into a local so that the check and the return use the same reference even if
        // the field is replaced meanwhile.
        Bitmap output = screenshotBitmap;
        if (useCutBitmap && !BitmapUtil.isEmptyBitmap(cutBitmap)) {
            Logger.logInfo(TAG, "getScreenShotsBitmap get cutBitmap");
            return Optional.ofNullable(cutBitmap);
        }
        if (!BitmapUtil.isEmptyBitmap(output)) {
            Logger.logInfo(TAG, "getScreenShotsBitmap ScreenShotsBitmap is not empty!!!");
            // Each time the full capture is returned, a fresh RGB_565 copy (2 bytes per pixel, no
            // alpha) is taken, so a later release still leaves something to return.
            backupBitmap = output.copy(Bitmap.Config.RGB_565, true);
            return Optional.ofNullable(output);
        } else if (!BitmapUtil.isEmptyBitmap(backupBitmap)) {
            Logger.logInfo(TAG,  "getScreenShotsBitmap mBackUpBitmap is not empty! Return it");
            return Optional.ofNullable(backupBitmap);
        } else {
            Logger.logInfo(TAG, "getScreenShotsBitmap return null");
            return Optional.empty();
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @return high
     */
    public final int getStatusBarHeight() {
        Resources resources = IxbeToEnvironmentUtil.getAppContext().getResources();
        // getIdentifier gives 0 when no such dimension exists, and the height is then taken as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return IxbeToEnvironmentUtil.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // 截图就绪时返回true
    public boolean isScreenshotReady() {
        return screenshotReady;
    }
    public boolean isPending() {
        return pending;
    }

    public void release() {
        Logger.logInfo(TAG, "Release Screen Shots Bitmap!!!");
        screenshotBitmap = null;
        cutBitmap = null;
        screenshotReady = false;
        pending = false;
    }

    /**
     * Shrinks a bitmap that is larger than the real screen in either dimension, keeping its aspect
     * ratio; a bitmap that fits is returned as is. When a new bitmap is made, the one passed in is
     * recycled, so callers must use only the returned one.
     */
    public final Bitmap resizeToScreen(Bitmap bitmap) {

        int newWidth = ScreenUtil.getRealScreenWidthPixels(IxbeToEnvironmentUtil.getAppContext());
        int newHeight = ScreenUtil.getRealScreenHeightPixels(IxbeToEnvironmentUtil.getAppContext());
        //取得bitmap的长宽
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // A bitmap with no width or height is returned before any ratio is computed.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            Logger.error(TAG, "resizeBitmap: bitmapWidth or bitmapHeight is 0");
            return bitmap;
        }

        // 计算宽高缩放率
        float scaleWidth = ((float) bitmapWidth) / newWidth;
        float scaleHeight = ((float) bitmapHeight) / newHeight;
        Logger.debug(TAG, "ratioWidth=" + scaleWidth + ", ratioHeight:" + scaleHeight);
        // Example: with a 1080x2340 screen and a 2160x2340 bitmap, scaleWidth is 2.0 and
        // scaleHeight is 1.0, so newHeight becomes 2340/2 = 1170 and the result is 1080x1170.
        // Equal ratios leave both sides at the screen size.
        if (scaleHeight > 1 || scaleWidth > 1) {
            if (scaleWidth < scaleHeight) {
                newWidth = (int)(bitmapWidth / scaleHeight);
            }
            if (scaleHeight < scaleWidth) {
                newHeight = (int)(bitmapHeight / scaleWidth);
            }
        } else {
            return bitmap;
        }

        Logger.debug(TAG, "newWidth=" + newWidth + ", newHeight:" + newHeight);

        // Bitmap对象缩放
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // 将旧bitmap回收
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Builds cutBitmap from screenshotBitmap at most once: an existing non-empty cutBitmap is
     * kept. For a new capture to get a new cut, release must clear it first.
     */
    public final void setCutSidebarBitmap() {
        Bitmap fullBitmap = screenshotBitmap;
        Bitmap cutMap = cutBitmap;

        if (!BitmapUtil.isEmptyBitmap(fullBitmap)) {
            if (!BitmapUtil.isEmptyBitmap(cutMap)) {
                Logger.logInfo(TAG, "setCutSidebarBitmap cutMap already exist");
                return;
            }

            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight();

            // 获取虚拟导航栏高度
            int navigationBarHeight = ScreenUtil.isNavigationBarShow() ?
                    ScreenUtil.getVirtualBarHeight(BaseAppUtil.getContext()) :
                    0;
            Logger.logInfo(TAG, "setCutSidebarBitmap: " +
                    fullBitmap.getWidth() + "*" + fullBitmap.getHeight() + ", statusBarHeight:" +
                    statusBarHeight+ ", navigationBarHeight:" + navigationBarHeight);
            // Crops the full width from row statusBarHeight downward. For example, 1080x2340 with
            // an 80 status bar and a 120 navigation bar gives 1080x2140.
            cutBitmap = Bitmap.createBitmap(fullBitmap, 0, statusBarHeight, fullBitmap.getWidth(),
                    fullBitmap.getHeight() - statusBarHeight - navigationBarHeight);

            Logger.logInfo(TAG, "setCutSidebarBitmap: " +
                    cutBitmap.getWidth() + "*" + cutBitmap.getHeight());
        } else {
            Logger.logInfo(TAG, "setCutSidebarBitmap mScreenshotBitmap is invalid");
        }
    }

    /**
     * Long screenshots are kept at full size; other bitmaps are first scaled to fit the screen.
     * The backup is copied from the kept bitmap, as scaling recycles the passed one.
     */
    public void setHiVisionBitmap(Bitmap bitmap) {
        Logger.logInfo(TAG, "setHiVisionBitmap");
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.error(TAG, "setHiVisionBitmap failed bitmap is empty");
            return;
        }
        Bitmap sBitmap;
        if (BitmapUtil.isLongBitmap(bitmap.getWidth(), bitmap.getHeight())) {
            // 长截屏原图不处理，其他情况先根据屏幕比例缩放
            sBitmap = bitmap;
        } else {
            sBitmap = resizeToScreen(bitmap);
        }

        // The backup is refreshed only from a non-empty result; otherwise the earlier backup
        // stays.
        if (!BitmapUtil.isEmptyBitmap(sBitmap)) {
            backupBitmap = sBitmap.copy(Bitmap.Config.RGB_565, true);
        }

        if (!BitmapUtil.isEmptyBitmap(sBitmap)) {
            Logger.debug(TAG, "after resize, width=" + sBitmap.getWidth() + ", height:" + sBitmap.getHeight());
        } else {
            Logger.error(TAG, "resizeBitmap failed, caused mScreenshotBitmap is null.");
        }
        screenshotBitmap = sBitmap;
        screenshotReady = true;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * On code -1 only pending is set: the previous bitmap and the ready flag stay as they were.
     * Otherwise data is stored even when empty, since the empty check only guards the size log.
     */
    public ScreenshotCallback screenshotCallback = new ScreenshotCallback() {
        @Override
        public <T> void onResult(int resultCode, Bitmap data) {
            Logger.logInfo(TAG, "Screen Shots Bitmap back!!!");
            if (resultCode == -1) {
                Logger.error(TAG, "Screen shot failure!");
                pending = true;
                return;
            }
            if (!BitmapUtil.isEmptyBitmap(data)) {
                Logger.logInfo(TAG, "Screen Shots Bitmap width is " + data.getWidth() + ", height is " + data.getHeight());
            }
            screenshotBitmap = data;
            // The cut is built before screenshotReady is written. Because that flag is volatile, a
            // thread that sees it true also sees cutBitmap.
            setCutSidebarBitmap();
            Logger.logInfo(TAG,"Landmark Level Pre: Screen shot complete");
            screenshotReady = true;
            if (screenshotBitmap != null) {
                Logger.debug(TAG, "Screen shot deal begin!");
            }
        }
    };

    public void startCapture() {
        Logger.logInfo(TAG, "Screen Shots Bitmap start!!!");
        // Cleared before submitting so that a failure from an earlier capture no longer reads as
        // pending. Each call submits a new job that shares the same callback.
        this.pending = false;
        ScreenFetchJob job = new ScreenFetchJob(IxbeToEnvironmentUtil.getAppContext(), screenshotCallback);
        this.jobLimiter.submit(job, job);
    }
}
