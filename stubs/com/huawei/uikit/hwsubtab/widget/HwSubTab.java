// Stand-in for the UIKit class com.huawei.uikit.hwsubtab.widget.HwSubTab (vendor UI library): one
// tab of a HwSubTabWidget, with its text, tag and position.
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final HwSubTabWidget widget;
    private CharSequence text;
    private Object tag;
    int position = -1;

    public HwSubTab(HwSubTabWidget widget, CharSequence text) {
        this.widget = widget;
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void select() {
        widget.selectSubTab(this);
    }
}
