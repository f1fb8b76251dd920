/*
 * Collects integer card-category codes as named constants. The codes are neither contiguous nor
 * declared in numeric order. Within this object, 4, 6, 12, 14, 16 and 18 have no name. Single song
 * (13) is declared between sport (3) and encyclopedia (5).
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

object CloudCardType {

    /**
     * 电影
     */
    const val CARD_TYPE_MOVIE = 0

    /**
     * 电视剧
     */
    const val CARD_TYPE_SERIES = 1

    /**
     * 综艺节目
     */
    const val CARD_TYPE_VARIETY = 2

    /**
     * 体育赛事
     */
    const val CARD_TYPE_SPORT = 3

    /**
     * 单曲
     */
    const val CARD_TYPE_SINGLE = 13

    /**
     * 百科
     */
    const val CARD_TYPE_BAIKE = 5

    /**
     * 专辑
     */
    const val CARD_TYPE_ALBUM = 7

    /**
     * 景点
     */
    const val CARD_TYPE_TOURIST = 8

    /**
     * 动漫
     */
    const val CARD_TYPE_ANIME = 9

    /**
     * 图书
     */
    const val CARD_TYPE_BOOK = 10

    /**
     * 酒店
     */
    const val CARD_TYPE_HOTEL = 11

    /**
     * 美食
     */
    const val CARD_TYPE_RESTAURANT = 15

    const val CARD_TYPE_DIGEST = 17

    /**
     * 快递
     */
    const val CARD_TYPE_EXPRESS = 19

    /**
     * 联系人
     */
    const val CARD_TYPE_CONTACT = 20

    /**
     * 电话号码
     */
    const val CARD_TYPE_PHONE_NUM = 21

    /**
     * URL
     */
    const val CARD_TYPE_URL = 22

    /**
     * Email
     */
    const val CARD_TYPE_EMAIL = 23

    /**
     * 日程
     */
    const val CARD_TYPE_SCHEDULE = 24

    /**
     * 证件
     */
    const val CARD_TYPE_IDENTITY = 25

    /**
     * This is the highest code defined here, and 19 through 26 form the longest unbroken run of
     * codes.
     */
    const val CARD_TYPE_FULLTEXT = 26
}
