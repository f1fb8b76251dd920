package com.huawei.common.bean;

/**
 * A shop (provider) of the shopping server's answer: its name, how its results are shown
 * (recordType), its service ability and rank, and the products found for it.
 */
public class ProviderInfo {
    private String name;

    private String providerDisplayName;

    private String recordType;

    private String hagAbilityId;

    private String rangNum;

    private ProductType[] productTypes = new ProductType[0];

    public ProviderInfo copy() {
        ProviderInfo info = new ProviderInfo();
        info.name = name;
        info.providerDisplayName = providerDisplayName;
        info.recordType = recordType;
        info.hagAbilityId = hagAbilityId;
        info.rangNum = rangNum;
        info.productTypes = productTypes.clone();
        return info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProviderDisplayName() {
        return providerDisplayName;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getHagAbilityId() {
        return hagAbilityId;
    }

    public String getRangNum() {
        return rangNum;
    }

    public ProductType[] getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(ProductType[] productTypes) {
        this.productTypes = productTypes;
    }

    @Override
    public String toString() {
        return "ProviderInfo{name=" + name + ", recordType=" + recordType + ", rangNum=" + rangNum + '}';
    }
}
