/*
 * Extends the base result bean with card data: a category, a card template string, a card data
 * string and a QueryCard object. The four fields are independent, so setting one never touches
 * another, and any field left unset reads as null.
 */
package com.huawei.scanner.hwclassify.bean;

import com.huawei.scanner.hwclassify.common.QueryCard;

public class HagCloudViewBean extends BaseViewBean {
    private String mCategory;
    private String mCardTemplate;
    private String mCardData;
    private QueryCard mCard;

    public QueryCard getCard() {
        return mCard;
    }

    public String getCardData() {
        return mCardData;
    }

    public String getCardTemplate() {
        return mCardTemplate;
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Stores the reference as given, with no copy made and null accepted.
     */
    public void setCard(QueryCard card) {
        this.mCard = card;
    }

    public void setCardData(String data) {
        mCardData = data;
    }

    public void setCardTemplate(String template) {
        mCardTemplate = template;
    }

    public void setCategory(String category) {
        mCategory = category;
    }
}
