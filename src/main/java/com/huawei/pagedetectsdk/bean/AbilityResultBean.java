/*
 * Mutable holder that groups the outputs of one detection pass: the list of picture regions, the
 * list of per-facility status records and the OCR text. It has no logic of its own, and each field
 * stays null until its setter is called.
 */
package com.huawei.pagedetectsdk.bean;

import com.huawei.hiai.vision.visionkit.text.Text;

import java.util.List;

public class AbilityResultBean {
    private List<PictureItemsBean> pictureItems;

    private List<ErrorCodesBean> errorCodes;

    private Text ocrText;

    public AbilityResultBean() {
    }

    public List<ErrorCodesBean> getErrorCodes() {
        return errorCodes;
    }

    public Text getOcrText() {
        return ocrText;
    }

    public List<PictureItemsBean> getPictureItems() {
        return pictureItems;
    }

    public void setErrorCodes(List<ErrorCodesBean> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setOcrText(Text ocrText) {
        this.ocrText = ocrText;
    }

    public void setPictureItems(List<PictureItemsBean> pictureItems) {
        this.pictureItems = pictureItems;
    }
}
