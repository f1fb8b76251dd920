/*
 * A ViewPager that holds a segmentation page and a commodity page and changes page only through
 * code, since both touch hooks return false. setAdapter records each page's title.
 * updatePageStates later checks those titles before it forwards an action to a page.
 * getPageForType maps an emotion type to one of the two pages, and setEmotionRecoType moves to a
 * page chosen by the first recognized type, so the adapter must be set before either of the last
 * two is used.
 */
package com.huawei.hitouch.ui.basal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult;
import com.huawei.hitouch.ui.basal.commodity.CommodityPage;
import com.huawei.hitouch.utils.LogUtils;

import java.util.ArrayList;

public class BasalViewPager
    extends ViewPager {
    private static final String TAG = BasalViewPager.class.getSimpleName();
    /**
     * Filled by setAdapter in adapter order. updatePageStates looks for "SEGMENTATION_PAGE" and
     * "COMMODITY_PAGE" here, so a page receives actions only after an adapter listing it has been
     * set.
     */
    private ArrayList<String> pageTitles;
    
    
    private SegmentationPage segmentationPage;
    
    private CommodityPage commodityPage;
    
    private EmotionGSONResult.EMOTION_TYPE currentEmotionType;
    
    private Context mContext;
    
    public BasalViewPager(Context context) {
        super(context);
        pageTitles = new ArrayList<>();
    }
    
    public BasalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageTitles = new ArrayList<>();
        mContext = context;
        // With a limit of 2, the pager keeps up to two pages on each side of the current one
        // attached, so both pages stay alive whichever one is shown.
        setOffscreenPageLimit(2);
        // Only this attribute constructor inflates the two pages and sets mContext; the
        // context-only constructor leaves them null.
        segmentationPage = (SegmentationPage)View.inflate(mContext, 2130903099, null);
        commodityPage = (CommodityPage)View.inflate(mContext, 2130903098, null);
    }
    
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Titles are appended, not replaced, so a second call lists them twice; the contains()
        // checks in updatePageStates give the same result either way.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The cast relies on getPageTitle returning a String, which EmotionPagerAdapter does
            // by returning each page's tag.
            String title = (String)adapter.getPageTitle(i);
            pageTitles.add(title);
        }
    }
    
    public final BasePage getPageForType(EmotionGSONResult.EMOTION_TYPE type) {
        BasePage basePage;
        // A type that LogUtils.isNull reports as null falls back to the segmentation page, as does
        // every type other than EMOTION_COMMODITY.
        if (LogUtils.isNull(TAG, type)) {
            basePage = segmentationPage;
        } else {
            switch (type) {
                case EMOTION_COMMODITY:
                    basePage = commodityPage;
                    break;
                case EMOTION_OCR:
                    basePage = segmentationPage;
                    break;
                default:
                    basePage = segmentationPage;
                    break;
            }
        }
        return basePage;
    }
    
    public final void updatePageStates(int action, EmotionGSONResult.EMOTION_TYPE otherStatus) {
        if (!LogUtils.isNull(TAG, otherStatus)) {
            // Actions 0 and 1 reach every listed page whatever the type, while any other action
            // reaches a page only when otherStatus matches it; for example, action 51 with
            // EMOTION_OCR goes to the segmentation page alone.
            if (pageTitles.contains("SEGMENTATION_PAGE") && (EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR == otherStatus || action == 0 || action == 1)) {
                segmentationPage.setState(action);
            }
            if (pageTitles.contains("COMMODITY_PAGE") && (EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY == otherStatus || action == 0 || action == 1)) {
                commodityPage.setState(action);
            }
            switch (action) {
                case 0:
                    setLayoutParams((LinearLayout.LayoutParams)getLayoutParams());
                    break;
                case 1:
                    setLayoutParams((LinearLayout.LayoutParams)getLayoutParams());
                    break;
                default:
                    break;
            }
        }
    }
    
    public void setEmotionRecoType(ArrayList<EmotionGSONResult.EMOTION_TYPE> emotionTypes) {
        // Only the first type decides the page, and an empty list throws IndexOutOfBoundsException
        // here.
        currentEmotionType = emotionTypes.get(0);
        LogUtils.d(TAG, "setEmotionRecoType = " + currentEmotionType + ", size=" + getAdapter().getCount() + ", types=" + emotionTypes.size());
        // EMOTION_COMMODITY jumps to position 0 and EMOTION_OCR to position 1 without animation.
        // EMOTION_INVALID only logs, and any other type leaves the current item unchanged.
        switch (currentEmotionType) {
            case EMOTION_COMMODITY:
                setCurrentItem(0, false);
                break;
            case EMOTION_OCR:
                setCurrentItem(1, false);
                break;
            case EMOTION_INVALID:
                LogUtils.e(TAG, "INVALID State View Page!!!");
                break;
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
