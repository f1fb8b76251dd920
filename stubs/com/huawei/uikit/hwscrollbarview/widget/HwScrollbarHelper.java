// Stand-in for the UIKit class com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper (vendor
// UI library): binding a scroll view to a vendor scroll bar; here the scroll view keeps its own bar.
package com.huawei.uikit.hwscrollbarview.widget;

import android.view.View;

public class HwScrollbarHelper {
    public static boolean bindScrollView(View scrollView, HwScrollbarView scrollbarView) {
        if (scrollView == null || scrollbarView == null) {
            return false;
        }
        scrollView.setVerticalScrollBarEnabled(true);
        scrollbarView.setVisibility(View.GONE);
        return true;
    }

    public static boolean bindScrollView(View scrollView, HwScrollbarView scrollbarView, boolean isAutoHide) {
        return bindScrollView(scrollView, scrollbarView);
    }
}
