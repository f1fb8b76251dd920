// Stand-in for the UIKit class com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem (vendor UI
// library): the responsive column grid. The window is split into 4, 8 or 12 columns (below 600dp,
// below 840dp, wider) with 24dp margins and gutters; a column type asks for a span of them.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final int MARGIN_DP = 24;
    private static final int GUTTER_DP = 24;

    private final Context context;
    private int columnType;
    private int widthPx;
    private float density;
    private int totalColumnCount;
    private int margin;
    private int gutter;
    private float singleColumnWidth;

    public HwColumnSystem(Context context) {
        this.context = context;
        updateConfigation(context);
    }

    public void setColumnType(int type) {
        columnType = type;
    }

    public int getColumnType() {
        return columnType;
    }

    public void updateConfigation(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        updateConfigation(ctx, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    public void updateConfigation(Context ctx, int width, int height, float density) {
        this.widthPx = width;
        this.density = density <= 0 ? 1f : density;
        float widthDp = width / this.density;
        totalColumnCount = widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
        margin = Math.round(MARGIN_DP * this.density);
        gutter = Math.round(GUTTER_DP * this.density);
        int content = widthPx - 2 * margin - (totalColumnCount - 1) * gutter;
        singleColumnWidth = Math.max(0f, content / (float) totalColumnCount);
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public int getMargin() {
        return margin;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSingleColumnWidth() {
        return singleColumnWidth;
    }

    public int getColumnWidth(int columns) {
        int span = Math.max(0, Math.min(columns, totalColumnCount));
        return Math.round(span * singleColumnWidth + Math.max(0, span - 1) * gutter);
    }

    /** The width a column type suggests: dialogs and cards span fewer columns on wide windows. */
    public int getSuggestWidth() {
        int span;
        switch (columnType) {
            case 1:
            case 3:
                span = totalColumnCount == 4 ? 4 : totalColumnCount == 8 ? 6 : 8;
                break;
            case 2:
                span = totalColumnCount == 4 ? 4 : totalColumnCount == 8 ? 5 : 6;
                break;
            default:
                span = totalColumnCount;
                break;
        }
        return getColumnWidth(span);
    }
}
