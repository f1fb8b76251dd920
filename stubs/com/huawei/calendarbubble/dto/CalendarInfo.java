// Part of the calendar bubble SDK stand-in (the vendor's calendarbubble library): the calendar event of an order,
// its scene (1 hotel, 2 plane, 3 train, 4 movie, 5 food, 6 beauty, 7 sights), title, start, end and place.
package com.huawei.calendarbubble.dto;

public class CalendarInfo {
    private int sceneType;
    private String title = "";
    private String startTime = "";
    private String endTime = "";
    private String location = "";

    public int getSceneType() {
        return sceneType;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }
}
