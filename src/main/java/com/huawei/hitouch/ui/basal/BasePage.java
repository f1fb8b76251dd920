/*
 * A FrameLayout base for the pager's pages. It keeps the last integer action in state and gives
 * defaults that SegmentationPage overrides: an empty tag, the EMOTION_INVALID type, no vertical
 * fling and no-op offset setters.
 */
package com.huawei.hitouch.ui.basal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult;

import java.util.ArrayList;

public class BasePage
        extends FrameLayout {
    private static final String TAG = BasePage.class.getSimpleName();
    
    private boolean active;
    
    /**
     * Subclasses call super.setState, so this always holds the last action given to the page.
     */
    public int state;
    
    private ArrayList<EmotionGSONResult.EMOTION_TYPE> list;
    
    public BasePage(Context context) {
        super(context);
        active = false;
        list = new ArrayList<>(2);
    }
    
    public BasePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        active = false;
        list = new ArrayList<>(2);
    }
    
    public BasePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        active = false;
        list = new ArrayList<>(2);
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public void setTopOffset(int viewTopOffset) {
    }
    
    /**
     * An empty tag never matches the titles that BasalViewPager checks, so a page that keeps this
     * default receives only the actions it gets through other calls.
     */
    public String getPageTag() {
        return "";
    }
    
    public EmotionGSONResult.EMOTION_TYPE getType() {
        return EmotionGSONResult.EMOTION_TYPE.EMOTION_INVALID;
    }
    
    public void setViewTopOffset(int viewTopOffset) {
    }
    
    public boolean getPageFlingVerticalState() {
        return false;
    }
}
