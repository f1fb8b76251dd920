/*
 * Holds express-delivery entities as a plain data model: a list of ExpressRelEntityInfo records,
 * and each record may point to one ExpressLocation. Every int field starts at -1 and every object
 * field at null. A record whose setters never ran therefore reads back -1 or null, not zero or an
 * empty value. No method checks, converts or copies what it stores.
 */
package com.huawei.ixbeto.common.nlp.rel;

import java.util.List;

public class ExpressRelEntity {
    /**
     * Null until setEntities runs; the setter keeps the given list itself, so later changes to
     * that list show through getEntities.
     */
    private List<ExpressRelEntityInfo> entities;

    public List<ExpressRelEntityInfo> getEntities() {
        return entities;
    }

    public void setEntities(List<ExpressRelEntityInfo> entities) {
        this.entities = entities;
    }

    public static class ExpressLocation {
        /**
         * Starts at -1 so a location with no index set can be told apart from one pointing at
         * index 0.
         */
        private int entityIndex = -1;
        private String oriText;

        public int getEntityIndex() {
            return entityIndex;
        }

        public void setEntityIndex(int entityIndex) {
            this.entityIndex = entityIndex;
        }

        public String getOriText() {
            return oriText;
        }

        public void setOriText(String oriText) {
            this.oriText = oriText;
        }
    }

    public static class ExpressRelEntityInfo {
        /**
         * Each of the four int fields below starts at -1 and keeps it until its setter runs;
         * nothing limits which ints may be stored.
         */
        private int courierName = -1;
        private int status = -1;
        private int courierNumber = -1;
        private int expressNo = -1;
        private String expCompanyNormal;
        private String origin;
        /**
         * Null until setLocation runs; the same ExpressLocation object is stored and returned, so
         * changes to it are seen by every holder.
         */
        private ExpressLocation location;
        private String imageUrl;
        private String imageId;
        private String productName;

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getOrigin() {
            return origin;
        }

        public int getCourierName() {
            return courierName;
        }

        public int getCourierNumber() {
            return courierNumber;
        }

        public int getExpressNo() {
            return expressNo;
        }

        public int getStatus() {
            return status;
        }

        public String getExpCompanyNormal() {
            return expCompanyNormal;
        }

        public ExpressLocation getLocation() {
            return location;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setCourierName(int courierName) {
            this.courierName = courierName;
        }

        public void setCourierNumber(int courierNumber) {
            this.courierNumber = courierNumber;
        }

        public void setExpCompanyNormal(String expCompanyNormal) {
            this.expCompanyNormal = expCompanyNormal;
        }

        public void setExpressNo(int expressNo) {
            this.expressNo = expressNo;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLocation(ExpressLocation location) {
            this.location = location;
        }
    }
}
