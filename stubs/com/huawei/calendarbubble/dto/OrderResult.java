// Part of the calendar bubble SDK stand-in (the vendor's calendarbubble library; its dto classes are not in the
// tree): the order that the calendar cloud found on a picture or in its text lines, with the result code of the call.
package com.huawei.calendarbubble.dto;

import java.util.List;

public class OrderResult {
    private int returnCode;
    private CalendarInfo calendarInfo;
    private List<String> timeList;

    public OrderResult() {
    }

    public OrderResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public CalendarInfo getCalendarInfo() {
        return calendarInfo;
    }

    /** The candidate times of the order ("yyyy-MM-dd HH:mm", "MM-dd" ...) when no single start was found. */
    public List<String> getTimeList() {
        return timeList;
    }
}
