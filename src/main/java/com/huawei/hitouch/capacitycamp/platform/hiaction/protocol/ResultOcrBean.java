/*
 * Top level of an OCR result: the recognized elements plus the selected view area. Either part may
 * be null, and EmotionGSONResult checks both before use.
 */
package com.huawei.hitouch.capacitycamp.platform.hiaction.protocol;

public class ResultOcrBean {
    private ElementsBean elements;
    private SelectViewBean selectView;

    public SelectViewBean getSelectView() {
        return this.selectView;
    }

    public void setSelectView(SelectViewBean svbParam) {
        this.selectView = svbParam;
    }

    public ElementsBean getElements() {
        return this.elements;
    }

    public void setElements(ElementsBean ebParam) {
        this.elements = ebParam;
    }
}
