package com.huawei.hitouch.capacitycamp.capacity;

import java.util.List;

/**
 * A multi-tel or multi-sms link's entry: the numbers with their types, and the action (call or sms).
 */
public class MultiPhoneEntryInfo {
    public String mAction;
    private List<String> mNumbers;
    private List<String> mNumberTypes;

    public void setNumbers(List<String> numbers, List<String> numberTypes) {
        mNumbers = numbers;
        mNumberTypes = numberTypes;
    }
}
