/*
 * Base for layouts that inflate their content from a subclass-supplied layout resource into
 * themselves. Subclasses call init from their constructors, and inflateLayout clears existing
 * children first, so calling it again replaces the content rather than adding a second copy.
 */
package com.huawei.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 使用线性布局的布局基类
 *
 */
public abstract class BaseLinearLayoutView extends LinearLayout {
    public BaseLinearLayoutView(Context context) {
        super(context);
    }

    public BaseLinearLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(AttributeSet attrs) {
        inflateLayout();
    }

    public final void inflateLayout() {
        removeAllViews();
        // The third argument attaches the inflated views directly to this layout.
        inflate(getContext(), getLayoutResId(), this);
    }

    /**
     * 子类提供视图所需布局
     *
     * @return 布局ID
     */
    public abstract int getLayoutResId();
}
