/*
 * A swap button with two arrow images that plays a short out-and-back animation. Each constructor
 * inflates the layout, finds arrow_upper and arrow_lower, and builds a pipeline on
 * animationSubject. Each pushed value starts the forward animation, in which the arrows fade out
 * while sliding 7 dp in opposite directions. 116 ms later, on the main thread, the backward
 * animation brings them back from the other side while they fade in. Backgrounds are wrapped in
 * AutoBackgroundButtonDrawable, and setTint colours both arrows.
 */
package com.huawei.translate.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.common.R;

import app.log.Logger;
import app.animation2.AnimationFactory;
import app.language.selector.AutoBackgroundButtonDrawable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

/**
 * 语言切换按钮组件
 *
 */
public class LanguageSwitchButton extends BaseLinearLayoutView {
    private static final String TAG = "TransSwitchButton";

    public ImageView arrowUpper;
    public ImageView arrowLower;

    /**
     * Push values from the main thread: the forward animation runs inside onNext on the caller's
     * thread, because it comes before the delay and observeOn.
     */
    public Subject<Boolean> animationSubject;

    public AnimationFactory animationFactory = KoinJavaComponent.<AnimationFactory>get(AnimationFactory.class);

    public LanguageSwitchButton(Context context) {
        super(context);
        init(null);
    }

    public LanguageSwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LanguageSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(new AutoBackgroundButtonDrawable(background));
    }

    @Override
    public final void init(AttributeSet attrs) {
        // super.init inflates the layout, so the arrows can be found only after it; the animations
        // and setTint expect both ids in the inflated layout.
        super.init(attrs);
        arrowUpper = (ImageView) findViewById(R.id.arrow_upper);
        arrowLower = (ImageView) findViewById(R.id.arrow_lower);
        initAnimationSubject();
    }

    private void startForwardAnimation(Boolean isRotateTime) throws Throwable {
        // Directions 1 and -1 move the two arrows in opposite ways along x.
        arrowUpper.startAnimation(createForwardAnimation(1));
        arrowLower.startAnimation(createForwardAnimation(-1));
    }

    private void startBackwardAnimation(Boolean isRotateTime) throws Throwable {
        arrowUpper.startAnimation(createBackwardAnimation(1));
        arrowLower.startAnimation(createBackwardAnimation(-1));
    }

    /**
     * AnimationSet(false) lets each child keep its own interpolator. fillAfter holds the shifted,
     * faded-out state until the backward animation replaces it.
     */
    public final Animation createForwardAnimation(int direction) {
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animationFactory.createFadeOutAnimation(100L));
        set.addAnimation(createForwardTranslation(direction));
        set.setFillAfter(true);
        return set;
    }

    /**
     * This starts at the opposite offset, −7 dp × direction, and slides back to 0 over 84 ms while
     * fading in. Without fillAfter the arrow returns to its normal state afterwards.
     */
    public final Animation createBackwardAnimation(int direction) {
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animationFactory.createFadeInAnimation(84L));
        set.addAnimation(createBackwardTranslation(direction));
        return set;
    }

    public final Animation createForwardTranslation(int direction) {
        // dp2Px(7) is multiplied by direction, so direction 1 ends at +dp2Px(7) on x and -1 at
        // -dp2Px(7).
        Animation animation =
                new TranslateAnimation(0, ScreenUtil.dp2Px(7) * direction, 0, 0);
        animation.setDuration(100);
        animation.setInterpolator(new FastOutLinearInInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    public final Animation createBackwardTranslation(int direction) {
        Animation animation =
                new TranslateAnimation(ScreenUtil.dp2Px(-7) * direction, 0, 0, 0);
        animation.setDuration(84);
        animation.setInterpolator(new FastOutLinearInInterpolator());
        return animation;
    }

    public final void initAnimationSubject() {
        animationSubject = PublishSubject.create();
        // Each value schedules its own delayed backward run, so rapid pushes restart the arrows
        // repeatedly. The forward animation lasts 100 ms and the backward one starts at 116 ms, so
        // for about 16 ms fillAfter keeps the arrows shifted and faded out. An error ends the
        // chain and later pushes do nothing.
        animationSubject.doOnNext(this::startForwardAnimation)
            .delay(116, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::startBackwardAnimation)
            .subscribe(event -> Logger.debug(TAG, "Trans switch button animation scheduled."),
                throwable -> Logger.error(TAG, throwable.getMessage()));
    }

    /**
     * 子类提供视图所需布局
     *
     * @return 布局ID
     */
    @Override
    public int getLayoutResId() {
        return R.layout.trans_switch_button_layout;
    }

    /**
     * 设置图标着色列表
     *
     * @param color 着色列表
     */
    public void setTint(ColorStateList color) {
        arrowUpper.setImageTintList(color);
        arrowLower.setImageTintList(color);
    }
}
