// Part of the calendar bubble SDK stand-in (the vendor's calendarbubble library): the calendar cloud's answer,
// a status code ("0000000000" on success), its description and the order found.
package com.huawei.calendarbubble.dto;

public class HttpResponse {
    private String statusCode;
    private String description;
    private OrderResult orderResult;

    public String getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }

    public OrderResult getOrderResult() {
        return orderResult;
    }
}
