// Stand-in for the UIKit widget com.huawei.uikit.hwsubtab.widget.HwSubTabWidget (vendor UI
// library): a row of text tabs; touching one selects it and tells the listener.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    public interface OnSubTabChangeListener {
        void onSubTabSelected(HwSubTab subTab);

        void onSubTabUnselected(HwSubTab subTab);

        void onSubTabReselected(HwSubTab subTab);
    }

    private final List<HwSubTab> tabs = new ArrayList<>();
    private OnSubTabChangeListener listener;
    private HwSubTab selected;

    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSubTab(HwSubTab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.getText());
        view.setOnClickListener(v -> selectSubTab(tab));
        addView(view);
        if (setSelected) {
            selectSubTab(tab);
        }
    }

    public void removeAllSubTabs() {
        tabs.clear();
        selected = null;
        removeAllViews();
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    public HwSubTab getSubTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setSubTabSelected(int index) {
        HwSubTab tab = getSubTabAt(index);
        if (tab != null) {
            selectSubTab(tab);
        }
    }

    public void setOnSubTabChangeListener(OnSubTabChangeListener listener) {
        this.listener = listener;
    }

    void selectSubTab(HwSubTab tab) {
        HwSubTab old = selected;
        selected = tab;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == tab.position);
        }
        if (listener == null) {
            return;
        }
        if (old == tab) {
            listener.onSubTabReselected(tab);
            return;
        }
        if (old != null) {
            listener.onSubTabUnselected(old);
        }
        listener.onSubTabSelected(tab);
    }
}
