// Stand-in for the HiAI vision kit's OCR result (com.huawei.hiai.vision.visionkit.text.Text, vendor SDK served by no
// registry): the recognised text of a picture as blocks of lines of elements, carried in a Bundle as JSON.
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Text {
    /** Bundle key under which the engine hands a result over. */
    public static final String BUNDLE_KEY = "text_result";

    private String value;

    private List<TextBlock> blocks = new ArrayList<>();

    private int pageLanguage;

    private Point[] cornerPoints;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<TextBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public int getPageLanguage() {
        return pageLanguage;
    }

    public void setPageLanguage(int pageLanguage) {
        this.pageLanguage = pageLanguage;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public void setCornerPoints(Point[] cornerPoints) {
        this.cornerPoints = cornerPoints;
    }

    /** Takes over the content of another result; null clears this one. */
    public void setText(Text other) {
        if (other == null) {
            value = null;
            blocks = new ArrayList<>();
            pageLanguage = 0;
            cornerPoints = null;
            return;
        }
        value = other.value;
        blocks = other.blocks;
        pageLanguage = other.pageLanguage;
        cornerPoints = other.cornerPoints;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY, new Gson().toJson(this));
        return bundle;
    }

    public static Text fromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(BUNDLE_KEY) == null) {
            return null;
        }
        return new Gson().fromJson(bundle.getString(BUNDLE_KEY), Text.class);
    }
}
