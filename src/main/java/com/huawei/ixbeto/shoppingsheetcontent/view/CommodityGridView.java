/*
 * Grid view whose onMeasure first lets GridView measure itself and then stretches the measured
 * height to fit every adapter row. The row count comes from the item count and the column count
 * stored by setNumColumns, so the column count must be set before measuring.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class CommodityGridView extends GridView {

    /**
     * Mirrors the value passed to setNumColumns and is the divisor for the row count in onMeasure.
     */
    public int numColumns;

    public CommodityGridView(Context context) {
        super(context);
    }

    public CommodityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        int measuredHeight = getMeasuredHeight();
        if (adapter != null) {
            int count = adapter.getCount();
            int rowCount = count / numColumns;
            // Adds one row for a partly filled last row: for example 7 items in 3 columns gives 2
            // full rows plus 1, so 3 rows.
            int columnIndex = count % numColumns == 0 ? 0 : 1;
            // Each row takes the measured height plus the vertical spacing
            int totalHeight = (getVerticalSpacing() + measuredHeight) * (rowCount + columnIndex);
            // Math.max keeps the base height when the adapter is empty and totalHeight is 0.
            setMeasuredDimension(getMeasuredWidth(), Math.max(totalHeight, measuredHeight));
        }
    }

    @Override
    public void setNumColumns(int columnNum) {
        super.setNumColumns(columnNum);
        this.numColumns = columnNum;
    }
}
