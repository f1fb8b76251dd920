/*
 * Runs on-device text detection on an order screenshot and classifies the screen as one of several
 * order kinds, using keyword regexes and the positions of text lines relative to each other.
 * isOrderScene is the entry point: it detects text, gathers each line's string and bounding
 * rectangle into two parallel lists, finds the lines that hold a plausible calendar date, and only
 * then records the image size and calls scenceClassify. scenceClassify runs the scene checks in a
 * fixed priority order and returns the code of the first one that accepts. The regexes the checks
 * read live in static fields of Constants, which the constructor compiles from asset files, so an
 * instance must be built before any check runs. Two further public methods skip local detection
 * and pass an image, or already recognized lines, to a cloud engine.
 */
package com.huawei.calendarbubble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.calendarbubble.cloud.CalendarKeyInfoCloudEngine;
import com.huawei.calendarbubble.constants.Constants;
import com.huawei.calendarbubble.dto.OcrResult;
import com.huawei.calendarbubble.dto.OrderResult;
import com.huawei.calendarbubble.utils.JsonValueFetchUtil;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.OcrUtil;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.TextDetector;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextLine;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognizes order scenes: plane, train, hotel, movie, beauty, food and sights.
 */
public class ARCalendarBubble {

    /**
     * Static, so it is shared by every instance: only one isOrderScene call runs at a time in the
     * process, even across separate ARCalendarBubble objects.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = ARCalendarBubble.class.getSimpleName();

    /**
     * Name, resource type and package passed to Resources.getIdentifier to look up the platform's
     * status bar height dimension.
     */
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String DIMEN = "dimen";
    private static final String ANDROID = "android";

    /**
     * Created and configured once in the constructor; isOrderScene calls prepare before each
     * detect and release after it.
     */
    private TextDetector mTextDetector;

    private Context mContext;

    /**
     * Pixel size of the image being classified, set in isOrderScene just before scenceClassify.
     * The geometry helpers divide pixel distances by these values, so every threshold is a
     * fraction of the image. They keep Java's default of zero until the first classification.
     */
    private int imageHeight;
    private int imageWidth;

    /**
     * Order matters here: the detector is configured first, and then loadPatternFromFile fills the
     * shared Constants patterns that every scene check depends on.
     */
    public ARCalendarBubble(Context context) {
        mContext = context;
        mTextDetector = new TextDetector(mContext);
        // The configuration values are handed to the detector as given; only the builder call
        // chain defines them.
        VisionTextConfiguration config = new VisionTextConfiguration.Builder().setProcessMode(0)
                .setLevel(0)
                .setROI(null)
                .setLanguage(0)
                .setDetectType(196610)
                .build();
        mTextDetector.setVisionConfiguration(config);
        // Overwrites static fields in Constants, so constructing another instance recompiles and
        // replaces the patterns that all instances read.
        loadPatternFromFile();
    }

