// Stand-in for the UIKit class com.huawei.uikit.hwviewpager.widget.HwPagerAdapter (vendor UI
// library): AndroidX's PagerAdapter under the vendor's name; a page that its pager lets go stays
// where it is unless the adapter takes it out (the e-ink start screen reuses its pages).
package com.huawei.uikit.hwviewpager.widget;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
