/*
 * Holds the shared numeric thresholds, scene identifiers and regular expressions used to recognise
 * text content. The fixed patterns are compiled when the class loads. Eight keyword patterns stay
 * null until loadPatternFromFile compiles them from asset files, so code that reads those fields
 * must run after that call has been made with a Context. Each of them is only filled while null,
 * so later calls leave patterns that already exist untouched.
 */
package com.huawei.calendarbubble.constants;

import android.content.Context;

import com.huawei.calendarbubble.utils.JsonValueFetchUtil;

import java.util.regex.Pattern;

/**
 * Class containing the constants of the application
 */
public class Constants {
    public static final double HEIGHT_ALIGN_GAP = 0.3;

    public static final double HEIGHT_ASSIST_ALIGN_GAP = 0.05;

    public static final double LEFT_ALIGN_GAP = 0.5;

    public static final double LEFT_ASSIST_ALIGN_GAP = 0.2;

    public static final double RIGHT_ALIGN_GAP = 0.5;

    public static final double RIGHT_ASSIST_ALIGN_GAP = 0.2;

    public static final int UP_DIS_BUF = 0;

    public static final int DOWN_DIS_BUF = 0;

    public static final int LEFT_DIS_BUF = -10;

    public static final int RIGHT_DIS_BUF = -10;

    public static final double DATE_AIRPORT_GAP = 0.2;

    public static final double DATE_STATION_GAP = 0.2;

    public static final int DATE_ARRAY_CEIL = 3;

    public static final int DATE_ARRAY_FLOOR = 2;

    /**
     * Scene identifiers are distinct ints from 0 to 7, with 0 meaning no scene, so callers can
     * compare or switch on them.
     */
    public static final int NON_SCENE = 0;

    public static final int HOTEL_SCENE = 1;

    public static final int PLANE_SCENE = 2;

    public static final int TRAIN_SCENE = 3;

    public static final int MOVIE_SCENE = 4;

    public static final int FOOD_SCENE = 5;

    public static final int BEAUTY_SCENE = 6;

    public static final int SIGHT_SCENE = 7;

    /**
     * The {1} quantifiers used in these patterns match exactly once and change nothing; no pattern
     * is anchored, so Matcher.find locates a keyword anywhere in a longer string.
     */
    public static final Pattern PATTERN_ORDER_INFO = Pattern.compile("(订单详情|订单号|订单编号|取票号|票号|客票号|乘机人)");

    /**
     * Matches a booking word on its own, or a phrase or a count such as 3张 followed by optional
     * spaces and a booking word.
     */
    public static final Pattern PATTERN_TRAIN_LIST_INFO = Pattern.compile(
            "((提交订单|候补抢票|预定|预订|选购|订购|抢票|订){1}|无票 *抢|(有票|[0-9]+张){1} *(订票|预订|订))");

    public static final Pattern PATTERN_TRAIN_LIST_TICKET = Pattern.compile(
            "((一等|二等|商务){1}(座)? *(有票|[0-9]+张|有|抢){1}|(一等|二等|商务){1}(座)?:(有票|[0-9]+张?|有|抢){1}|剩[0-9]+张|余(票)?[0-9]+张)");

    public static final Pattern PATTERN_PLANE_LIST_INFO = Pattern.compile(
            "(预订机票|里程购票|现金购票|去支付|预定|预订|选购|订购|订){1}");

    public static final Pattern PATTERN_PLANE_LIST_TICKET = Pattern.compile(
            "(出发早.{1}晚|(价格|时间|推荐){1}排序|余票充足|剩[0-9]+张|余(票)?[0-9]+张|[0-9].*折(经济|商务|头等){1}舱|(经济|商务|头等){1}舱.*[0-9].*折|(经济|商务|头等){1}舱全价|全价(经济|商务|头等){1}舱)");

    public static final Pattern PATTERN_LIST_TICKET_KEY = Pattern.compile(
            "((价格|时间|推荐){1}排序|立即(购买|抢购)|加入购物车|提交订单|去支付|预定|预订|选购|订购|订)");

    /**
     * Requires at least two digits after the yuan sign: ￥88 matches, ￥8 does not.
     */
    public static final Pattern PATTERN_LIST_MONEY = Pattern.compile("￥[0-9]{2,}");

    public static final Pattern PATTERN_PLANE_KEY = Pattern.compile(
            "(经济舱|公务舱|头等舱|空客|波音|登机口|座位号|乘机人|订单详情|(网上)?值机|(网上)?选座|退改签(规则|规定)|乘机旅客)");

    /**
     * Unanchored, so find on G12345 still reports G1234; K, C and Z are listed in both cases but
     * G, D and T only in upper case.
     */
    public static final Pattern PATTERN_TRAIN_NUM = Pattern.compile("(G|D|K|k|C|c|T|Z|z){1}[0-9]{1,4}");

    public static final Pattern PATTERN_TRAIN_SEAT = Pattern.compile("(一等座|二等座|三等座|软卧|硬卧|过道|站票)");

    public static final Pattern PATTERN_TRAIN_KEY = Pattern.compile("(检票口|经停站|停靠站|发车时间)");

    /**
     * Needs two digits before the carriage character and a two- or three-digit seat number, as in
     * 05车厢 12A号; the greedy .* can span other text between them.
     */
    public static final Pattern PATTERN_TRAIN_BOX = Pattern.compile("[0-9]{2}车(厢)?.*[0-9]{2,3}[a-zA-Z]?(号|座)");

    public static final Pattern PATTERN_BUS_KEY = Pattern.compile("(客车|客运)");

    public static final Pattern PATTERN_HOTEL_KEY = Pattern.compile("(酒店|公寓|宾馆|旅社|旅店|美宿)");

