/*
 * Serves a list of prebuilt BasePage views to a ViewPager. Each page is added to the container
 * when it is instantiated and removed when it is destroyed, and its page tag becomes the title
 * that BasalViewPager records.
 */
package com.huawei.hitouch.ui.basal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult;

import java.util.ArrayList;
import java.util.List;

public class EmotionPagerAdapter
        extends PagerAdapter {
    private static final String TAG = EmotionPagerAdapter.class.getSimpleName();
    
    private List<BasePage> pages = new ArrayList<>();
    
    private List<EmotionGSONResult.EMOTION_TYPE> list = new ArrayList<>();
    
    public EmotionPagerAdapter() {
    }
    
    public EmotionPagerAdapter(Context context, List<BasePage> pages) {
        // The given list reference is kept, so getCount follows any later change the caller makes
        // to that list; the no-argument constructor keeps an empty list and a count of 0.
        this.pages = pages;
    }
    
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both destroyItem overloads remove the same view, because instantiateItem returns
        // pages.get(position) itself as the key.
        container.removeView((View) object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page serves as its own key, so a view matches only the identical object.
        return view == object;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(pages.get(position));
        return pages.get(position);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        BasePage page = pages.get(position);
        return page.getPageTag();
    }
}
