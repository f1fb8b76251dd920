/*
 * Plain holder for the image, section and text parts of an OCR result. Any of the three may be
 * null, and callers read each null as that part being absent.
 */
package com.huawei.hitouch.capacitycamp.platform.hiaction.protocol;

public class ElementsBean {
    private ImageBean image;
    private SectionBean section;
    private TextBean text;

    public ImageBean getImage() {
        return this.image;
    }

    public void setImage(ImageBean ibParam) {
        this.image = ibParam;
    }

    public TextBean getText() {
        return this.text;
    }

    public void setText(TextBean tbParam) {
        this.text = tbParam;
    }

    public SectionBean getSection() {
        return this.section;
    }

    public void setSection(SectionBean sbParam) {
        this.section = sbParam;
    }
}
