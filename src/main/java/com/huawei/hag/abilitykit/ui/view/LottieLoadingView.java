/*
 * Loading view that inflates a layout holding a Lottie animation and an icon image into itself.
 * setLottieAnimationLoadingColor takes the vibrant color of a bitmap, or a default color resource,
 * and paints every fill and stroke of the animation with it once the composition has loaded.
 * setLottieAnimationLoadingIcon crops the centre square of a bitmap, loads it into the icon
 * through Glide with a corner transformation, and fades the icon in. Every constructor calls
 * initViews, so the view and context fields are set before either setter runs.
 */
package com.huawei.hag.abilitykit.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.model.KeyPath;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hag.abilitykit.R;
import com.huawei.hag.abilitykit.proguard.AbilityKitUtil;
import com.huawei.hag.abilitykit.proguard.CornerTransformation;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * lottie加载后的刷新氛围
 */

public class LottieLoadingView extends RelativeLayout {

    private static final String TAG = "LottieLoadingView";
    /**
     * Passed to crossFadeView as the start alpha, not as a delay: 0 means the icon starts fully
     * transparent.
     */
    private static final int LOADING_COLOR_CHANGE_DELAY = 0;
    /**
     * Passed as the end alpha, so the icon finishes fully opaque.
     */
    private static final int LOADING_COLOR_CHANGE_ALPHA_FINAL_VALUE = 1;
    /**
     * Fade length in milliseconds.
     */
    private static final int LOADING_COLOR_CHANGE_DURATION = 500;
    /**
     * Divisor that centres the crop by putting half of the leftover width or height on each side.
     */
    private static final int HALF = 2;
    /**
     * Used as the ratio 44/64 to keep the middle part of the icon: a 200x300 bitmap gives side 137
     * and offsets 31 (x) and 81 (y).
     */
    private static final int FOUR_FOUR = 44;
    private static final int SIXTY_FOUR = 64;
    /**
     * Middle keyframe of the fade. ValueAnimator spaces the three values evenly, so alpha goes 0
     * to 0.2 over the first half and 0.2 to 1 over the second.
     */
    private static final float ALPHA = 0.2f;

    public View mRootView;
    public ImageView mIconView;
    public LottieAnimationView mLottieAnimationView;
    // 定义宿主的context，用户获取资源，如Bitmap，Drawable等内容
    public Context mHostContext;
    /**
     * Holds the same context as mHostContext, but weakly; Glide is started from it, and get()
     * returns null once the context has been collected.
     */
    public WeakReference<Context> mContextWeakReference;

