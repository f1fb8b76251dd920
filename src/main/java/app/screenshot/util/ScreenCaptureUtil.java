/*
 * Captures the current screen through reflective calls on a surface-control class and returns it
 * as a bitmap matching the display orientation. captureScreen reads the real display size and
 * rotation. For a landscape display it asks captureScreenshot for swapped dimensions, then rotates
 * the result by 360 minus the display rotation. When ProductUtils.isSProduct is true, neither the
 * swap nor the rotation happens. captureScreenshot tries screenshot_ext_hw first and falls back to
 * screenshot, turning any result into a mutable ARGB_8888 copy. The reflective failures it catches
 * are logged and give null rather than an exception.
 */
package app.screenshot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;

import app.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

public class ScreenCaptureUtil {
    public static Optional<Bitmap> captureScreen(Context context) {
        if (context == null) {
            Logger.error("ScreenUtil", "captureScreen: context is null");
            return Optional.empty();
        }
        Object object = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(object instanceof WindowManager)) {
            Logger.error("ScreenUtil", "captureScreen: get windowManager failed");
            return Optional.empty();
        }
        WindowManager windowManager = (WindowManager) object;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including the areas taken by system bars.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        Logger.debug("ScreenUtil", "scale density = " + displayMetrics.density);
        Logger.debug("ScreenUtil", "getDefaultDisplay: " + displayMetrics.widthPixels + ", " + displayMetrics.heightPixels);
        int rotationDegrees = getRotationDegrees(windowManager);
        Bitmap temp;
        if (displayMetrics.widthPixels > displayMetrics.heightPixels && !ProductUtils.isSProduct()) {
            temp = captureScreenshot(displayMetrics.heightPixels, displayMetrics.widthPixels);
        } else {
            temp = captureScreenshot(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        // A null capture gives an empty Optional either way: rotateBitmap returns empty for it,
        // and ofNullable turns the resulting null into empty.
        return Optional.ofNullable(rotationDegrees == 0 || ProductUtils.isSProduct() ? temp :
                rotateBitmap(temp, 360 - rotationDegrees).orElse(null));
    }

    /**
     * Maps the display's rotation constant to degrees. A null manager and any value not listed
     * both give 0.
     */
    public static int getRotationDegrees(WindowManager windowManager) {
        if (windowManager == null) {
            return 0;
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                // 屏幕方向：沿逆时针方向旋转 90 度。
                return 90;
            case Surface.ROTATION_180:
                // 屏幕方向：颠倒，旋转了 180 度。
                return 180;
            case Surface.ROTATION_270:
                // 屏幕方向：沿逆时针方向旋转 270 度，即沿顺时针旋转 90 度。
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotates by the given degrees through a Matrix and recycles the input when a new bitmap
     * results, so callers must drop the input afterwards.
     */
    public static Optional<Bitmap> rotateBitmap(Bitmap bitmap, float degrees) {
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            return Optional.empty();
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        // createBitmap can hand back the source itself, for example for an identity matrix; the
        // check stops that shared object from being recycled.
        if (temp.equals(bitmap)) {
            return Optional.of(temp);
        }

        bitmap.recycle();
        return Optional.of(temp);
    }

    public static Bitmap captureScreenshot(int width, int height) {
        Bitmap bitmap = null;
        Integer i = 0;
        // Passes a rectangle covering the whole requested area, together with the same width and
        // height and a fourth int argument of 0, to both capture methods.
        Rect rect = new Rect(0, 0, width, height);
        try {
            // The class name comes from the system property ixbeto.surfacecontrol and defaults to
            // android.view.SurfaceControl.
            Class surfaceControl = Class.forName(System.getProperty("ixbeto.surfacecontrol", "android.view.SurfaceControl"));

            // Called before every capture attempt; its failures are only logged, and the capture
            // goes ahead anyway.
            skipVirtualAssist(surfaceControl);

            if (surfaceControl != null) {
                try {
                    Method method = surfaceControl.getDeclaredMethod("screenshot_ext_hw", Rect.class, int.class, int.class, int.class);
                    // surfaceControl is passed as the receiver; for a static method Method.invoke
                    // ignores it.
                    Object object = method.invoke(surfaceControl, rect, width, height, i);
                    if (object instanceof Bitmap) {
                        bitmap = (Bitmap) object;
                    } else {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        // Copies to a mutable ARGB_8888 bitmap and recycles the one returned by
                        // the call.
                        Bitmap tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        bitmap.recycle();
                        bitmap = tmp;
                    }
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    Logger.warn("ScreenUtil", "[screenshot_ext_hw] IllegalAccess| InvocationTarget | NoSuchMethod Exception");
                }

                // Reached when the first call returned nothing usable, whether a non-Bitmap result
                // or a caught exception.
                if (bitmap == null) {
                    // screenshot_ext_hw接口异常时，兼容旧的接口调用
                    try {
                        Method method = surfaceControl.getDeclaredMethod("screenshot", Rect.class, int.class, int.class, int.class);
                        Object object = method.invoke(surfaceControl, rect, width, height, i);
                        if (object instanceof Bitmap) {
                            bitmap = (Bitmap) object;
                        }
                        if (bitmap != null) {
                            Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            bitmap.recycle();
                            bitmap = tempBitmap;
                        }
                    } catch (IllegalAccessException e) {
                        Logger.error("ScreenUtil", "[screenshot] IllegalAccess| InvocationTarget | NoSuchMethod Exception");
                    } catch (InvocationTargetException e) {
                        Logger.error("ScreenUtil", "[screenshot] IllegalAccess| InvocationTarget | NoSuchMethod Exception");
                    } catch (NoSuchMethodException e) {
                        Logger.error("ScreenUtil", "[screenshot] IllegalAccess| InvocationTarget | NoSuchMethod Exception");
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.error("ScreenUtil", "[screenshot] ClassNotFoundException");
        }
        // Null when the class is missing or when both capture calls gave nothing.
        return bitmap;
    }

    /**
     * Looks up setScreenshotSkipVAssist as a public method, using getMethod rather than
     * getDeclaredMethod as the capture calls do, and invokes it statically with true.
     */
    public static void skipVirtualAssist(Class surfaceControl) {
        if (surfaceControl != null) {
            try {
                Method method = surfaceControl.getMethod("setScreenshotSkipVAssist", boolean.class);
                try {
                    method.invoke(null, true);
                } catch (IllegalAccessException e) {
                    Logger.error("ScreenUtil", "invoke Method setScreenshotSkipVAssist failed !");
                } catch (InvocationTargetException e) {
                    Logger.error("ScreenUtil", "invoke Method setScreenshotSkipVAssist failed !");
                }
            } catch (NoSuchMethodException e) {
                Logger.error("ScreenUtil", "get Method setScreenshotSkipVAssist failed !");
            }
        }
    }
}
