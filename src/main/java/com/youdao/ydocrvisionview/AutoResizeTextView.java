/*
 * Text view that shrinks its font, and its extra line spacing, until the wrapped text fits the
 * view's inner height. Changing the text restores the base size held in mTextSize and flags a
 * resize, and a size change also flags one. onLayout then calls resizeText with the space inside
 * the compound padding. resizeText measures candidate sizes with StaticLayout through
 * getTextHeight, then applies the result through the superclass setters so the base size and
 * spacing are kept, and reports the old and new size to an optional listener.
 */
package com.youdao.ydocrvisionview;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Default lower bound in pixels; the fitting loops never go below mMinTextSize.
     */
    public static final float MIN_TEXT_SIZE = 20;
    private OnTextResizeListener mTextResizeListener;
    /**
     * Set by text or size changes and cleared at the end of any resize that gets past the early
     * return, so onLayout recomputes only when something changed or the layout itself changed.
     */
    private boolean mNeedsResize = false;
    /**
     * Zero or less means no cap; a positive value caps the starting size at min(mTextSize,
     * mMaxTextSize).
     */
    private float mMaxTextSize = 0;

    private float mMinTextSize = MIN_TEXT_SIZE;

    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

    private boolean mAddEllipsis = true;

    private boolean mIncludeFontPadding = true;
    /**
     * Step in pixels used by the final fine-tuning loop.
     */
    private float precise = 0.5f;
    /**
     * Base size in pixels that every resize starts from; it is read when fields initialize and
     * afterwards updated only by the public setTextSize overrides.
     */
    private float mTextSize = getTextSize();

    public interface OnTextResizeListener {
        void onTextResize(TextView textView, float oldSize, float newSize);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                              final int before, final int after) {
        // Restoring the base size before fitting lets a short text that follows a long one grow
        // back instead of keeping the shrunken size.
        mNeedsResize = true;
        resetTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only flags the resize; the new limits are computed in onLayout.
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    public void setOnResizeListener(OnTextResizeListener listener) {
        mTextResizeListener = listener;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Records the size the superclass converted to pixels as the new base for resizing.
        mTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept because getTextHeight builds its own layouts and must measure with the same spacing
        // the view uses; mSpacingAdd is also the spacing each resize starts from.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    @Override
    public void setIncludeFontPadding(boolean includepad) {
        super.setIncludeFontPadding(includepad);
        mIncludeFontPadding = includepad;
    }

    public void setMaxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        // The layout request lets onLayout pick up the new bound, but it resizes only if
        // mNeedsResize is set or the layout changed.
        requestLayout();
        invalidate();
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    public void resetTextSize() {
        // A zero or negative base size leaves the current size untouched.
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            // Limits exclude the compound padding, which includes any compound drawables, so the
            // text is fitted to the area it is drawn in.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void resizeText() {
        // Uses plain padding and the current size, so call it after layout; a zero width or height
        // makes resizeText return without change.
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
    }

    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Empty text, an unmeasured view or a zero base size leave size, spacing and mNeedsResize
        // as they are.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
            return;
        }
        // Measures the transformed text, such as an all-caps or password form, because that is
        // what gets drawn.
        if (getTransformationMethod() != null) {
            text = getTransformationMethod().getTransformation(text, this);
        }

        TextPaint textPaint = getPaint();
        float oldTextSize = textPaint.getTextSize();
        // Example: base 40 with max 30 starts at 30; with max 0 it starts at 40.
        float targetTextSize = mMaxTextSize > 0 ? Math.min(mTextSize, mMaxTextSize) : mTextSize;
        float spacingAdd = mSpacingAdd;
        int textHeight = getTextHeight(text, textPaint, width, targetTextSize, spacingAdd);

        // Shrink the line spacing first, down to a quarter of the text size
        float spacingAddDeltaStep = spacingAdd / 10;
        // Each pass removes a tenth of the starting spacing; example: spacing 20 at size 40 drops
        // by 2 per pass and stops once it reaches 10 or less, or once the text fits.
        while ((textHeight > height) && (targetTextSize > mMinTextSize) && (spacingAdd > targetTextSize * 0.25)) {
            spacingAdd -= spacingAddDeltaStep;
            textHeight = getTextHeight(text, textPaint, width, targetTextSize, spacingAdd);
        }

        // Halve size and spacing; keep the last values before the final halving
        float spacingAddTmp = spacingAdd;
        float targetTextSizeTmp = targetTextSize;
        // Example with minimum 20: size 80 tries 40, then 20. The loop ends when a try fits or the
        // next size reaches the minimum, and targetTextSize keeps the size before the last halving
        // (40 here), from which the fine loop steps down. If the first check already fits, nothing
        // changes.
        while ((textHeight > height) && (targetTextSizeTmp > mMinTextSize)) {
            float nextTextSize = Math.max(targetTextSizeTmp / 2, mMinTextSize);
            float nextSpacingAdd = spacingAddTmp / 2;
            textHeight = getTextHeight(text, textPaint, width, nextTextSize, nextSpacingAdd);
            spacingAdd = spacingAddTmp;
            targetTextSize = targetTextSizeTmp;
            spacingAddTmp = nextSpacingAdd;
            targetTextSizeTmp = nextTextSize;
        }

        // Fine-tune in steps of precise
        textHeight = getTextHeight(text, textPaint, width, targetTextSize, spacingAdd);
        // Spacing shrinks in proportion to size: at size 40 with spacing 10, each 0.5 px step
        // removes 0.125 px of spacing.
        float spacingAddDelta = spacingAdd * precise / targetTextSize;
        while (textHeight > height && targetTextSize > mMinTextSize) {
            // Clamped so the last step lands exactly on the minimum; the loop stops there even if
            // the text still overflows.
            targetTextSize = Math.max(targetTextSize - precise, mMinTextSize);
            spacingAdd = spacingAdd - spacingAddDelta;
            textHeight = getTextHeight(text, textPaint, width, targetTextSize, spacingAdd);
        }
        // The superclass setters leave mTextSize and mSpacingAdd as the base, so a later
        // resetTextSize starts from the original size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        super.setLineSpacing(spacingAdd, mSpacingMult);

        if (mTextResizeListener != null) {
            // oldTextSize is the paint size before this pass, which after a text change is the
            // base size.
            mTextResizeListener.onTextResize(this, oldTextSize, targetTextSize);
        }
        mNeedsResize = false;
    }

    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize, float spacingAdd) {
        // Copies the paint so trial sizes never alter the view's own paint.
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, spacingAdd, mIncludeFontPadding);
        return layout.getHeight();
    }

    private int getLineCount(CharSequence source, TextPaint paint, int width, float textSize, float spacingAdd) {
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, spacingAdd, mIncludeFontPadding);
        return layout.getLineCount();
    }
}
