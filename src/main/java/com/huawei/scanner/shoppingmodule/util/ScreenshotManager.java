/*
 * Keeps a full-screen bitmap and a blurred bitmap, each with a volatile ready flag that its setter
 * raises when the bitmap arrives. Getters return whatever reference is currently stored, which is
 * null before a set call or after a release. releaseScreenShotsBitmap recycles both bitmaps,
 * clears the references and the context, and lowers both flags, so the next set call starts again
 * from a clean state. The shared instance comes from getInstance through double-checked locking,
 * although the public constructor also allows separate instances.
 */
package com.huawei.scanner.shoppingmodule.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.Logger;

/**
 * 屏幕截图管理类
 *
 */
public class ScreenshotManager {
    private static final String TAG = "ScreenshotManager";

    /**
     * Lock used only by getInstance to guard creation of the shared instance.
     */
    private static final Object SLOCK = new Object();

    /**
     * ScreenshotManager 单例
     */
    private static volatile ScreenshotManager sInstance;

    /**
     * 全屏截图是否就绪
     */
    public volatile boolean isFullReady = false;

    /**
     * 模糊后截图是否就绪
     */
    public volatile boolean isBlurReady = false;

    /**
     * Stored but never read here; release sets it to null.
     */
    private Context mContext;

    // 全屏背景
    private Bitmap mScreenshotBitmap = null;

    // 模糊后图片
    private Bitmap mBlurScreenBitmap = null;

    public ScreenshotManager(Context context) {
        mContext = context;
    }

    /**
     * 获取 ScreenshotManager 实例
     *
     * @param context 上下文环境
     * @return ScreenshotManager
     */
    public static ScreenshotManager getInstance(Context context) {
        // The first unlocked check skips synchronization once the instance exists; the volatile
        // field makes the finished object visible to other threads.
        if (sInstance == null) {
            synchronized (SLOCK) {
                if (sInstance == null) {
                    // Only the context passed on the very first call is kept; later calls get the
                    // same instance and their context is ignored.
                    sInstance = new ScreenshotManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取模糊后截图
     *
     * @return Bitmap
     */
    public Bitmap getBlurScreenShotsBitmap() {
        Logger.i(TAG, "Get Blur Screen Shots Bitmap!!!");
        return mBlurScreenBitmap;
    }

    /**
     * 获取截图
     *
     * @return Bitmap
     */
    public Bitmap getScreenShotsBitmap() {
        Logger.i(TAG, "Get Screen Shots Bitmap!!!");
        return mScreenshotBitmap;
    }

    /**
     * 获取模糊截图是否准备完成
     *
     * @return boolean
     */
    public boolean isBlurScreenShotReady() {
        return isBlurReady;
    }

    /**
     * 释放截图Bitmap
     */
    public void releaseScreenShotsBitmap() {
        Logger.i(TAG, "Relase Screen Shots Bitmap!!!");
        // The isRecycled check avoids a second recycle of a bitmap that was already freed.
        if (mScreenshotBitmap != null && !mScreenshotBitmap.isRecycled()) {
            mScreenshotBitmap.recycle();
        }

        if (mBlurScreenBitmap != null && !mBlurScreenBitmap.isRecycled()) {
            mBlurScreenBitmap.recycle();
        }
        // Clearing the context drops the reference held by the long-lived singleton; the singleton
        // itself stays and can be filled again.
        mContext = null;
        mScreenshotBitmap = null;
        mBlurScreenBitmap = null;
        isFullReady = false;
        isBlurReady = false;
    }

    /**
     * 设置模糊后截图
     */
    public void setBlurScreenShotsBitmap(Bitmap bitmap) {
        Logger.i(TAG, "Blur Screen Shots Bitmap back!!!");
        mBlurScreenBitmap = bitmap;
        // The flag is raised after the bitmap is stored, so a thread that sees it true also sees
        // the bitmap, thanks to volatile ordering.
        isBlurReady = true;
    }

    /**
     * 设置截图
     */
    public void setScreenShotsBitmap(Bitmap bitmap) {
        Logger.i(TAG, "Screen Shots Bitmap back!!!");
        mScreenshotBitmap = bitmap;
        // Same store-then-flag order as the blurred bitmap; isFullReady has no getter and is read
        // as a public field.
        isFullReady = true;
    }
}