    /**
     * LottieLoadingView构造器
     *
     * @param context 宿主context
     */
    public LottieLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * LottieLoadingView构造器
     *
     * @param context 宿主context
     * @param attrs 宿主attrs
     */
    public LottieLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * LottieLoadingView构造器
     *
     * @param context 宿主context
     * @param attrs 宿主attrs
     * @param defStyleAttr 宿主defStyleAttr
     */
    public LottieLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this view as the parent attaches the layout's children directly to it. The
     * method is final, so a subclass cannot override a method that the constructors call.
     */
    public final void initViews(Context context) {
        mContextWeakReference = new WeakReference<>(context);
        mHostContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.kit_lottie_loading_layout, this);
        mLottieAnimationView = mRootView.findViewById(R.id.lottie_animation_view);
        // Makes Lottie draw the animation with hardware rendering.
        mLottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        mIconView = mRootView.findViewById(R.id.lottie_loading_icon);
    }

    /**
     * 设置加载动画的颜色
     *
     * @param bitmap 用于取色的位图
     */
    public void setLottieAnimationLoadingColor(Bitmap bitmap) {
        if (mLottieAnimationView == null) {
            AbilityKitUtil.logError(TAG, "mLottieAnimationView is null");
            return;
        }
        // Default color used when the bitmap is null or Palette finds no vibrant swatch.
        int intColor = ContextCompat.getColor(mHostContext, R.color.kit_form_manager_loading_icon_default_color);
        if (bitmap != null) {
            // Palette.generate() runs synchronously on the calling thread and analyses the whole
            // bitmap.
            Palette.Swatch vibrantSwatch = Palette.from(bitmap).generate().getVibrantSwatch();
            if (vibrantSwatch == null) {
                AbilityKitUtil.logWarn(TAG, "vibrantSwatch is null, use default");
            } else {
                intColor = vibrantSwatch.getRgb();
            }
        } else {
            AbilityKitUtil.logWarn(TAG, "bitmap is null, use default");
        }
        // Copied into a final local so the lambda below can capture it.
        final int finalColor = intColor;
        // The color is applied from a composition-loaded listener so that key paths can be
        // resolved. Each call registers another listener, and a later one overwrites earlier
        // colors on the same paths.
        mLottieAnimationView.addLottieOnCompositionLoadedListener(valueCallback -> applyColorToKeyPaths(finalColor, valueCallback));
    }

    /**
     * 设置加载动画的图标
     *
     * @param bitmap 图标位图
     */
    public void setLottieAnimationLoadingIcon(Bitmap bitmap) {
        if (mIconView == null) {
            AbilityKitUtil.logError(TAG, "setLottieAnimationLoadingIcon: mIconView is null");
            return;
        }
        if (bitmap == null) {
            AbilityKitUtil.logError(TAG, "setLottieAnimationLoadingIcon: bitmap is null");
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int minWidth = Math.min(width, height);
        // Multiplying before dividing by a float keeps the fraction, and the int cast then
        // truncates: a 100x100 bitmap gives 68.75, which becomes 68, with offsets of 16 on both
        // axes.
        int newWidth = (int) (minWidth * FOUR_FOUR / (float) SIXTY_FOUR);
        int offset = (width - newWidth) / HALF;
        int offsetY = (height - newWidth) / HALF;
        // 创建一个新的裁剪后的Bitmap
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, offset, offsetY, newWidth, newWidth);
        RequestOptions options = new RequestOptions();
        // Both the placeholder and the error image fall back to the default icon.
        // CornerTransformation receives 0 and the 48dp dimension converted to pixels.
        options = options.placeholder(R.drawable.ic_hag_default)
                .transform(new CornerTransformation(
                        0, mHostContext.getResources().getDimensionPixelSize(R.dimen.ui_48_dp)))
                .error(R.drawable.ic_hag_default);

        // PREFER_RGB_565 asks Glide to decode without an alpha channel at 2 bytes per pixel.
        Glide.with(mContextWeakReference.get())
                .load(croppedBitmap)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(options)
                .into(mIconView);

        // Starts the 0 to 0.2 to 1 fade over 500 ms right after the Glide request is queued, not
        // when the image has finished loading.
        crossFadeView(mIconView, LOADING_COLOR_CHANGE_DELAY,
                LOADING_COLOR_CHANGE_ALPHA_FINAL_VALUE, LOADING_COLOR_CHANGE_DURATION, ALPHA);
    }

    /**
     * Animates the view's alpha through three keyframes. The int constants passed by
     * setLottieAnimationLoadingIcon widen to 0.0 and 1.0.
     */
    public final void crossFadeView(View view, float startAlpha, float endAlpha, int duration, float middleAlpha) {
        if (view == null) {
            AbilityKitUtil.logError(TAG, "crossFadeBezier: view is null");
            return;
        }
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(startAlpha, middleAlpha, endAlpha);
        alphaAnimator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            // getAnimatedValue returns an Object, so its type is checked before the cast.
            if (!(value instanceof Float)) {
                AbilityKitUtil.logError(TAG, "alphaAnimator value is null");
                return;
            }
            view.setAlpha((Float) value);
        });
        alphaAnimator.setDuration(duration);
        alphaAnimator.start();
    }

    /**
     * The "**" key path matches every path in the composition, so every fill color and every
     * stroke color in the animation is replaced by the one color.
     */
    private void applyColorToKeyPaths(int color, LottieComposition valueCallback) {
        List<KeyPath> keyPathList = mLottieAnimationView.resolveKeyPath(new KeyPath("**"));
        if (keyPathList == null || keyPathList.isEmpty()) {
            AbilityKitUtil.logError(TAG, "keyPathList is invalid");
            return;
        }
        for (KeyPath keyPath : keyPathList) {
            // Logs each resolved path, one line per match.
            AbilityKitUtil.logInfo(TAG, keyPath.keysToString());
            mLottieAnimationView.addValueCallback(keyPath, LottieProperty.COLOR, callback -> color);
            mLottieAnimationView.addValueCallback(keyPath, LottieProperty.STROKE_COLOR, callback -> color);
        }
    }
}
