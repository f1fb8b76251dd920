package com.huawei.ixbeto.digestmodule.model;

/**
 * One column check of VerifyUtil: the column, its longest allowed value and its kind.
 */
public class VerifyEntity {
    public enum ContentType {
        STR, INT
    }

    private final String name;

    private final int length;

    private final ContentType type;

    public VerifyEntity(String name, int length, ContentType type) {
        this.name = name;
        this.length = length;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public ContentType getType() {
        return type;
    }
}
