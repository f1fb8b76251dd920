/*
 * A language-button text view that plays a two-part slide animation around each text change
 * requested through transformText. Fifty ms after a request the first-half animation starts, and
 * 100 ms later the new text is set and the second-half animation starts. Both animations come from
 * a TranslateButtonAnimation obtained through Koin and receive the position read from the XML
 * attribute. Each constructor runs init, which reads that position and subscribes once to the
 * subject that transformText feeds.
 */
package com.huawei.scanner.translatepicmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.hitouch.appcommon.translate.language.a_2;
import com.huawei.scanner.translatepicmodule.R;
import com.huawei.scanner.translatepicmodule.animation.TranslateButtonAnimation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

/**
 * Translation result button auto text tracking and animation
 *
 */
public class AutoPressTextView extends HwTextView {
    private static final String TAG = "AutoPressTextView";

    // basic animation duration
    private static final long SHORT_TIME = 50;
    /**
     * 83 ms is shorter than the 100 ms gap that follows, so the first half ends before the text is
     * swapped.
     */
    private static final long FIRST_HALF_DURATION = 83;
    private static final long LONG_TIME = 100;
    /**
     * Matches the gap before the swap, so the second half lasts as long as the pause before it.
     */
    private static final long SECOND_HALF_DURATION = LONG_TIME;

    // horizontal translation distance of the animation and button position
    private static final float TRANSLATE_ANIMATION_X = 24.0f;
    /**
     * Read from the position attribute, default 0, and passed to both animation halves.
     */
    private int mPosition;

    // text queue animation
    private Subject<CharSequence> mAnimation = PublishSubject.create();
    private TranslateButtonAnimation mTranslateButtonAnimation;

    /**
     * constructor
     *
     * @param context context
     */
    public AutoPressTextView(Context context) {
        super(context);
        // Field initializers, including mAnimation, run after super, so the subject exists by the
        // time init subscribes to it.
        mTranslateButtonAnimation = KoinJavaComponent.get(TranslateButtonAnimation.class);
        // With null attributes, obtainStyledAttributes returns defaults, so mPosition ends up 0.
        init(null);
    }

    public AutoPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTranslateButtonAnimation = KoinJavaComponent.get(TranslateButtonAnimation.class);
        init(attrs);
    }

    public AutoPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTranslateButtonAnimation = KoinJavaComponent.get(TranslateButtonAnimation.class);
        init(attrs);
    }

    /**
     * reset background
     *
     * @param background background
     */
    @Override
    public void setBackground(Drawable background) {
        a_2 drawable = new a_2(background);
        super.setBackground(drawable);
    }

    private void init(AttributeSet attributeSet) {
        if (mAnimation == null) {
            com.huawei.base.b.a_2.error(TAG, "mAnimation is null.");
            return;
        }

        // 获取position对应的资源值
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.AutoPressTextView);
        // The TypedArray must be recycled once read; only the integer is kept.
        mPosition = typedArray.getInteger(R.styleable.AutoPressTextView_position, 0);
        typedArray.recycle();
        // For a text sent at t=0, the first half starts at about 50 ms and the swap plus second
        // half at about 150 ms, ending near 250 ms. Each delay moves work to the computation
        // scheduler, so each one is followed by observeOn to return to the main thread for UI
        // calls. A new text sent mid-sequence runs its own overlapping sequence. An error reaches
        // the error handler and ends the subscription, after which further texts produce no
        // animation.
        mAnimation.delay(SHORT_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .doOnNext((text) -> startAnimation(
                mTranslateButtonAnimation.getFirstHalfAnimation(FIRST_HALF_DURATION, TRANSLATE_ANIMATION_X, mPosition)))
            .delay(LONG_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::setText)
            .doOnNext((text) -> startAnimation(
                    mTranslateButtonAnimation.getSecondHalfAnimation(SECOND_HALF_DURATION, TRANSLATE_ANIMATION_X, mPosition)))
            .subscribe((job) -> com.huawei.base.b.a_2.debug(TAG, "language text animation scheduled."), (error) -> com.huawei.base.b.a_2.error(TAG, error.getMessage()));
    }

    /**
     * Display the current language abbreviation after user switching the language
     *
     * @param text new target language abbreviation
     */
    public void transformText(CharSequence text) {
        // Texts reach the chain only through this subject, so the view animates only if init
        // subscribed. Calls should come from one thread at a time, because a PublishSubject's
        // onNext is not serialized.
        mAnimation.onNext(text);
    }
}
