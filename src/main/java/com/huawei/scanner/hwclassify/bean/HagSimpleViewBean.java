/*
 * Extends the base result bean with a single CardBean.CardBeanMessage, which the setter stores and
 * the getter returns unchanged; it is null until set.
 */
package com.huawei.scanner.hwclassify.bean;

public class HagSimpleViewBean extends BaseViewBean {
    private CardBean.CardBeanMessage mCardBeanMessage;

    public CardBean.CardBeanMessage getCardBeanMessage() {
        return mCardBeanMessage;
    }

    public void setCardBeanMessage(CardBean.CardBeanMessage message) {
        this.mCardBeanMessage = message;
    }
}
