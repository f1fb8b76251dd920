// Stand-in for the HiAI privacy recognition engine (the tree's PrivacyRecognize runs the native library
// "privacy_recg", which has no build for the host JVM, on models downloaded from the resource service).
// Text recognition hands on to the vision engine stand-in's Tesseract OCR; the phone numbers and e-mail
// addresses in each recognised line are the sensitive areas, each covering the words it stands in.
// The engine needs no downloaded model files here, so every model path counts as valid.
package com.huawei.hiai.privacyrecg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import cloudserver.HiVisionCloudServer;
import com.huawei.hiai.vision.common.TesseractOcr;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextElement;
import com.huawei.hiai.vision.visionkit.text.TextLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyRecognize {
    private static final String TAG = "PrivacyRecognize";

    /** The mosaic types of the engine's areas: continuous digits and text. */
    private static final int TYPE_CONTINUOUS_DIGITS = 4;

    private static final int TYPE_TEXT = 7;

    /** The phone numbers and e-mail addresses as the cloud stand-in's NLP finds them. */
    private static final Pattern PHONE = HiVisionCloudServer.ENTITY_PATTERNS.get("PHONE_NUMBER");

    private static final Pattern EMAIL = HiVisionCloudServer.ENTITY_PATTERNS.get("EMAIL");

    public PrivacyRecognize(Context context) {
    }

    public ResPackInfo getPrivacyRecognizeResInfo() {
        return new ResPackInfo();
    }

    public boolean isRecognizeModelValid(String modelPath) {
        return true;
    }

    public List<PrivacyRect> getSensitiveAreas(Bitmap bitmap, String modelPath, String activityName) {
        List<PrivacyRect> areas = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            return areas;
        }
        Text text;
        try {
            text = TesseractOcr.recognize(bitmap);
        } catch (IOException e) {
            Log.e(TAG, "text recognition failed: " + e.getMessage());
            return areas;
        }
        for (TextBlock block : text.getBlocks()) {
            for (TextLine line : block.getTextLines()) {
                addMatches(areas, line, PHONE, TYPE_CONTINUOUS_DIGITS);
                addMatches(areas, line, EMAIL, TYPE_TEXT);
            }
        }
        return areas;
    }

    private static void addMatches(List<PrivacyRect> areas, TextLine line, Pattern pattern, int type) {
        Matcher matcher = pattern.matcher(line.getValue());
        while (matcher.find()) {
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;
            // the line's value is its words joined by single spaces
            int start = 0;
            for (TextElement element : line.getElements()) {
                int end = start + element.getValue().length();
                if (end > matcher.start() && start < matcher.end()) {
                    Point[] box = element.getCornerPoints();
                    left = Math.min(left, box[0].x);
                    top = Math.min(top, box[0].y);
                    right = Math.max(right, box[2].x);
                    bottom = Math.max(bottom, box[2].y);
                }
                start = end + 1;
            }
            if (left < right && top < bottom) {
                PrivacyRect area = new PrivacyRect(
                        new int[] {left, top, right, top, right, bottom, left, bottom}, type);
                area.setStringVal(matcher.group());
                areas.add(area);
            }
        }
    }
}
