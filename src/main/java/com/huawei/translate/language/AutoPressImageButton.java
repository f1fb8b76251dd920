/*
 * An ImageButton that wraps every background drawable in AutoBackgroundButtonDrawable before
 * handing it to the parent.
 */
package com.huawei.translate.language;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.language.selector.AutoBackgroundButtonDrawable;

/**
 * 背景会被包装为自动按压效果Drawable的ImageButton
 *
 */
public class AutoPressImageButton extends ImageButton {
    public AutoPressImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPressImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoPressImageButton(Context context) {
        super(context);
    }

    @Override
    public void setBackground(Drawable background) {
        // This override also runs when the View constructor applies a background from XML, so
        // inflated backgrounds are wrapped too.
        super.setBackground(new AutoBackgroundButtonDrawable(background));
    }
}
