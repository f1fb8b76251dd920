package com.huawei.scanner.hwclassify.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;

import com.huawei.scanner.hwclassify.bean.HagFoodQueryBean;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwRenderResult;

import app.log.Logger;

import io.reactivex.rxjava3.core.Flowable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Huawei classify engine, support classify and render result on view.
 *
 */
@Singleton
public class HwClassifyEngine {

    /**
     * Built by Dagger through HwClassifyEngine_Factory; the Singleton scope makes one instance per
     * component.
     */
    @Inject
    public HwClassifyEngine() {

    }

    private static final String TAG = "HwClassifyEngine";

    /**
     * Set only by resume() and cleared by pause() and destroy(). While it is null, classify calls
     * emit error 1.
     */
    private HwClassifyInterface mHwClassifyInterface;

    /**
     * Set only by create() and cleared by destroy(), after which create() builds a new one.
     */
    private HwRenderInterface mHwRenderInterface;

    private final Object mLock = new Object();

    /**
     * Kept apart from mLock, so listener changes never wait on classify or render calls.
     */
    private final Object mCardEventLock = new Object();

    /**
     * this method used to init render resource, please call this method
     * before render.
     */
    public void create() {
        Logger.logInfo(TAG, "create");
        synchronized (mLock) {
            // Repeated create() calls keep the existing renderer and do not run its create()
            // again.
            if (null == mHwRenderInterface) {
                mHwRenderInterface = new DefaultHwRenderFactory().createHwRenderImpl();
                mHwRenderInterface.create();
            }
        }
    }

    /**
     * this method used to release aiEngine resource
     */
    public void destroy() {
        Logger.logInfo(TAG, "destroy");
        synchronized (mLock) {
            mHwClassifyInterface = null;
            mHwRenderInterface = null;
        }
    }

    /**
     * classify a bitmap to get HwClassifyResult(a viewBean and className),
     * it is a normal classify API
     *
     * @param bitmap bitmap
     * @param category just classify this category
     * @param className category name of server
     * @param location location
     * @return HwClassifyResult(a viewBean and className)
     */
    public Flowable<HwClassifyResult> doHwClassify(Bitmap bitmap, int category,
        String className, Location location) {
        Logger.logInfo(TAG, "doHwClassify, category=" + category);
        // The lock covers only reading the field and building the Flowable. Work after
        // subscription runs outside it, on the implementation captured here.
        synchronized (mLock) {
            if (null == mHwClassifyInterface) {
                return Flowable.just(HwClassifyResult.createError(1));
            }
            return mHwClassifyInterface.classifyNormal(bitmap, category, className, location);
        }
    }

    /**
     * classify food to get HwClassifyResult(a viewBean and className),
     * it is food classify API
     *
     * @param hagFoodQueryBean food query
     * @param category category
     * @return HwClassifyResult(a viewBean and className)
     */
    public Flowable<HwClassifyResult> doHwClassifyFood(HagFoodQueryBean hagFoodQueryBean, String category) {
        Logger.logInfo(TAG, "doHwClassifyFood");
        synchronized (mLock) {
            if (null == mHwClassifyInterface) {
                return Flowable.just(HwClassifyResult.createError(1));
            }
            return mHwClassifyInterface.classifyFood(hagFoodQueryBean, category);
        }
    }

    /**
     * this method used to pause aiEngine
     */
    public void pause() {
        Logger.logInfo(TAG, "pause");
        synchronized (mLock) {
            // The renderer stays in place; resume() builds a fresh classifier.
            mHwClassifyInterface = null;
        }
    }

    /**
     * this method used to add an listener to jump up to browser.
     * A null listener is ignored.
     */
    public void registerOnCardEventListener(OnCardEventListener onCardEventListener) {
        Logger.logInfo(TAG, "registerOnCardEventListener");
        synchronized (mCardEventLock) {
            if (null != onCardEventListener) {
                // The proxy is static, so the last registered listener serves every engine
                // instance.
                HwCardEventProxy.setOnCardEventListener(onCardEventListener);
            }
        }
    }

    /**
     * Render the result to a card，you need call render in main thread.
     *
     * @param hwClassifyResult HwClassifyResult
     * @param context context
     */
    public Flowable<HwRenderResult> render(HwClassifyResult hwClassifyResult, Context context) {
        Logger.logInfo(TAG, "render");
        // Only logs; rendering still goes ahead off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.error(TAG, "Warning: You need to call this in main thread!");
        }
        synchronized (mLock) {
            if (null == mHwRenderInterface) {
                return Flowable.just(HwRenderResult.createError(1));
            }
            return mHwRenderInterface.render(hwClassifyResult, context);
        }
    }

    /**
     * this method used to resume aiEngine
     */
    public void resume() {
        Logger.logInfo(TAG, "resume");
        synchronized (mLock) {
            if (null == mHwClassifyInterface) {
                mHwClassifyInterface = new DefaultHwClassifyFactory().createHwClassifyImpl();
            }
        }
    }

    /**
     * this method used to unregister CardEventListener.
     */
    public void unRegisterOnCardEventListener() {
        Logger.logInfo(TAG, "unRegisterOnCardEventListener");
        synchronized (mCardEventLock) {
            // Clears the shared listener even when another engine registered it.
            HwCardEventProxy.setOnCardEventListener(null);
        }
    }

    /**
     * when user click on card, jump to browser.
     *
     */
    @FunctionalInterface
    public interface OnCardEventListener {
        /**
         * when user click on jump, jump to url(browser).
         *
         * @param context Android Context.
         * @param url url string.
         */
        void onJumpToBrowserEvent(Context context, String url);
    }
}
