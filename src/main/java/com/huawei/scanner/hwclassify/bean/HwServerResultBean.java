/*
 * Carries the server response to a screen recognition request: on top of the BasicResultBean
 * fields it holds a ResultBean and a PetalWrapper. ResultBean gathers a title, thumbnail, detail
 * url and detail HTML, plus an optional PaintingBean for artwork details and an optional
 * LandMarkResult for landmark details. Each toString builds its text from the nested toString
 * calls and substitutes blank text when a nested object is null.
 */
package com.huawei.scanner.hwclassify.bean;

import com.huawei.common.bean.hag.PetalWrapper;
import com.huawei.scanner.networkmodule.bean.BasicResultBean;

/**
 * 识屏返回的服务端数据类
 *
 **/
public class HwServerResultBean extends BasicResultBean {
    private ResultBean result;

    /**
     * No setter is declared in this class, and getPetalResult returns the field as it stands,
     * which is null by default.
     */
    private PetalWrapper petalResult;

    public PetalWrapper getPetalResult() {
        return petalResult;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Calls super.toString first so the inherited fields come first. A null result prints as
        // an empty string, while petalResult is appended directly and prints as null when absent.
        return "HwHagServerResultBean{" + super.toString() + ", result=" + (result == null ? "" : result.toString())
                + petalResult + '}';
    }

    /**
     * 画作实体类
     */
    public static class PaintingBean {
        private String mediumUrl;
        private String artistName;
        private String lifespanText;
        /**
         * The year fields are plain text, so yearBegin, yearFinish and yearText are neither parsed
         * nor checked against each other here.
         */
        private String yearBegin;
        private String yearFinish;
        private String yearText;
        private String wikipediaLink;
        private String dimensionText;

        /**
         * All PaintingBean getters return the stored String as is, and each is null until its
         * setter runs.
         */
        public String getArtistName() {
            return artistName;
        }

        public String getDimensionText() {
            return dimensionText;
        }

        public String getLifespanText() {
            return lifespanText;
        }

        public String getMediumUrl() {
            return mediumUrl;
        }

        public String getWikipediaLink() {
            return wikipediaLink;
        }

        public String getYearBegin() {
            return yearBegin;
        }

        public String getYearFinish() {
            return yearFinish;
        }

        public String getYearText() {
            return yearText;
        }

        /**
         * The setters assign the argument directly, so null and empty strings are accepted without
         * checks.
         */
        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public void setDimensionText(String dimensionText) {
            this.dimensionText = dimensionText;
        }

        public void setLifespanText(String lifespanText) {
            this.lifespanText = lifespanText;
        }

        public void setMediumUrl(String mediumUrl) {
            this.mediumUrl = mediumUrl;
        }

        public void setWikipediaLink(String wikipediaLink) {
            this.wikipediaLink = wikipediaLink;
        }

        public void setYearBegin(String yearBegin) {
            this.yearBegin = yearBegin;
        }

        public void setYearFinish(String yearFinish) {
            this.yearFinish = yearFinish;
        }

        public void setYearText(String yearText) {
            this.yearText = yearText;
        }

        @Override
        public String toString() {
            // Wraps most values in single quotes; a null field prints as null.
            return "PaintingBean{" + "mediumUrl='" + mediumUrl + '\'' + ", artistName='" + artistName + '\''
                    + ", lifespanText='" + lifespanText + '\'' + ", yearBegin='" + yearBegin + '\'' + ", yearFinish='"
                    + yearFinish + '\'' + ", yearText='" + yearText + '\'' + ",dimensionText=" + dimensionText + '\''
                    + '}';
        }
    }

    /**
     * ResultBean实体
     */
    public static class ResultBean {
        /**
         * 标题
         */
        private String title;

        /**
         * 缩略图地址
         */
        private String thumbnail;

        /**
         * 详情页地址
         */
        private String detailUrl;

        /**
         * 描述信息
         */
        private String detailHtml;

        /**
         * 画作信息
         */
        private PaintingBean paintingInfo;

        /**
         * 地标信息
         */
        private LandMarkResult landMark;

        public String getDetailHtml() {
            return detailHtml;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        /**
         * Returns null until setLandMark is called, and getPaintingInfo behaves the same way for
         * paintingInfo.
         */
        public LandMarkResult getLandMark() {
            return landMark;
        }

        public PaintingBean getPaintingInfo() {
            return paintingInfo;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setDetailHtml(String detailHtml) {
            this.detailHtml = detailHtml;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setLandMark(LandMarkResult landMark) {
            this.landMark = landMark;
        }

        public void setPaintingInfo(PaintingBean paintingInfo) {
            this.paintingInfo = paintingInfo;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // A null paintingInfo prints as empty text, while a null landMark prints as a single
            // space.
            return "ResultBean{" + "title='" + title + '\'' + ", thumbnail='" + thumbnail + '\'' + ", detailUrl='"
                    + detailUrl + '\'' + ", paintingInfo=" + (paintingInfo == null ? "" : paintingInfo.toString())
                    + ", landMark=" + (landMark == null ? " " : landMark.toString()) + '}';
        }
    }
}
