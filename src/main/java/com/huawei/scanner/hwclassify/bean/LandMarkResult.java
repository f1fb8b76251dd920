/*
 * Holds the landmark details for a web result: name, type, city, address, contact and opening
 * data, ticket and traffic notes, rating and review data, and a short and a long introduction.
 * Every one of the eighteen fields is a String with a plain getter and setter, so nothing is
 * parsed, validated or converted here. Each getter returns null until its setter runs, and
 * toString joins all eighteen fields into a single line.
 */
package com.huawei.scanner.hwclassify.bean;

/**
 * web端解析结果所对应的地标信息
 *
 **/
public class LandMarkResult {
    private static final String SPLIT = "' ";

    /**
     * 图片
     */
    private String image;

    /**
     * 评论数
     */
    private String reviewsNum;

    /**
     * 等级图片
     */
    private String awardImage;

    /**
     * 排名
     */
    private String rankingString;

    /**
     * 等级星级图片地址
     */
    private String ratingImageUrl;

    /**
     * 建议停留时间
     */
    private String suggestedTimeStay;

    /**
     * 城市
     */
    private String city;

    /**
     * 开放时间
     */
    private String openningTime;

    /**
     * 注意事项
     */
    private String tips;

    /**
     * 官方网址
     */
    private String officialWebsite;

    /**
     * 电话号码
     */
    private String phoneNum;

    /**
     * 详细地址
     */
    private String detailAddress;

    /**
     * 地标名称
     */
    private String name;

    /**
     * 门票信息
     */
    private String ticketInformation;

    /**
     * 交通信息
     */
    private String trafficInformation;

    /**
     * 地标类型
     */
    private String type;

    /**
     * 地标简短介绍
     */
    private String simpleIntroduction;

    /**
     * 地标介绍
     */
    private String introduction;

    /**
     * awardImage and ratingImageUrl are image references, returned exactly as set with no URL
     * check.
     */
    public String getAwardImage() {
        return awardImage;
    }

    public String getCity() {
        return city;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    /**
     * Opening time is free text, and no time format is enforced.
     */
    public String getOpenningTime() {
        return openningTime;
    }

    /**
     * The phone number is returned as stored, without any normalization.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRankingString() {
        return rankingString;
    }

    public String getRatingImageUrl() {
        return ratingImageUrl;
    }

    /**
     * reviewsNum is text rather than a number, so comparing or summing review counts requires
     * parsing outside this class.
     */
    public String getReviewsNum() {
        return reviewsNum;
    }

    /**
     * simpleIntroduction and introduction are independent fields, so setting one never fills the
     * other.
     */
    public String getSimpleIntroduction() {
        return simpleIntroduction;
    }

    public String getSuggestedTimeStay() {
        return suggestedTimeStay;
    }

    public String getTicketInformation() {
        return ticketInformation;
    }

    public String getTips() {
        return tips;
    }

    public String getTrafficInformation() {
        return trafficInformation;
    }

    public String getType() {
        return type;
    }

    /**
     * Like every setter in this class, this assigns the argument directly, accepting null or empty
     * strings with no trimming.
     */
    public void setAwardImage(String awardImage) {
        this.awardImage = awardImage;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficialWebsite(String officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public void setOpenningTime(String openningTime) {
        this.openningTime = openningTime;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRankingString(String rankingString) {
        this.rankingString = rankingString;
    }

    /**
     * The rating image address is stored as given, with no URL validation.
     */
    public void setRatingImageUrl(String ratingImageUrl) {
        this.ratingImageUrl = ratingImageUrl;
    }

    public void setReviewsNum(String reviewsNum) {
        this.reviewsNum = reviewsNum;
    }

    public void setSimpleIntroduction(String simpleIntroduction) {
        this.simpleIntroduction = simpleIntroduction;
    }

    /**
     * Suggested stay time is kept as free text, with no unit or range enforced.
     */
    public void setSuggestedTimeStay(String suggestedTimeStay) {
        this.suggestedTimeStay = suggestedTimeStay;
    }

    public void setTicketInformation(String ticketInformation) {
        this.ticketInformation = ticketInformation;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTrafficInformation(String trafficInformation) {
        this.trafficInformation = trafficInformation;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Emits the fields in a fixed order that differs from their declaration order, starting with
     * type, name and city; null fields print as null.
     */
    @Override
    public String toString() {
        return "LandMarkResult{ type='" + type + "'  name='" + name + "' , city='" + city + " , openningTime='"
                + openningTime + "' , simpleIntroduction='" + simpleIntroduction + "' , image='" + image
                + "' , officialWebsite='" + officialWebsite + "' , ticketInformation='" + ticketInformation
                + "' , detailAddress='" + detailAddress + "' , trafficInformation='" + trafficInformation
                + "' , phoneNum='" + phoneNum + "' , tips='" + tips + "' , ratingImageUrl='" + ratingImageUrl
                + "' , awardImage='" + awardImage + "' , suggestedTimeStay='" + suggestedTimeStay + "' , reviewsNum='"
                + reviewsNum + "' , rankingString='" + rankingString + "' , introduction='" + introduction + "' }";
    }
}
