/*
 * Makes a grid report a height tall enough for all of its rows, so that it can sit inside a
 * scrolling parent without scrolling itself. After the normal measure, the measured height is
 * treated as one row's height.
 */
package com.huawei.hitouch.ui.basal.commodity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class CommodityGridView extends GridView {
    public CommodityGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommodityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter mListAdapter = getAdapter();
        int originHeight = getMeasuredHeight();
        if (mListAdapter != null) {
            int totalHeight = 0;
            int count = mListAdapter.getCount();
            int largerHeight = originHeight + getVerticalSpacing();
            int rows = count / getNumColumns();
            int mod = count % getNumColumns();
            // Rows round up: 7 items in 2 columns give 3 full rows plus 1 partial row, so the
            // height is 4 × (measured height + vertical spacing).
            totalHeight = (rows + (mod > 0 ? 1 : 0)) * largerHeight;
            // With no items the product is 0, so the original measured height is kept as a floor.
            if (totalHeight <= originHeight) {
                totalHeight = originHeight;
            }
            this.setMeasuredDimension(getMeasuredWidth(), totalHeight);
        }
    }
}
