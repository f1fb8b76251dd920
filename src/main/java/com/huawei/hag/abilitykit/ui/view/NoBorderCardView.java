/*
 * CardView subclass whose onDraw renders the card into an offscreen layer the size of the view and
 * then composites that layer back onto the canvas. The three constructors only pass their
 * arguments through to CardView.
 */
package com.huawei.hag.abilitykit.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

/**
 * 无边框的CardView
 */
public class NoBorderCardView extends CardView {
    public NoBorderCardView(@NonNull Context context) {
        super(context);
    }

    public NoBorderCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoBorderCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // 在新的图层上绘制卡片内容
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Restoring to saveCount pops the layer and blends it onto the canvas in a single step.
        canvas.restoreToCount(saveCount);
    }
}