    public static final Pattern PATTERN_HOTEL_INFO = Pattern.compile(
            "(入住|离店|退房|大床|双床|双人床|三床|单人|尊享房|单人间)");

    public static final Pattern PATTERN_HOTEL_TIME = Pattern.compile("[0-9]{1,2}晚");

    public static final Pattern PATTERN_MOVIE_KEY = Pattern.compile("(电影票|取票)");

    public static final Pattern PATTERN_CINEMA_KEY = Pattern.compile("(影城|影院|影都)");

    /**
     * Matches forms such as 5排 12座, allowing any run of spaces between row and seat.
     */
    public static final Pattern PATTERN_MOVIE_SEAT = Pattern.compile("[0-9]{1,2}排[ ]*[0-9]{1,2}(座|号|列)");

    /**
     * The year digits and the year character are both optional, so a bare month-day form also
     * matches; PATTERN_DATE2 likewise makes its four-digit year prefix optional.
     */
    public static final Pattern PATTERN_DATE1 = Pattern.compile("[0-9]{0,4}(年)?[0-9]{1,2}月[0-9]{1,2}(日|号)?");

    public static final Pattern PATTERN_DATE2 = Pattern.compile("([0-9]{4}/)?[0-9]{1,2}/[0-9]{1,2}");

    public static final Pattern PATTERN_DATE3 = Pattern.compile("[0-9]{4}\\.[0-9]{1,2}\\.[0-9]{1,2}");

    public static final Pattern PATTERN_DATE4 = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}");

    /**
     * The PATTERN_INVALID_DAY patterns below match look-alikes of this form: 123-45 or 12-345
     * digit splits, a dash between two colon-bounded numbers as in :30-08:, and a count such as
     * 2-3人.
     */
    public static final Pattern PATTERN_DATE5 = Pattern.compile("[0-9]{1,2}-[0-9]{1,2}");

    public static final Pattern PATTERN_INVALID_KEY = Pattern.compile(
            "(下单|订单|购买|退款|预定|预订|出票|支付){1}(时间|日期){1}");

    public static final Pattern PATTERN_VALID_KEY = Pattern.compile(
            "(时间人数|有效日期|使用日期|使用时间|预约日期|预约时间|出行日期|出行时间|游玩日期|游玩时间|有效期|到期|有效){1}");

    public static final Pattern PATTERN_YEAR = Pattern.compile("[0-9]{4}");

    public static final Pattern PATTERN_DAY = Pattern.compile("[0-9]{1,2}");

    /**
     * Accepts both the ASCII colon and the full-width colon between the two digit pairs.
     */
    public static final Pattern PATTERN_INVALID_TIME = Pattern.compile("[0-9]{2}(:|：)[0-9]{2}");

    public static final Pattern PATTERN_INVALID_DAY1 = Pattern.compile("[0-9]{3}-[0-9]{2}");

    public static final Pattern PATTERN_INVALID_DAY2 = Pattern.compile("[0-9]{2}-[0-9]{3}");

    public static final Pattern PATTERN_INVALID_DAY3 = Pattern.compile(":[0-9]{2}-[0-9]{2}:");

    public static final Pattern PATTERN_INVALID_DAY4 = Pattern.compile("[0-9]{1,2}-[0-9]{1,2}(个|人)");

    public static final Pattern INVALID_KEY_INFO = Pattern.compile(
            "(领券中心|已完成|待出票|待支付|待出行|待付款|进行中|待点评|待评价|退款|出行|售后|预订|筛选|更多|推荐){1}");

    /**
     * The month and day limits are one past the largest valid month (12) and day (31).
     */
    public static final int INVALID_YEAR = 3000;

    public static final int INVALID_MONTH = 13;

    public static final int INVALID_DAYS = 32;

    /**
     * Indexed from 0 for January, each entry is the most days that month can have, so February
     * holds 29.
     */
    public static final int[] MONTH_DAY_ARRAY =
            new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static final int MONTHS = 12;

    /**
     * These eight keyword patterns start null and are set only by loadPatternFromFile; reading
     * them before that call gives null.
     */
    public static Pattern mPatternAirPlaneNum = null;

    public static Pattern mPatternAirPlaneChin = null;

    public static Pattern mSightWordKey = null;

    public static Pattern mBeautyWordKey = null;

    public static Pattern mPatternFood = null;

    public static Pattern mPatternRes = null;

    public static Pattern mPatternStation = null;

    public static Pattern mPatternAirport = null;

    /**
     * Load key patterns from relative json files
     *
     * @param context the context of app.
     */
    public static void loadPatternFromFile(Context context) {
        // Each field is compiled only while null, so repeat calls reuse the existing Pattern
        // instead of reading the asset again.
        if (mPatternAirPlaneNum == null) {
            // The asset text is used directly as the regular expression, so it must be valid regex
            // syntax or Pattern.compile throws PatternSyntaxException.
            mPatternAirPlaneNum = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("airCode.json", context));
        }
        if (mPatternAirPlaneChin == null) {
            mPatternAirPlaneChin = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("airCompany.json", context));
        }
        if (mSightWordKey == null) {
            mSightWordKey = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("sightKeyWord.json", context));
        }
        if (mBeautyWordKey == null) {
            mBeautyWordKey = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("beautyKeyWord.json", context));
        }
        if (mPatternFood == null) {
            mPatternFood = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("foodKeyword.json", context));
        }
        if (mPatternRes == null) {
            mPatternRes = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("foodBusiness.json", context));
        }
        if (mPatternStation == null) {
            mPatternStation = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("station.json", context));
        }
        if (mPatternAirport == null) {
            mPatternAirport = Pattern.compile(
                    JsonValueFetchUtil.loadAsset("airport.json", context));
        }
    }
}
