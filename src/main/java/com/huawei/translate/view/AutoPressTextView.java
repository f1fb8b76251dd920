/*
 * A text view that animates text changes: callers push new text into animationSubject, and the
 * pipeline built in initAnimation hides the old text, swaps in the new one and reveals it. Each
 * constructor reads the position attribute, which is passed to both animations, and subscribes the
 * pipeline once. Backgrounds are wrapped in AutoBackgroundButtonDrawable.
 */
package com.huawei.translate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.scanner.common.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.log.Logger;
import app.animation2.AnimationFactory;
import app.language.selector.AutoBackgroundButtonDrawable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

/**
 * 背景会被包装为自动按压效果Drawable的TextView，切换文字时播放动画
 *
 */
public class AutoPressTextView extends HwTextView {
    private static final String TAG = "AutoPressTextView";

    /**
     * Text pushed here goes through the animated swap; calling setText directly changes the text
     * with no animation.
     */
    public Subject<CharSequence> animationSubject = PublishSubject.create();

    public int position;

    /**
     * Resolved from Koin while the view is constructed, so an AnimationFactory must be registered
     * before the view is created or inflated.
     */
    public AnimationFactory animationFactory = KoinJavaComponent.<AnimationFactory>get(AnimationFactory.class);

    public AutoPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(attrs);
    }

    public AutoPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(attrs);
    }

    public AutoPressTextView(Context context) {
        super(context);
        initAnimation(null);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(new AutoBackgroundButtonDrawable(background));
    }

    public final void initAnimation(AttributeSet attrs) {
        if (animationSubject == null) {
            Logger.error(TAG, "mAnimation is null.");
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AutoPressTextView);
        // Defaults to 0 when attrs is null or the attribute is absent; recycle returns the array
        // for reuse once the value is read.
        position = typedArray.getInteger(R.styleable.AutoPressTextView_position, 0);
        typedArray.recycle();

        // For each emitted text: after 50 ms the 83 ms fade-out starts on the main thread. About
        // 100 ms later the text is set and the 100 ms fade-in starts. delay leaves the main
        // thread, so each observeOn is needed before touching the view. An exception ends the
        // chain and later emissions are ignored.
        animationSubject.delay(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::playEnterAnimation)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::setText)
            .doOnNext(this::playExitAnimation)
            .subscribe(event -> Logger.debug(TAG, "language text animation scheduled."),
                throwable -> Logger.error(TAG, throwable.getMessage()));
    }

    /**
     * Hides the outgoing text; the text parameter exists only to match the Consumer that doOnNext
     * expects.
     */
    private void playEnterAnimation(CharSequence text) throws Throwable {
        startAnimation(animationFactory.createFadeOutSlideSet(83L, 24.0F, position));
    }

    /**
     * Runs after setText within the same emission, so the animation reveals the new text.
     */
    private void playExitAnimation(CharSequence text) throws Throwable {
        startAnimation(animationFactory.createFadeInSlideSet(100L, 24.0F, position));
    }
}
