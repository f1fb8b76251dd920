/*
 * Holds one translated text block for picture translation: its original and translated text,
 * bounding Rect, line count, line height and line spacing. Every field is written and read through
 * plain accessors with no validation, so an int that was never set reads as zero and an unset
 * reference reads as null.
 */
package com.huawei.scanner.translatepicmodule.process.pictranslate;

import android.graphics.Rect;

/**
 * Represents an translation result for picture translate
 *
 */
public class PicTranslateResult {
    private static final String TAG = "PicTranslateResult";
    private int mLinesCount;
    private int mLineHeight;
    /**
     * The Rect is kept by reference, so later changes the caller makes to that object show through
     * getRect.
     */
    private Rect mRect;
    private String mOrgText;
    private String mTranslateText;
    private int mLineSpace;

    public int getLinesCount() {
        return mLinesCount;
    }

    public String getOrgText() {
        return mOrgText;
    }

    public Rect getRect() {
        return mRect;
    }

    public int getTranslateLineHeight() {
        return mLineHeight;
    }

    public int getTranslateLineSpace() {
        return mLineSpace;
    }

    public String getTranslateText() {
        return mTranslateText;
    }

    public void setLinesCount(int linesCount) {
        this.mLinesCount = linesCount;
    }

    public void setOrgText(String orgText) {
        this.mOrgText = orgText;
    }

    public void setRect(Rect rect) {
        this.mRect = rect;
    }

    public void setTranslateLineHeight(int translateLineHeight) {
        this.mLineHeight = translateLineHeight;
    }

    /**
     * The argument is stored unchanged in mLineSpace and is what getTranslateLineSpace returns.
     */
    public void setTranslateLineSpace(int spacingMultiplier) {
        this.mLineSpace = spacingMultiplier;
    }

    public void setTranslateText(String translateText) {
        this.mTranslateText = translateText;
    }
}
