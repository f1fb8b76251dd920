/*
 * A plain data object for a phone number record that adds a type code, original text, number,
 * extension and related name to BaseEntity. Each field is set and read on its own, and toString
 * builds a one-line debug form.
 */
package com.huawei.ixbeto.common.nlp.entity;

public class PhoneNumberEntity extends BaseEntity {

    /**
     * Stays 0 until setType is called.
     */
    private int type;
    private String oriText;
    private String number;
    private String extNumber;
    private String relName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getOriText() {
        return oriText;
    }

    public void setExtNumber(String extNumber) {
        this.extNumber = extNumber;
    }

    public void setOriText(String oriText) {
        this.oriText = oriText;
    }

    public String getRelName() {
        return relName;
    }

    public void setRelName(String relName) {
        this.relName = relName;
    }

    /**
     * Lists only the five fields declared here, not inherited state, and unset strings print as
     * 'null'. For example, type 2 with number 555 gives PhoneNumberEntity{type=2, oriText='null',
     * number='555', extNumber='null', relName='null'}.
     */
    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder("PhoneNumberEntity{");
        stringBuilder.append("type=").append(type);
        stringBuilder.append(", oriText='").append(oriText).append('\'');
        stringBuilder.append(", number='").append(number).append('\'');
        stringBuilder.append(", extNumber='").append(extNumber).append('\'');
        stringBuilder.append(", relName='").append(relName).append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

}