    /**
     * Checks a year-month-day match such as 2019年2月21日. The first PATTERN_DAY match in the text
     * after the year is read as the month, and the second as the day. Starting values of 13 and 32
     * make a missing month fail the range test. For example, for "2月21日" with matches 2 and 21,
     * the day 21 is compared with MONTH_DAY_ARRAY[1].
     */
    private boolean checkDayPattern1Valid(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        String monday;
        int month = 13;
        int day = 32;
        // Only the text after the first 年 is kept, so the year digits are never read as the month.
        if (src.contains("年")) {
            String[] dateString = src.split("年");
            monday = dateString[1];
        } else {
            monday = src;
        }
        Matcher mPatternDate_year = Constants.PATTERN_YEAR.matcher(src);
        Matcher mPatternDate_mouth = Constants.PATTERN_DAY.matcher(monday);
        if (mPatternDate_mouth.find()) {
            month = Integer.parseInt(mPatternDate_mouth.group(0));
        }
        if (mPatternDate_mouth.find()) {
            day = Integer.parseInt(mPatternDate_mouth.group(0));
        }
        if (month > 0 && month <= 12) {
            if (day <= Constants.MONTH_DAY_ARRAY[month - 1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the parts of an already split date. Two parts mean month and day, and three mean year,
     * month and day, so the last two entries are always month and day, counted from the end. For
     * ["2019","2","21"], the month is 2 and the day 21 must not exceed MONTH_DAY_ARRAY[1].
     */
    private boolean checkDayPattern2Valid(String[] daysplits) {
        int year;
        int month;
        int day;
        String[] daysplit = daysplits;
        if (daysplit == null || daysplit.length < 2 || daysplit.length > 3) {
            return false;
        }
        if (daysplit.length == 3) {
            year = Integer.parseInt(daysplit[daysplit.length - 3]);
        }
        month = Integer.parseInt(daysplit[daysplit.length - 2]);
        day = Integer.parseInt(daysplit[daysplit.length - 1]);
        // The month is range-checked before it is used as an index, so month - 1 stays within
        // 0..11.
        if (month <= 0 || month > 12) {
            return false;
        }
        if (day > Constants.MONTH_DAY_ARRAY[month - 1]) {
            return false;
        }
        return true;
    }

    /**
     * For a bare month-day match such as 2-21, the whole line is screened first. If any of the
     * four PATTERN_INVALID_DAY patterns occurs anywhere in the line, the match is rejected.
     * Otherwise the match is split on '-' and given the same month/day check as the other
     * separators.
     */
    private boolean checkDayPattern3Valid(String src, String line) {
        Matcher notMatcher1 = Constants.PATTERN_INVALID_DAY1.matcher(line);
        Matcher notMatcher2 = Constants.PATTERN_INVALID_DAY2.matcher(line);
        Matcher notMatcher3 = Constants.PATTERN_INVALID_DAY3.matcher(line);
        Matcher notMatcher4 = Constants.PATTERN_INVALID_DAY4.matcher(line);
        // The && chain short-circuits, so the later invalid-day matchers run only while the
        // earlier ones have found nothing.
        if (!notMatcher1.find() && !notMatcher2.find() && !notMatcher3.find() && !notMatcher4.find()) {
            String[] datesplit = src.split("-");
            return checkDayPattern2Valid(datesplit);
        }
        return false;
    }

    /**
     * Scans every match in the line and returns true at the first one whose month and day are
     * valid, so one bad match does not hide a later good one.
     */
    private boolean datePatternV1(String line, Pattern pattern) {
        Matcher mPatternDate1 = pattern.matcher(line);
        while (mPatternDate1.find()) {
            if (checkDayPattern1Valid(mPatternDate1.group(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tag is a regular expression for String.split, which is why callers pass "\\." for a
     * literal dot.
     */
    private boolean datePatternV2(String line, Pattern pattern, String tag) {
        Matcher mPatternDate1 = pattern.matcher(line);
        while (mPatternDate1.find()) {
            if (checkDayPattern2Valid(mPatternDate1.group(0).split(tag))) {
                return true;
            }
        }
        return false;
    }

    private boolean datePatternV3(String line, Pattern pattern) {
        Matcher mPatternDate1 = pattern.matcher(line);
        while (mPatternDate1.find()) {
            if (checkDayPattern3Valid(mPatternDate1.group(0), line)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the indices of lines that contain at least one valid date in any of the five
     * formats. An empty or null line list gives an empty result.
     */
    private List<Integer> getAllValidTime(List<String> lines, int mStatusBarHeight, List<Rect> rectList) {
        List<String> allLines = lines;
        if (allLines == null || allLines.size() == 0) {
            return new ArrayList<>();
        }

        // A line matching several rules is added once per rule. For example, a line holding both
        // 2019年2月21日 and 2019/2/21 appears twice. Callers only iterate this list, so a duplicate
        // just repeats the same checks.
        List<Integer> allValidDateIndexs = new ArrayList<>();
        for (int ii = 0; ii < allLines.size(); ++ii) {
            String line = allLines.get(ii);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            // A line is considered when it has no rectangle slot at all, or when its rectangle's
            // bottom lies below the status bar. Lines with a null rectangle, and lines fully
            // inside the status bar area, are skipped.
            if (ii >= rectList.size() || (rectList.get(ii) != null && rectList.get(ii).bottom > mStatusBarHeight)) {
                // A line matching PATTERN_INVALID_KEY is excluded from every date rule.
                if (!Constants.PATTERN_INVALID_KEY.matcher(line).find()) {
                    /* 规则1： 年月日 如2019年2月21日 */
                    if (datePatternV1(line, Constants.PATTERN_DATE1)) {
                        allValidDateIndexs.add(ii);
                    }

                    /* 规则2：/ 号 如2019/2/21 */
                    if (datePatternV2(line, Constants.PATTERN_DATE2, "/")) {
                        allValidDateIndexs.add(ii);
                    }

                    /* 规则3：. 号 如2019.2.21 */
                    if (datePatternV2(line, Constants.PATTERN_DATE3, "\\.")) {
                        allValidDateIndexs.add(ii);
                    }

                    /* 规则4 - 号 如2019-2-21 */
                    if (datePatternV2(line, Constants.PATTERN_DATE4, "-")) {
                        allValidDateIndexs.add(ii);
                    }

                    /* 规则5 - 号 如2-21 */
                    if (datePatternV3(line, Constants.PATTERN_DATE5)) {
                        allValidDateIndexs.add(ii);
                    }
                }
            }
        }
        return allValidDateIndexs;
    }

    /**
     * Finds the nearest line below the given one. A candidate's center must be below the target's
     * center by less than 30% of the image height, and its left or right edge must be within 20%
     * of the image width of the target's. Among candidates, the one with the smallest top wins.
     * Example: with height 2000 and width 1000, a target centered at y 500 with left 100, and a
     * candidate centered at y 800 with left 250, the ratios are 0.15 and 0.15, so the candidate
     * qualifies. Returns "" if nothing qualifies.
     */
    private String getDownStr(Integer index, List<String> linesNotModify, List<Rect> rectList,
                              int mImageHeight, int mImageWidth) {
        Rect rectTemp = rectList.get(index);
        int centerY = (rectTemp.top + rectTemp.bottom) / 2;
        // minTop starts at the image height, so any candidate whose top lies inside the image can
        // win.
        int minTop = mImageHeight;
        String textA = "";
        for (int kk = 0; kk < rectList.size(); kk++) {
            if (kk != index && rectList.get(kk) != null) {
                Rect diffRect = rectList.get(kk);
                int distanceBelow = (diffRect.top + diffRect.bottom) / 2 - centerY;
                double deltaLeft = Math.abs(diffRect.left - rectTemp.left) / (double) mImageWidth;
                double deltaRight = Math.abs(diffRect.right - rectTemp.right) / (double) mImageWidth;
                boolean flag1 = deltaLeft < 0.2 || deltaRight < 0.2;
                double yLength = (double) distanceBelow / mImageHeight;
                boolean flag2 = flag1 && (distanceBelow > 0) && (yLength < 0.3);
                if (flag2) {
                    if (diffRect.top < minTop) {
                        minTop = diffRect.top;
                        textA = linesNotModify.get(kk);
                    }
                }
            }
        }
        return textA;
    }

    /**
     * Finds a line on the same row to the left. The two centers must differ by less than 5% of the
     * image height, and the candidate's right edge must be left of the target's right edge by less
     * than half the image width. The smallest vertical offset wins, and on a tie the earlier line
     * is kept because the comparison is strict. Returns "" if nothing qualifies.
     */
    private String getLeftStr(Integer index, List<String> linesNotModify, List<Rect> rectList,
                              int mImageHeight, int mImageWidth) {
        Rect rectTemp = rectList.get(index);
        int centerY = (rectTemp.top + rectTemp.bottom) / 2;
        // Starts at 1, above any qualifying offset, which is always below 0.05.
        double minLength = 1;
        String textA = "";
        for (int kk = 0; kk < rectList.size(); kk++) {
            if (kk != index && rectList.get(kk) != null) {
                Rect diffRect = rectList.get(kk);
                int diffCenter = (diffRect.top + diffRect.bottom) / 2;
                int diffY = Math.abs(centerY - diffCenter);
                int diffX = rectTemp.right - diffRect.right;
                boolean flagY = ((double) diffY / (double) mImageHeight) < 0.05;
                boolean flagX = ((double) diffX / (double) mImageWidth < 0.5) && (diffX > 0);
                if (flagY && flagX) {
                    double yLength = (double) diffY / (double) mImageHeight;
                    if (yLength < minLength) {
                        textA = linesNotModify.get(kk);
                        minLength = yLength;
                    }
                }
            }
        }
        return textA;
    }

    /**
     * Mirror of getLeftStr: a same-row candidate whose left edge lies right of the target's left
     * edge by less than half the image width. The smallest vertical offset wins.
     */
    private String getRightStr(Integer index, List<String> linesNotModify, List<Rect> rectList,
                               int mImageHeight, int mImageWidth) {
        Rect rectTemp = rectList.get(index);
        int centerY = (rectTemp.top + rectTemp.bottom) / 2;
        double minLength = 1;
        String textA = "";
        for (int kk = 0; kk < rectList.size(); kk++) {
            if (kk != index && rectList.get(kk) != null) {
                Rect diffRect = rectList.get(kk);
                int diffCenter = (diffRect.top + diffRect.bottom) / 2;
                int diffY = Math.abs(centerY - diffCenter);
                int diffX = diffRect.left - rectTemp.left;
                boolean flagY = ((double) diffY / (double) mImageHeight) < 0.05;
                boolean flagX = (diffX > 0) && (((double) diffX / (double) mImageWidth) < 0.5);
                if (flagY && flagX) {
                    double yLength = (double) diffY / (double) mImageHeight;
                    if (yLength < minLength) {
                        textA = linesNotModify.get(kk);
                        minLength = yLength;
                    }
                }
            }
        }
        return textA;
    }

    /**
     * getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize then throws
     * NotFoundException. That exception is caught and logged, and the result stays 0. With 0, the
     * status bar filter admits every line whose rectangle bottom is above zero.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID);
        try {
            result = res.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            ArTranslateLog.error(TAG, "status bar height not found!");
        }
        return result;
    }

    /**
     * Mirror of getDownStr for the nearest line above. A candidate's center must be above the
     * target's center by less than 30% of the image height, with a left or right edge aligned
     * within 20% of the width. The candidate with the largest bottom, the one closest from above,
     * wins.
     */
    private String getUpStr(Integer index, List<String> linesNotModify, List<Rect> rectList,
                            int mImageHeight, int mImageWidth) {
        Rect rectTemp = rectList.get(index);
        int centerY = (rectTemp.top + rectTemp.bottom) / 2;
        int maxBottom = 0;
        String textA = "";
        for (int kk = 0; kk < rectList.size(); kk++) {
            if (kk != index && rectList.get(kk) != null) {
                Rect diffRect = rectList.get(kk);
                int distanceAbove = centerY - (diffRect.top + diffRect.bottom) / 2;
                double deltaLeft = Math.abs(diffRect.left - rectTemp.left) / (double) mImageWidth;
                double deltaRight = Math.abs(diffRect.right - rectTemp.right) / (double) mImageWidth;
                boolean flag1 = deltaLeft < 0.2 || deltaRight < 0.2;

                double yLength = (double) distanceAbove / mImageHeight;
                boolean flag2 = flag1 && (distanceAbove > 0) && (yLength < 0.3);
                if (flag2) {
                    if (diffRect.bottom > maxBottom) {
                        maxBottom = diffRect.bottom;
                        textA = linesNotModify.get(kk);
                    }
                }
            }
        }
        return textA;
    }

    /**
     * Returns true only when some time line and some date line each have a center within 20% of
     * the image height of some ticket line. The two need not be near the same ticket line.
     * Example: with height 2000, a ticket centered at 600 and a time line centered at 900 give
     * 300/2000 = 0.15, so the time counts. If locationTicket is empty, the result is false.
     */
    private boolean hasValidDateTime(List<Integer> allValidDateIndexs, List<Integer> allValidTimeIndexs,
                                     List<Integer> locationTicket, List<Rect> rectList) {
        List<Integer> locationTicket1 = locationTicket;
        boolean containTime = false;
        for (Integer timeIndex : allValidTimeIndexs) {
            Rect rectTimeTemp = rectList.get(timeIndex);
            int timeCenterY = (rectTimeTemp.top + rectTimeTemp.bottom) / 2;
            for (Integer placeIndex : locationTicket1) {
                Rect ticketRect = rectList.get(placeIndex);
                int ticketCenterY = (ticketRect.top + ticketRect.bottom) / 2;
                double yLength = (double) Math.abs(ticketCenterY - timeCenterY) / imageHeight;
                if (yLength < 0.2) {
                    containTime = true;
                }
            }
        }
        boolean containDate = false;
        for (Integer dateIndex : allValidDateIndexs) {
            Rect rectTimeTemp = rectList.get(dateIndex);
            int dateCenterY = (rectTimeTemp.top + rectTimeTemp.bottom) / 2;
            for (Integer placeIndex : locationTicket1) {
                Rect ticketRect = rectList.get(placeIndex);
                int ticketCenterY = (ticketRect.top + ticketRect.bottom) / 2;
                double yLength = (double) Math.abs(ticketCenterY - dateCenterY) / imageHeight;
                if (yLength < 0.2) {
                    containDate = true;
                }
            }
        }
        return containDate && containTime;
    }

    /**
     * For each index, joins the line with its left, right, upper and lower neighbors, separated by
     * ';', and searches the result for PATTERN_VALID_KEY. A keyword found only in a neighbor
     * therefore still counts. Returns true at the first hit and false for an empty index list. The
     * scene checks pass the date-line indices here.
     */
    private boolean hasValidTime(List<Integer> allValidTimeIndexs, List<String> lines, List<Rect> rectList) {
        for (Integer index : allValidTimeIndexs) {
            String fullLine = new StringBuilder(lines.get(index)).append(";")
                    .append(getLeftStr(index, lines, rectList, imageHeight, imageWidth)).append(";")
                    .append(getRightStr(index, lines, rectList, imageHeight, imageWidth)).append(";")
                    .append(getUpStr(index, lines, rectList, imageHeight, imageWidth)).append(";")
                    .append(getDownStr(index, lines, rectList, imageHeight, imageWidth))
                    .toString();
            // Only plain spaces are stripped, so a keyword that OCR split with spaces still
            // matches.
            fullLine = fullLine.replaceAll(" ", "");
            Matcher matcher = Constants.PATTERN_VALID_KEY.matcher(fullLine);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts when some visible line has a beauty keyword, hasValidTime finds a valid key around a
     * date line, and isInvalidScene returns true. A visible line that is exactly a
     * PATTERN_LIST_TICKET_KEY match rejects the scene at once, before any later lines are read.
     */
    private boolean isBeautyScene(List<String> lines, List<Rect> rectList,
                                  List<Integer> allValidDateIndexs, int mStatusBarHeight) {
        List<String> allLines = lines;
        boolean hasBeautyKey = false;
        for (int mm = 0; mm < allLines.size(); ++mm) {
            String line = allLines.get(mm);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (mm >= rectList.size() || (rectList.get(mm) != null && rectList.get(mm).bottom > mStatusBarHeight)) {
                Matcher mMatcher2 = Constants.PATTERN_LIST_TICKET_KEY.matcher(line);
                // The whole line must equal the match; the same key inside longer text does not
                // reject.
                if (mMatcher2.find() && line.equals(mMatcher2.group(0))) {
                    return false;
                }
                Matcher mMatcherBeauty = Constants.mBeautyWordKey.matcher(line);
                if (mMatcherBeauty.find()) {
                    hasBeautyKey = true;
                }
            }
        }
        boolean hasTime = hasValidTime(allValidDateIndexs, allLines, rectList);
        boolean invalidScene = isInvalidScene(allLines, rectList);
        return hasBeautyKey && hasTime && invalidScene;
    }

    /**
     * Same structure as isBeautyScene. The food flag is set by a line ending in 人餐 or by a match
     * of the food keyword or business pattern. A line that is exactly a list-ticket key still
     * returns false, even if it set the flag just before.
     */
    private boolean isFoodScene(List<String> lines, List<Rect> rectList,
                                List<Integer> allValidDateIndexs, int mStatusBarHeight) {
        List<String> allLines = lines;
        boolean hasFoodKey = false;
        for (int kk = 0; kk < allLines.size(); ++kk) {
            String line = allLines.get(kk);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (kk >= rectList.size() || (rectList.get(kk) != null && rectList.get(kk).bottom > mStatusBarHeight)) {
                if (line.endsWith("人餐")) {
                    hasFoodKey = true;
                }

                Matcher mMatcherFood = Constants.mPatternFood.matcher(line);
                Matcher mMatcherRes = Constants.mPatternRes.matcher(line);

                Matcher mMatcher2 = Constants.PATTERN_LIST_TICKET_KEY.matcher(line);
                if (mMatcher2.find() && line.equals(mMatcher2.group(0))) {
                    return false;
                }
                if (mMatcherFood.find() || mMatcherRes.find()) {
                    hasFoodKey = true;
                }
            }
        }
        boolean hasTime = hasValidTime(allValidDateIndexs, lines, rectList);
        boolean invalidScene = isInvalidScene(allLines, rectList);
        return hasFoodKey && hasTime && invalidScene;
    }

    /**
     * Rejects at once on a visible line containing 必玩榜, on a line that is exactly a list-ticket
     * key, or on any train seat, train key or train box match. Otherwise it needs a hotel key
     * line, a hotel name or hotel time line, and isInvalidScene returning true.
     */
    private boolean isHotelScene(List<String> lines, List<Rect> rectList, int mStatusBarHeight) {
        List<String> linesNotModify = new ArrayList<>();
        List<String> allLines;
        boolean mTrainFeature;
        boolean hasHotelKey = false;
        boolean hasHotelName = false;
        boolean hasTime = false;
        allLines = lines;
        for (int ii = 0; ii < allLines.size(); ++ii) {
            String line = allLines.get(ii);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (ii >= rectList.size() || (rectList.get(ii) != null && rectList.get(ii).bottom > mStatusBarHeight)) {
                // Each coordinate is halved before adding, so the result can be one less than (top
                // + bottom) / 2. For top 101 and bottom 201, this gives 50 + 100 = 150 instead of
                // 151.
                int centerY = rectList.get(ii).top / 2 + rectList.get(ii).bottom / 2;
                Matcher mMatcherHotel = Constants.PATTERN_HOTEL_KEY.matcher(line);
                Matcher mMatcherHotelName = Constants.PATTERN_HOTEL_INFO.matcher(line);
                Matcher mMatcherHotelTime = Constants.PATTERN_HOTEL_TIME.matcher(line);
                Matcher mTrainFeature2 = Constants.PATTERN_TRAIN_SEAT.matcher(line);
                Matcher mTrainFeature3 = Constants.PATTERN_TRAIN_KEY.matcher(line);
                Matcher mTrainFeature4 = Constants.PATTERN_TRAIN_BOX.matcher(line);
                Matcher mTrainFeature5 = Constants.mPatternStation.matcher(line);
                Matcher mTrainListFeature = Constants.PATTERN_LIST_TICKET_KEY.matcher(line);
                if (line.contains("必玩榜")) {
                    return false;
                }
                if (mTrainListFeature.find() && line.equals(mTrainListFeature.group(0))) {
                    return false;
                }
                mTrainFeature = mTrainFeature2.find() || mTrainFeature3.find() || mTrainFeature4.find();
                if (mTrainFeature) {
                    return false;
                }
                if (mMatcherHotel.find()) {
                    // A hotel key counts only if its line center lies below 2% of the image
                    // height; with height 2000, that means a center greater than 40 px.
                    if (((double) centerY / (double) imageHeight) > 0.02) {
                        hasHotelKey = true;
                    }
                }
                if (mMatcherHotelName.find()) {
                    hasHotelName = true;
                }
                // A hotel time can stand in for a hotel name.
                if (mMatcherHotelTime.find()) {
                    hasTime = true;
                }
            }
        }
        boolean invalidScene = isInvalidScene(allLines, rectList);
        return hasHotelKey && (hasHotelName || hasTime) && invalidScene;
    }

    /**
     * Returns false when an order-list header line (全部, 有效订单, 我的订单 and the like) shares its row
     * with at least two INVALID_KEY_INFO matches. Otherwise it returns true, including when no
     * header exists. Only indices below the rectangle count are examined.
     */
    private boolean isInvalidScene(List<String> lines, List<Rect> rectList) {
        List<String> allLines;
        boolean findKey;
        List<Integer> allInvalidKeyIndexs;
        allLines = lines;
        allInvalidKeyIndexs = new ArrayList<>();
        for (int ii = 0; ii < rectList.size(); ++ii) {
            String content = allLines.get(ii);
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            findKey = content.contains("全部") || content.contains("全部订单")
                    || content.contains("有效订单") || content.contains("我的订单");
            if (findKey) {
                allInvalidKeyIndexs.add(ii);
            }
        }
        if (allInvalidKeyIndexs.size() == 0) {
            return true;
        }
        findKey = false;
        for (Integer index : allInvalidKeyIndexs) {
            Rect rectTemp = rectList.get(index);
            if (rectTemp == null) {
                continue;
            }
            int centerY = rectTemp.top / 2 + rectTemp.bottom / 2;
            int invalidInfoCount;
            invalidInfoCount = 0;
            // Row-mates are lines whose centers are within 5% of the image height of the header's
            // center, which is 100 px at height 2000. The count builds up across all row-mates of
            // one header, so two lines with one match each are enough to reject.
            for (int jj = 0; jj < rectList.size(); ++jj) {
                String content2 = allLines.get(jj);
                if (TextUtils.isEmpty(content2)) {
                    continue;
                }
                Rect rectTemp2 = rectList.get(jj);
                if (rectTemp2 == null) {
                    continue;
                }
                int centerY2 = rectTemp2.top / 2 + rectTemp2.bottom / 2;
                boolean isOne = ((double) Math.abs(centerY - centerY2) / imageHeight) < 0.05;
                if (isOne) {
                    Matcher mMatcher = Constants.INVALID_KEY_INFO.matcher(content2);
                    while (mMatcher.find()) {
                        invalidInfoCount += 1;
                    }
                    if (invalidInfoCount >= 2) {
                        findKey = true;
                        break;
                    }
                }
            }
            if (findKey) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts when a visible line has a movie key, another has a cinema key or seat info, and
     * isInvalidScene is true. isInvalidScene is computed first but only matters if the loop
     * finishes without finding a line that is exactly a list-ticket key.
     */
    private boolean isMovieScene(List<String> lines, List<Rect> rectList, int mStatusBarHeight) {
        List<String> allLines;
        allLines = lines;
        boolean invalidScene = isInvalidScene(allLines, rectList);
        boolean hasMovieKey = false;
        boolean hasCinemaKey = false;
        boolean hasSeatInfo = false;
        for (int ii = 0; ii < allLines.size(); ++ii) {
            String content = allLines.get(ii);
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            if (ii >= rectList.size() || (rectList.get(ii) != null && rectList.get(ii).bottom > mStatusBarHeight)) {
                Matcher mMatcherMovie = Constants.PATTERN_MOVIE_KEY.matcher(content);
                Matcher mMatcherCinema = Constants.PATTERN_CINEMA_KEY.matcher(content);
                Matcher mMatcherSeat = Constants.PATTERN_MOVIE_SEAT.matcher(content);
                Matcher mMatcher2 = Constants.PATTERN_LIST_TICKET_KEY.matcher(content);
                if (mMatcherMovie.find()) {
                    hasMovieKey = true;
                }
                if (mMatcherCinema.find()) {
                    hasCinemaKey = true;
                }
                if (mMatcherSeat.find()) {
                    hasSeatInfo = true;
                }
                if (mMatcher2.find()) {
                    if (content.equals(mMatcher2.group(0))) {
                        return false;
                    }
                }
            }
        }
        return hasMovieKey && (hasCinemaKey || hasSeatInfo) && invalidScene;
    }

    /**
     * Walks all lines, skipping empty ones and those whose rectangle is null or ends at or above
     * the status bar. Lines beyond the rectangle list are still processed. A flight-number or
     * airport match records the line as a ticket line; a line matching both is recorded twice.
     * Time lines are the PATTERN_INVALID_TIME matches in lines without 经停, 改签, 计划 or 停留.
     */
    private boolean isPlaneScene(List<String> lines, List<Rect> rectList,
                                 List<Integer> allValidDateIndexs, int mStatusBarHeight) {
        List<String> allLines;
        boolean hasNum;
        boolean hasCompany;
        boolean invalidScene;
        boolean hasLocation;
        boolean hasListFeature;
        boolean hasTicketFeature;
        boolean hasCompanyKey;
        allLines = lines;
        hasNum = false;
        hasCompany = false;
        invalidScene = false;
        hasLocation = false;
        hasListFeature = false;
        hasTicketFeature = false;
        hasCompanyKey = false;
        int priceCount = 0;
        List<Integer> locationTicket = new ArrayList<>();
        List<Integer> validDateIndexsTicket = new ArrayList<>();
        int kk = 0;
        while (kk < allLines.size()) {
            String line = allLines.get(kk);
            if (TextUtils.isEmpty(line)) {
                kk++;
                continue;
            }
            if (kk < rectList.size()) {
                if (rectList.get(kk) == null || rectList.get(kk).bottom <= mStatusBarHeight) {
                    kk++;
                    continue;
                }
            }
            Matcher mMatcherNum = Constants.mPatternAirPlaneNum.matcher(line);
            Matcher mMatcherCompany = Constants.mPatternAirPlaneChin.matcher(line);
            Matcher mMatcherCompanyKey = Constants.PATTERN_PLANE_KEY.matcher(line);
            Matcher mMatcherLocation = Constants.mPatternAirport.matcher(line);
            Matcher mMatcherInvalid = Constants.PATTERN_INVALID_TIME.matcher(line);
            Matcher mMatcherListFeature = Constants.PATTERN_PLANE_LIST_INFO.matcher(line);
            Matcher mMatcherTicketFeature = Constants.PATTERN_PLANE_LIST_TICKET.matcher(line);
            Matcher mMatcherPrice = Constants.PATTERN_LIST_MONEY.matcher(line);
            if (mMatcherNum.find()) {
                locationTicket.add(kk);
                hasNum = true;
            }
            if (mMatcherLocation.find()) {
                locationTicket.add(kk);
            }
            if (mMatcherCompany.find()) {
                hasCompany = true;
            }
            if (mMatcherCompanyKey.find()) {
                hasCompanyKey = true;
            }
            if (mMatcherTicketFeature.find()) {
                hasTicketFeature = true;
            }
            if (mMatcherPrice.find()) {
                priceCount++;
            }
            if (mMatcherListFeature.find()) {
                if (line.equals(mMatcherListFeature.group(0))) {
                    hasListFeature = true;
                }
            }
            boolean findInvalidTime = line.contains("经停") || line.contains("改签")
                    || line.contains("计划")
                    || line.contains("停留");
            if (!findInvalidTime) {
                if (mMatcherInvalid.find()) {
                    validDateIndexsTicket.add(kk);
                }
            }
            kk++;
        }
        // A plane ticket-list feature anywhere, a line that is exactly a list feature, or three or
        // more lines matching PATTERN_LIST_MONEY each end the check with false before the time
        // test runs.
        if (hasTicketFeature || hasListFeature || priceCount >= 3) {
            return false;
        }
        hasLocation = true;
        // Pairs the global date lines and the plane time lines against the flight-number and
        // airport lines. The final test also needs a flight number, an airline name or key, and
        // isInvalidScene returning true.
        boolean hasTime = hasValidDateTime(allValidDateIndexs, validDateIndexsTicket, locationTicket, rectList);
        invalidScene = isInvalidScene(allLines, rectList);
        return hasNum && hasLocation && hasTime && invalidScene && (hasCompany || hasCompanyKey);
    }

    /**
     * Same structure as isBeautyScene, using the sight keyword pattern. It needs a sight key, a
     * valid key around a date line, and isInvalidScene returning true.
     */
    private boolean isSightScene(List<String> lines, List<Rect> rectList,
                                 List<Integer> allValidDateIndexs, int mStatusBarHeight) {
        List<String> allLines;
        boolean hasSightKey;
        boolean hasTime;
        boolean invalidScene;
        allLines = lines;
        hasSightKey = false;
        hasTime = false;
        invalidScene = false;
        for (int mm = 0; mm < allLines.size(); ++mm) {
            String line = allLines.get(mm);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (mm >= rectList.size() || (rectList.get(mm) != null && rectList.get(mm).bottom > mStatusBarHeight)) {
                Matcher mMatcherSight = Constants.mSightWordKey.matcher(line);
                Matcher mMatcher2 = Constants.PATTERN_LIST_TICKET_KEY.matcher(line);

                if (mMatcher2.find()) {
                    if (line.equals(mMatcher2.group(0))) {
                        return false;
                    }
                }
                if (mMatcherSight.find()) {
                    hasSightKey = true;
                }
            }
        }
        hasTime = hasValidTime(allValidDateIndexs, allLines, rectList);
        invalidScene = isInvalidScene(allLines, rectList);
        return hasSightKey && hasTime && invalidScene;
    }

    /**
     * Ticket lines are the train-number lines, plus one entry for every station match on a line
     * without 离开, 担当路局 or 防疫政策, so a line naming two stations is added twice. Time lines are the
     * PATTERN_INVALID_TIME matches in lines without 退票, 本次列车 or 按照. Acceptance needs a train
     * number, one of seat, key or box info, nearby date and time lines, and isInvalidScene
     * returning true.
     */
    private boolean isTrainScene(List<String> lines, List<Rect> rectList,
                                 List<Integer> allValidDateIndexs, int mStatusBarHeight) {
        List<String> allLines = lines;
        boolean invalidScene;
        boolean findTime;
        boolean hasTrainNum = false;
        boolean hasBus = false;
        boolean hasSeat = false;
        boolean hasIdCode = false;
        boolean hasLocation = false;

        List<Integer> locationTicket = new ArrayList<>();
        List<Integer> validDateIndexsTicket = new ArrayList<>();
        List<String> trainStation = new ArrayList<>();
        boolean hasTicketInfo;
        boolean hasTicketList = false;
        hasTicketInfo = false;
        for (int mm = 0; mm < allLines.size(); ++mm) {
            String line = allLines.get(mm);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (mm >= rectList.size() || (rectList.get(mm) != null && rectList.get(mm).bottom > mStatusBarHeight)) {
                Matcher mMatcherNum = Constants.PATTERN_TRAIN_NUM.matcher(line);
                Matcher mMatcherSeat = Constants.PATTERN_TRAIN_SEAT.matcher(line);
                Matcher mMatcherIdCode = Constants.PATTERN_TRAIN_KEY.matcher(line);
                Matcher mMatcherLocation = Constants.PATTERN_TRAIN_BOX.matcher(line);
                Matcher mMatcherBus = Constants.PATTERN_BUS_KEY.matcher(line);
                Matcher mMatcherInvalid = Constants.PATTERN_INVALID_TIME.matcher(line);
                Matcher mMatcherTicketList = Constants.PATTERN_TRAIN_LIST_INFO.matcher(line);
                Matcher mMatcherTicket = Constants.PATTERN_TRAIN_LIST_TICKET.matcher(line);
                Matcher mMatcherStation = Constants.mPatternStation.matcher(line);
                if (mMatcherNum.find()) {
                    locationTicket.add(mm);
                    hasTrainNum = true;
                }
                if (mMatcherSeat.find()) {
                    hasSeat = true;
                }
                if (mMatcherIdCode.find()) {
                    hasIdCode = true;
                }
                if (mMatcherLocation.find()) {
                    hasLocation = true;
                }
                if (mMatcherBus.find()) {
                    hasBus = true;
                }
                if (mMatcherTicket.find()) {
                    hasTicketInfo = true;
                }
                if (mMatcherTicketList.find()) {
                    if (line.equals(mMatcherTicketList.group(0))) {
                        hasTicketList = true;
                    }
                }
                while (mMatcherStation.find()) {
                    if (!line.contains("离开") && !line.contains("担当路局") && !line.contains("防疫政策")) {
                        trainStation.add(mMatcherStation.group(0));
                        locationTicket.add(mm);
                    }
                }
                if (mMatcherInvalid.find()) {
                    if (!line.contains("退票") && !line.contains("本次列车") && !line.contains("按照")) {
                        validDateIndexsTicket.add(mm);
                    }
                }
            }
        }
        // A ticket-list line matched exactly, a ticket-info match anywhere, or a train number
        // together with a bus keyword rejects the scene before the geometric checks.
        if (hasTicketList || hasTicketInfo) {
            return false;
        }
        if (hasTrainNum && hasBus) {
            return false;
        }
        boolean hasTime = hasValidDateTime(allValidDateIndexs, validDateIndexsTicket, locationTicket, rectList);
        boolean hasInfo = hasSeat || hasIdCode || hasLocation;
        invalidScene = isInvalidScene(allLines, rectList);
        findTime = hasTrainNum && hasInfo && hasTime && invalidScene;
        return findTime;
    }

    /**
     * Each asset's text is compiled directly as one regular expression and stored in a static
     * Constants field read by the plane, train, hotel, food, beauty and sight checks. If an
     * asset's text is not a valid regex, Pattern.compile throws PatternSyntaxException out of the
     * constructor.
     */
    private void loadPatternFromFile() {
        String airPlaneRegex = JsonValueFetchUtil.loadAsset("airCode.json", mContext);
        String airPlaneCompanyRegex = JsonValueFetchUtil.loadAsset("airCompany.json", mContext);
        String foodKey = JsonValueFetchUtil.loadAsset("foodKeyword.json", mContext);
        String foodRes = JsonValueFetchUtil.loadAsset("foodBusiness.json", mContext);
        String sightKey = JsonValueFetchUtil.loadAsset("sightKeyWord.json", mContext);
        String beautyKey = JsonValueFetchUtil.loadAsset("beautyKeyWord.json", mContext);
        String airportKey = JsonValueFetchUtil.loadAsset("airport.json", mContext);
        String stationKey = JsonValueFetchUtil.loadAsset("station.json", mContext);

        Constants.mPatternAirPlaneNum = Pattern.compile(airPlaneRegex);
        Constants.mPatternAirPlaneChin = Pattern.compile(airPlaneCompanyRegex);
        Constants.mPatternFood = Pattern.compile(foodKey);
        Constants.mPatternRes = Pattern.compile(foodRes);
        Constants.mSightWordKey = Pattern.compile(sightKey);
        Constants.mBeautyWordKey = Pattern.compile(beautyKey);
        Constants.mPatternAirport = Pattern.compile(airportKey);
        Constants.mPatternStation = Pattern.compile(stationKey);
    }

    /**
     * Tries the checks in a fixed priority order and returns the code of the first one that
     * accepts: plane 2, train 3, hotel 1, movie 4, beauty 6, food 5, sight 7, and 0 otherwise.
     * Later checks do not run after a match, so a screen that passes both the plane and hotel
     * checks is reported as 2.
     */
    private int scenceClassify(List<String> lines, List<Rect> allRect,
                               List<Integer> allValidDateIndexs, int mStatusBarHeight) {
        if (isPlaneScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is plane !!!");

            return 2;
        }

        if (isTrainScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is train !!!");
            return 3;
        }

        if (isHotelScene(lines, allRect, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is hotel !!!");
            return 1;
        }

        if (isMovieScene(lines, allRect, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is movie !!!");
            return 4;
        }

        if (isBeautyScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is beauty !!!");
            return 6;
        }

        if (isFoodScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is food !!!");
            return 5;
        }

        if (isSightScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is sights !!!");
            return 7;
        }

        ArTranslateLog.debug(TAG, "this is others !!!");

        return 0;
    }

    /**
     * Reduced form that tries only the plane and train checks, keeping the same codes 2 and 3, and
     * returns 0 otherwise.
     */
    private int scenceClassifyLite(List<String> lines, List<Rect> allRect, List<Integer> allValidDateIndexs,
                                   int mStatusBarHeight) {
        if (isPlaneScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is plane !!!");

            return 2;
        }

        if (isTrainScene(lines, allRect, allValidDateIndexs, mStatusBarHeight)) {
            ArTranslateLog.debug(TAG, "this is train !!!");
            return 3;
        }
        ArTranslateLog.debug(TAG, "this is others !!!");
        return 0;
    }

    /**
     * Builds a new cloud engine for each call and sends it the bitmap. When the image or its
     * bitmap is null, it returns an OrderResult with code 201 without contacting the engine.
     */
    public OrderResult getOrderInfoFromCloudWithImg(VisionImage image) {
        if (image != null && image.getBitmap() != null) {
            CalendarKeyInfoCloudEngine engine = new CalendarKeyInfoCloudEngine(mContext);
            return engine.detectOrderInfo(image.getBitmap());
        }

        ArTranslateLog.error(TAG, "input is null");
        return new OrderResult(201);
    }

    /**
     * Rejects a null or empty line list, or a non-positive width or height, with code 201.
     * Otherwise it wraps the lines in an OcrResult and passes them, with the language and size, to
     * a new cloud engine.
     */
    public OrderResult getOrderInfoFromCloudWithOCR(List<TextLine> lines, String lang, int width, int height) {
        if (lines == null || lines.size() == 0 || width <= 0 || height <= 0) {
            ArTranslateLog.error(TAG, "input is null");
            return new OrderResult(201);
        }

        OcrResult ocrResult = new OcrResult();
        ocrResult.setTextLines(lines);
        CalendarKeyInfoCloudEngine engine = new CalendarKeyInfoCloudEngine(mContext);
        return engine.detectOrderInfo(ocrResult, lang, width, height);
    }

    /**
     * Returns -1 for a null, recycled or wrongly sized bitmap, or when the detector's prepare or
     * detect call fails. It returns 0 when no text or no valid date is found, and otherwise
     * returns the scenceClassify code.
     */
    public int isOrderScene(VisionImage image) {
        synchronized (LOCK) {
            Log.i(TAG, "in detect function");

            if (image == null || image.getBitmap() == null || image.getBitmap().isRecycled()) {
                ArTranslateLog.error(TAG, "input param illegal");
                return -1;
            }

            boolean isLegal = OcrUtil.checkBitmap(image.getBitmap());
            if (!isLegal) {
                ArTranslateLog.error(TAG, "input bitmap dim illegal");
                return -1;
            }

            Text text = new Text();
            int res = mTextDetector.prepare();
            if (res != 0) {
                ArTranslateLog.error(TAG, "in isCalendarScene, prepare failed， return code: " + res);

                return -1;
            }

            res = mTextDetector.detect(image, text, null);
            if (res != 0) {
                // The detector is released on a detect failure, as it is after a successful
                // detect.
                mTextDetector.release();
                ArTranslateLog.error(TAG, "in isCalendarScene, detect failed， return code: " + res);

                return -1;
            }

            List<String> lines = new ArrayList<>();
            List<Rect> allRect = new ArrayList<>();
            List<TextBlock> blocks;
            if (text.getBlocks() != null && text.getBlocks().size() > 0) {
                blocks = text.getBlocks();
                for (int i = 0; i < blocks.size(); i++) {
                    List<TextLine> textLines = blocks.get(i).getTextLines();
                    if (textLines == null || textLines.size() == 0) {
                        ArTranslateLog.debug(TAG, "textLines==null, textLines.size() == 0");
                        continue;
                    }
                    // A string and its rectangle are appended together, so index i in lines always
                    // refers to the same text line as index i in allRect. Every helper relies on
                    // this pairing.
                    for (int j = 0; j < textLines.size(); j++) {
                        String oneStr = textLines.get(j).getValue();
                        allRect.add(textLines.get(j).getLineRect());
                        lines.add(oneStr);
                    }
                }
            }

            // Released before classification, since everything after this point works only on the
            // collected lists.
            mTextDetector.release();

            if (allRect.size() == 0 || lines.size() == 0) {
                return 0;
            }

            int mStatusBarHeight = getStatusBarHeight(mContext);

            // Date lines act as a gate: without at least one, no scene check runs and the image
            // size fields keep their earlier values.
            List<Integer> allValidDateIndexs = getAllValidTime(lines, mStatusBarHeight, allRect);

            if (allValidDateIndexs.size() == 0) {
                ArTranslateLog.debug(TAG, "no date");
                return 0;
            } else {
                // Set just before classification, because the scene checks and geometry helpers
                // normalize distances by these fields.
                imageHeight = image.getBitmap().getHeight();
                imageWidth = image.getBitmap().getWidth();
                return scenceClassify(lines, allRect, allValidDateIndexs, mStatusBarHeight);
            }
        }
    }
}
