// Stand-in for the UIKit class com.huawei.uikit.hwviewpager.widget.HwPagerAdapter (vendor UI
// library): AndroidX's PagerAdapter under the vendor's name.
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
