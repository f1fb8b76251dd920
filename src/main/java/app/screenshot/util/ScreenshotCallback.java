package app.screenshot.util;

import android.graphics.Bitmap;

/**
 * ScreenFetchJob reports failure with code -1 and success with code 0.
 */
public interface ScreenshotCallback {
    /**
     * 定义不同mission的返回值
     *
     * @param resultCode cancel或者ok
     * @param data       数据
     * @param <T>        data的类型
     */
    <T> void onResult(int resultCode, Bitmap data);
}
