/*
 * Converts a ZXing calendar-event parse result into a CalendarInfo entity through the shared
 * factory interface; any other result type, and null, yields null rather than an exception.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.huawei.scanner.codescanmodule.entities.CalendarInfo;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;

/**
 * 获取日历信息的数据实体类
 *
 */
public class CalendarInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        // instanceof is false for null too, so a null argument also takes this early return.
        if (!(parsedResult instanceof CalendarParsedResult)) {
            return null;
        }
        CalendarParsedResult resultCalendar = (CalendarParsedResult) parsedResult;
        // Fields are copied one to one in constructor order, and the all-day flag is passed only
        // for the start time.
        return new CalendarInfo(resultCalendar.getSummary(), resultCalendar.getStartTimestamp(), resultCalendar.isStartAllDay(), resultCalendar.getEndTimestamp(), resultCalendar.getLocation(), resultCalendar.getDescription(), resultCalendar.getAttendees(), resultCalendar.getOrganizer());
    }
}
