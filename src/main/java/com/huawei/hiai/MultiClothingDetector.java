/*
 * Turns clothing detections for a bitmap into at most five screen markers. The public
 * detect(VisionImage) checks the bitmap and its size. It asks MultiClothingCloudEngine for results
 * only when the cloud flag equals 1. handelClothingEmpty then sorts the results by confidence,
 * removes markers whose centers nearly coincide, runs non-maximum suppression, nudges boxes away
 * from the left and right edges and caps the list at five. Screen density, read once in the
 * constructor, scales the dp thresholds, and detect stores the image size that expandRectForJd
 * reads later. prepare calls the engine's initConnection, and setCloudFlag selects which list the
 * two-argument detect appends.
 */
package com.huawei.hiai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.vision.ClothingDetectionResult;
import com.huawei.hiai.vision.VisionImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a method for multi clothing detect
 */
public class MultiClothingDetector {
    /**
     * return value of a successful prepare
     */
    public static final int PREPARE_TOTAL_SUCCEED = 1000;

    /**
     * Log tag passed to every ArTranslateLog call in this class.
     */
    private static final String TAG = "MultiClothingDetector";

    /**
     * IoU at or above this value makes conductNms drop the lower-confidence box.
     */
    private static final float NMS_THRESHOLD = 0.6f;

    /**
     * Order matters: filterClothingResult uses each label's position in this list as its slot
     * index, and the upper-body labels must stay contiguous between the two indices below.
     */
    private static final List<String> CLOTHING_CATEGORIES = new ArrayList<>(Arrays.asList("hat", "glasses",
        "short sleeve", "hoodie", "shirt", "suit jacket", "jacket", "sweater", "coat", "vest", "casual pants", "jeans",
        "shorts", "suit pants", "skirt", "footwear", "belt", "tie", "scarf", "dress", "jumpsuit", "bag", "suitcase",
        "cloth"));

    /**
     * Lower bound of the contiguous upper-body range, "short sleeve" through "vest", that
     * filterClothingResult folds into one slot.
     */
    private static final int SHORT_SLEEVE_INDEX = CLOTHING_CATEGORIES.indexOf("short sleeve");

    private static final int VEST_INDEX = CLOTHING_CATEGORIES.indexOf("vest");

    /**
     * Number of slots in the per-category arrays of filterClothingResult.
     */
    private static final int CATEGORY_NUMBER = CLOTHING_CATEGORIES.size();

    /**
     * Confidence floor used by selectFiveResult; markers below it are skipped even when fewer than
     * five remain.
     */
    private static final float AREA_RATIO = 0.1f;

    private static final float CONFIDENCE = 0.3f;

    /**
     * Minimum side in pixels. detect rejects smaller images, and expandRectForJd grows smaller
     * boxes up to it.
     */
    private static final int MIN_SIZE_FOR_JD = 201;

    /**
     * Horizontal margin in dp that a marker center must keep from the left and right bitmap edges.
     */
    private static final int MINI_GAP_HORIZONTAL_DP = 50;

    private static final int ARRAY_LIST_INIT_SIZE = 10;

    /**
     * Per-axis center distance in dp below which filterCloseMarker treats two markers as one.
     */
    private static final int MIN_CLOSE_DISTANCE_DP = 5;

    private static final int MULTI_CLOTHING_MARKERS_NUM = 5;

    /**
     * Value of multiClothingCloudFlag that enables the cloud engine path.
     */
    private static final int CLOUD_FLAG = 1;

    private static final int HASH_MAP_INIT_SIZE = 16;

    /**
     * Used both as the divisor that halves gaps and as the minimum list size worth
     * close-filtering.
     */
    private static final int DOUBLE_PORTION = 2;

    /**
     * Added before an int cast so that dp-to-pixel conversions round to nearest instead of
     * truncating.
     */
    private static final float HALF_ADJUST = 0.5f;

    private static final float EXPAND_RATIO = 1.1f;

    private static final int IMAGE_CATEGORY = 1;

    private static final int PEOPLE_CATEGORY = 0;

    private static final int DOCUMENTS_CATEGORY = 3;

    private static final int FLOWERS_CATEGORY = 103;

    private static final int PET_CATEGORY = 104;

    private static final int BUILDINGS_CATEGORY = 105;

    private static final int SHOP_SIGN_CATEGORY = 110;

    private static final int PAINTINGS_CATEGORY = 109;

    private static final int AUTOMOBILE_CATEGORY = 106;

    private static final int OTHERS_CATEGORY = -2;

    /**
     * Maps the integer category codes declared above to display names, through an anonymous
     * HashMap subclass filled in its instance initializer.
     */
    private static final Map<Integer, String> OBJECT_CATEGORIES = new HashMap<Integer, String>(HASH_MAP_INIT_SIZE) {
        private static final long serialVersionUID = -7399200165705554637L;

        {
            put(PEOPLE_CATEGORY, "People");
            put(IMAGE_CATEGORY, "Foods");
            put(DOCUMENTS_CATEGORY, "Documents");
            put(FLOWERS_CATEGORY, "Flowers");
            put(PET_CATEGORY, "Pet");
            put(BUILDINGS_CATEGORY, "Buildings");
            put(AUTOMOBILE_CATEGORY, "Automobile");
            put(SHOP_SIGN_CATEGORY, "shopSign");
            put(PAINTINGS_CATEGORY, "Paintings");
            put(OTHERS_CATEGORY, "Others");
        }
    };

    /**
     * Holds the only source of detection results in detect and the list that detect(image, true)
     * appends when the cloud flag is set.
     */
    private MultiClothingCloudEngine multiClothingCloudEngine;

    /**
     * Starts at -1, so the cloud path stays off until setCloudFlag(1) is called.
     */
    private int multiClothingCloudFlag = -1;

    /**
     * Set to 0 by prepare and to -1 by detect and release; release returns it.
     */
    private int status = 0;

    /**
     * Written by detect from the bitmap; expandRectForJd reads both dimensions as the right and
     * bottom limits.
     */
    private int imageWidth;

    private int imageHeight;

    private String objectCategory = "object";

    /**
     * Pixels per dp. It stays 0 when the context cannot supply display metrics, which makes both
     * pixel thresholds round to 0.
     */
    private float mScreenScale;

    /**
     * Replaced with a fresh empty list at the start of each detect(VisionImage) call;
     * detect(image, true) appends it when the cloud flag is not 1.
     */
    private List<ClothingDetectionResult> multiObjectResultList = new ArrayList<>(ARRAY_LIST_INIT_SIZE);

    /**
     * MultiClothingDetector
     *
     * @param context Context
     */
    public MultiClothingDetector(Context context) {
        // The context is passed to the cloud engine even when it is null; only the density read is
        // guarded.
        ArTranslateLog.debug(TAG, "multiObjectDetector init begin");
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            mScreenScale = context.getResources().getDisplayMetrics().density;
        }
        multiClothingCloudEngine = new MultiClothingCloudEngine(context);
    }

    /**
     * Greedy suppression that expects the list sorted by descending confidence, so each kept box
     * beats the later boxes it overlaps. The list must be non-empty because index 0 is written
     * unconditionally; handelClothingEmpty only calls it after filterCloseMarker, which always
     * keeps index 0.
     */
    private List<ClothingDetectionResult> conductNms(List<ClothingDetectionResult> results) {
        // if iou with a kept rect reaches the threshold, throw it
        int size = results.size();
        ArTranslateLog.debug(TAG, "number of clothing before NMS is " + size);
        int[] labels = new int[size];
        // Label 1 means kept, 0 means dropped, and -1 means not yet compared. Every later index is
        // resolved during the pass with i = 0.
        labels[0] = 1;
        for (int i = 1; i < size; i++) {
            labels[i] = -1;
        }
        for (int i = 0; i < size; i++) {
            if (labels[i] == 0) {
                continue;
            }
            for (int j = i + 1; j < size; j++) {
                if (labels[j] == 0) {
                    continue;
                }
                Rect rectI = results.get(i).getPosition();
                Rect rectJ = results.get(j).getPosition();
                float iou = getIou(rectI, rectJ);
                ArTranslateLog.debug(TAG, "iou between " + i + " th and " + j + " th rect is " + iou);
                // A box kept against one earlier box can still be dropped by a later kept box.
                // Once it is labeled 0 it is skipped, so a drop is final.
                labels[j] = iou < NMS_THRESHOLD ? 1 : 0;
            }
        }
        List<ClothingDetectionResult> nmsResults = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        for (int i = 0; i < size; i++) {
            if (labels[i] == 1) {
                ArTranslateLog.debug(TAG, i + " th rect remained");
                nmsResults.add(results.get(i));
            }
        }
        ArTranslateLog.debug(TAG, "number of clothing after NMS is " + nmsResults.size());
        return nmsResults;
    }

    /**
     * Builds a rectangle of the given size around a center point. Only left and top clamp to 0,
     * and right and bottom do not shift to compensate. Example: center (30,40), size 100x50 gives
     * (0,15,80,65), narrower than 100.
     */
    private Rect createRect(Point point, int rectWidth, int rectHeight) { // 根据中心点生成矩形对象
        int left;
        int up;
        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;
        left = (point.x > halfWidth) ? (point.x - halfWidth) : 0;
        up = (point.y > halfHeight) ? (point.y - halfHeight) : 0;
        return new Rect(left, up, point.x + halfWidth, point.y + halfHeight);
    }

    /**
     * Crops the bitmap to r after clamping the rectangle to the bitmap bounds. Returns null for
     * null or recycled input and for rectangles that end up empty.
     */
    private Bitmap cropBitmap(Bitmap originalBitmap, Rect r) {
        if (r == null || originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int left = Math.max(r.left, 0);
        int top = Math.max(r.top, 0);
        int right = Math.min(r.right, width);
        int bottom = Math.min(r.bottom, height);
        ArTranslateLog.debug(TAG, "size of original bitmap is Width: " + width + " Height: " + height);
        // The 1-pixel shrink happens only when the clipped rectangle touches both the right and
        // bottom edges. Example: a full 640x480 rectangle crops to 639x479.
        if (right == width && bottom == height) {
            right = right - 1;
            bottom = bottom - 1;
        }
        ArTranslateLog.debug(TAG, "cropBitmap " + left + ", " + top + ", " + right + ", " + bottom);
        if (right <= left || bottom <= top) {
            return null;
        }

        return Bitmap.createBitmap(originalBitmap, left, top, right - left, bottom - top, null, false);
    }

    /**
     * Scales the box about its center. Example: a 100x80 box with ratio 1.1 becomes 110x88 around
     * the same center, then passes through createRect's clamping at 0.
     */
    private Rect expandForClassify(Rect detectorRect, float expandRatio) {
        int expendWidth = (int) (detectorRect.width() * expandRatio);
        int expendHeight = (int) (detectorRect.height() * expandRatio);
        Rect expandRect = createRect(new Point(detectorRect.centerX(), detectorRect.centerY()), expendWidth,
            expendHeight);
        ArTranslateLog.info(TAG, "expand for classify, " + detectorRect + " -> " + expandRect);
        return expandRect;
    }

    /**
     * Grows each side shorter than MIN_SIZE_FOR_JD, keeping the center where possible. It modifies
     * and returns the passed Rect itself. Odd gaps round up, so a 150-wide box (gap 51, half 26)
     * ends up 202 wide. A box near an edge is pinned to that edge at exactly 201.
     */
    private Rect expandRectForJd(Rect detectorRect) {
        if (detectorRect == null) {
            return new Rect(0, 0, MIN_SIZE_FOR_JD, MIN_SIZE_FOR_JD);
        }
        int rectWidth = detectorRect.width();
        int rectHeight = detectorRect.height();
        if (rectWidth < MIN_SIZE_FOR_JD) {
            ArTranslateLog.debug(TAG, "rectWidth: " + rectWidth + " less than JD minSize: " + MIN_SIZE_FOR_JD);
            int gap = MIN_SIZE_FOR_JD - rectWidth;
            gap = (gap % DOUBLE_PORTION != 0) ? (gap + 1) : gap;
            gap = gap / DOUBLE_PORTION;
            // Left edge too close to 0: pin the box to the left edge, 0 to 201. Otherwise, if
            // growing would pass imageWidth, pin it to the right edge.
            if (detectorRect.left < gap) {
                detectorRect.left = 0;
                detectorRect.right = MIN_SIZE_FOR_JD;
            } else if ((detectorRect.right + gap) > imageWidth) {
                detectorRect.left = imageWidth - MIN_SIZE_FOR_JD;
                detectorRect.right = imageWidth;
            } else {
                detectorRect.left = detectorRect.left - gap;
                detectorRect.right = detectorRect.right + gap;
            }
        }
        // Uses the height captured before the width change, which is safe because the width step
        // never touches top or bottom.
        if (rectHeight < MIN_SIZE_FOR_JD) {
            ArTranslateLog.debug(TAG, "rectHeight: " + rectHeight + " less than JD minSize: " + MIN_SIZE_FOR_JD);
            int gap = MIN_SIZE_FOR_JD - rectHeight;
            gap = (gap % DOUBLE_PORTION != 0) ? (gap + 1) : gap;
            gap = gap / DOUBLE_PORTION;
            // Same pinning as the horizontal case, against 0 and imageHeight.
            if (detectorRect.top < gap) {
                detectorRect.top = 0;
                detectorRect.bottom = MIN_SIZE_FOR_JD;
            } else if ((detectorRect.bottom + gap) > imageHeight) {
                detectorRect.top = imageHeight - MIN_SIZE_FOR_JD;
                detectorRect.bottom = imageHeight;
            } else {
                detectorRect.top = detectorRect.top - gap;
                detectorRect.bottom = detectorRect.bottom + gap;
            }
        }
        return detectorRect;
    }

    /**
     * Expects the list sorted by descending confidence and returns it unchanged when it has fewer
     * than two items. Example: density 3.0 gives threshold (int)(15 + 0.5) = 15 px, so centers
     * that differ by under 15 px on both axes merge. With density 0 the threshold is 0 and nothing
     * is dropped.
     */
    private List<ClothingDetectionResult> filterCloseMarker(List<ClothingDetectionResult> markers) {
        int size = markers.size();
        if (size < DOUBLE_PORTION) {
            return markers;
        }
        int threshold = (int) ((mScreenScale * MIN_CLOSE_DISTANCE_DP) + HALF_ADJUST);
        ArTranslateLog.debug(TAG, "distance value of close filter threshold is " + threshold);
        ArTranslateLog.debug(TAG, "number of clothing before close filter is " + size);
        int[] labels = new int[size];
        labels[0] = 1;
        for (int i = 1; i < size; i++) {
            labels[i] = -1;
        }
        // Same keep and drop scheme as conductNms. A later marker is dropped when its center is
        // within the threshold of an earlier kept one on both axes, not by straight-line
        // distance.
        for (int i = 0; i < size; i++) {
            if (labels[i] == 0) {
                continue;
            }
            for (int j = i + 1; j < size; j++) {
                if (labels[j] == 0) {
                    continue;
                }
                Rect rectI = markers.get(i).getPosition();
                float centerXI = (rectI.left + rectI.right) / 2f;
                float centerYI = (rectI.top + rectI.bottom) / 2f;
                Rect rectJ = markers.get(j).getPosition();
                float centerXJ = (rectJ.left + rectJ.right) / 2f;
                float centerYJ = (rectJ.top + rectJ.bottom) / 2f;
                float verticalDistance = Math.abs(centerYI - centerYJ);
                float horizontalDistance = Math.abs(centerXI - centerXJ);
                ArTranslateLog.debug(TAG, "between " + i + " and " + j + " :verticalDistance is " + verticalDistance
                    + " " + "horizontalDistance is " + horizontalDistance);
                boolean veryClose = verticalDistance < threshold && horizontalDistance < threshold;
                labels[j] = veryClose ? 0 : 1;
            }
        }
        List<ClothingDetectionResult> closeFilteredResults = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        for (int i = 0; i < size; i++) {
            if (labels[i] == 1) {
                ArTranslateLog.debug(TAG, i + " th rect remained");
                closeFilteredResults.add(markers.get(i));
            }
        }
        ArTranslateLog.debug(TAG, "number of clothing after close filter is " + closeFilteredResults.size());
        return closeFilteredResults;
    }

    /**
     * filter same people
     *
     * @param clothingResults List<ClothingDetectionResult>
     * @return List<ClothingDetectionResult>
     */
    private List<ClothingDetectionResult> filterClothingResult(List<ClothingDetectionResult> clothingResults) {
        List<ClothingDetectionResult> clothingResultsFilterSame = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        ClothingDetectionResult[] sameCategoryClothing = new ClothingDetectionResult[CATEGORY_NUMBER];
        int[] sameCategoryRectArea = new int[CATEGORY_NUMBER];
        int rectArea;
        int index = 0;
        for (ClothingDetectionResult result : clothingResults) {
            String label = result.getCategory();
            ArTranslateLog.debug(TAG, index + " th label of ClothingDetectionResult is: " + label);
            ArTranslateLog.debug(TAG, index + " th confidence of ClothingDetectionResult is: " + result.getConfidence());
            Rect rect = result.getPosition();
            ArTranslateLog.debug(TAG, index + " th rect of ClothingDetectionResult(in resized bitmap) is: " + rect);
            index++;
            rectArea = rect.height() * rect.width();
            int i = CLOTHING_CATEGORIES.indexOf(label);
            if (i < 0) {
                ArTranslateLog.error(TAG, label + " not in clothing list");
                continue;
            }
            if (i >= SHORT_SLEEVE_INDEX && i <= VEST_INDEX) {
                // short sleeve, hoodie, shirt, suit jacket, jacket, sweater, coat and vest flatten to one category
                if (sameCategoryClothing[SHORT_SLEEVE_INDEX] == null) {
                    sameCategoryClothing[SHORT_SLEEVE_INDEX] = result;
                    sameCategoryRectArea[SHORT_SLEEVE_INDEX] = rectArea;
                } else if (rectArea > sameCategoryRectArea[SHORT_SLEEVE_INDEX]) {
                    sameCategoryClothing[SHORT_SLEEVE_INDEX] = result;
                    sameCategoryRectArea[SHORT_SLEEVE_INDEX] = rectArea;
                }
            } else {
                if (sameCategoryClothing[i] == null) {
                    sameCategoryClothing[i] = result;
                    sameCategoryRectArea[i] = rectArea;
                } else if (rectArea > sameCategoryRectArea[i]) {
                    sameCategoryClothing[i] = result;
                    sameCategoryRectArea[i] = rectArea;
                }
            }
        }
        for (int i = 0; i < CATEGORY_NUMBER; i++) {
            if (sameCategoryClothing[i] != null) {
                clothingResultsFilterSame.add(sameCategoryClothing[i]);
            }
        }
        ArTranslateLog.debug(TAG, "length of result clothing array after filter same people is: "
            + clothingResultsFilterSame.size());
        return clothingResultsFilterSame;
    }

    /**
     * Intersection over union of two rectangles. Example: (0,0,10,10) and (5,0,15,10) overlap in
     * 50 px² with a union of 150, so 0.33, below NMS_THRESHOLD, and both stay. Touching edges give
     * 0.
     */
    private float getIou(Rect rectI, Rect rectJ) {
        int minLeft = Math.max(rectI.left, rectJ.left);
        int maxRight = Math.min(rectI.right, rectJ.right);
        int minTop = Math.max(rectI.top, rectJ.top);
        int maxBottom = Math.min(rectI.bottom, rectJ.bottom);
        if (minLeft >= maxRight || minTop >= maxBottom) {
            return 0.f;
        }
        int overlappedArea = (maxRight - minLeft) * (maxBottom - minTop);
        return (float) overlappedArea
            / (rectI.height() * rectI.width() + rectJ.height() * rectJ.width() - overlappedArea);
    }

    /**
     * Runs the whole post-processing chain on a non-empty result list. Sorting by descending
     * confidence first is required, because both filters keep the earlier item of a pair. Example:
     * density 2.0 gives miniGap 100; on a 1080-wide bitmap, centerX 40 shifts right by 60 and
     * centerX 1000 shifts left by 20.
     */
    private List<ClothingDetectionResult> handelClothingEmpty(List<ClothingDetectionResult> clothingResults,
        long startTime, Bitmap srcBitmap) {
        Collections.sort(clothingResults, new Comparator<ClothingDetectionResult>() {
            public int compare(ClothingDetectionResult d1, ClothingDetectionResult d2) {
                return Float.compare(d2.getConfidence(), d1.getConfidence());
            }
        });
        // if distance of two rect is not enough, throw it which with lower confidence
        clothingResults = filterCloseMarker(clothingResults);

        clothingResults = conductNms(clothingResults);

        ArTranslateLog.debug(TAG, "nms cost time : " + (System.currentTimeMillis() - startTime));
        // move recommend icon into screen
        int miniGap = (int) (MINI_GAP_HORIZONTAL_DP * mScreenScale + HALF_ADJUST);
        for (ClothingDetectionResult result : clothingResults) {
            Rect rect = result.getPosition();
            int centerX = rect.centerX();
            int gap = 0;
            // Both edge checks use the center read before any shift. They can both fire when the
            // bitmap is narrower than twice miniGap.
            if (miniGap > centerX) { // got more space next right
                gap = miniGap - centerX;
                ArTranslateLog.debug(TAG, "shift right, miniGap: " + miniGap + " centerX: " + centerX + " offset: "
                    + gap);
                // Offsets the Rect returned by getPosition in place.
                rect.offset(gap, 0);
            }
            if ((srcBitmap.getWidth() - centerX) < miniGap) { // got more space next left
                gap = miniGap - (srcBitmap.getWidth() - centerX);
                ArTranslateLog.debug(TAG, "shift left, miniGap: " + miniGap + " centerX: " + centerX + " offset: "
                    + gap);
                rect.offset(-gap, 0);
            }
        }
        if (clothingResults.size() > MULTI_CLOTHING_MARKERS_NUM) { // more than five markers, keep five
            clothingResults = selectFiveResult(clothingResults);
        }
        return clothingResults;
    }

    /**
     * Translates rect1 by rect2's top-left corner, mapping a box from a cropped region back into
     * the full bitmap. Example: rect1 (10,20,50,60) inside rect2 at (100,200) gives
     * (110,220,150,260).
     */
    private Rect restoreRect(Rect rect1, Rect rect2) {
        Rect rectInRotatedBitmap = new Rect(rect2.left + rect1.left, rect2.top + rect1.top, rect2.left + rect1.left
            + rect1.width(), rect2.top + rect1.top + rect1.height());
        return rectInRotatedBitmap;
    }

    /**
     * Sorts the list in place by descending box area, then takes up to five markers that meet
     * CONFIDENCE. The result can hold fewer than five, or none, when confidences are low.
     */
    private List<ClothingDetectionResult> selectFiveResult(List<ClothingDetectionResult> multiMarkersResult) {
        Collections.sort(multiMarkersResult, (o1, o2) -> {
            Rect reactangle1 = o1.getPosition();
            Rect reactangle2 = o2.getPosition();
            int area1 = reactangle1.width() * reactangle1.height();
            int area2 = reactangle2.width() * reactangle2.height();
            return Integer.compare(area2, area1);
        });
        List<ClothingDetectionResult> selectFiveResult = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        for (ClothingDetectionResult markerResult : multiMarkersResult) {
            float conf = markerResult.getConfidence();
            if (conf < CONFIDENCE) {
                ArTranslateLog.debug(TAG, "confidence: " + conf + " less than threshold, deleted");
                continue;
            }
            int minSideLength = 0;
            ArTranslateLog.debug(TAG, "minSideLength is " + minSideLength);
            int width = markerResult.getPosition().width();
            int height = markerResult.getPosition().height();
            if (width < minSideLength) {
                ArTranslateLog.debug(TAG, "width: " + width + " less than minSideLength threshold, deleted");
                continue;
            }
            if (height < minSideLength) {
                ArTranslateLog.debug(TAG, "height: " + height + " less than minSideLength threshold, deleted");
                continue;
            }

            selectFiveResult.add(markerResult);
            if (selectFiveResult.size() == MULTI_CLOTHING_MARKERS_NUM) {
                break;
            }
        }
        return selectFiveResult;
    }

    /**
     * get multi clothing detection result
     *
     * @param image VisionImage
     * @param bool Boolean
     * @return List<ClothingDetectionResult>
     */
    public List<ClothingDetectionResult> detect(VisionImage image, boolean bool) {
        List<ClothingDetectionResult> multiClothingList = detect(image);
        if (bool) {
            if (multiClothingCloudFlag == CLOUD_FLAG) {
                ArTranslateLog.debug(TAG, "cloud list：" + multiClothingCloudEngine.getMultiObjectResultList().size());
                multiClothingList.addAll(multiClothingCloudEngine.getMultiObjectResultList());
            } else {
                multiClothingList.addAll(multiObjectResultList);
            }
        }
        ArTranslateLog.debug(TAG, "multiClothingList list：" + multiClothingList.size());
        return multiClothingList;
    }

    /**
     * prepare the cloud connection
     *
     * @return int
     */
    public int prepare() {
        ArTranslateLog.debug(TAG, "multiClothingDetector prepare begin");
        int statusTemp = 0;
        status = statusTemp;
        long startTime = System.currentTimeMillis();
        multiClothingCloudEngine.initConnection();
        return PREPARE_TOTAL_SUCCEED;
    }

    /**
     * release the detector
     *
     * @return int
     */
    public int release() {
        status = -1;
        ArTranslateLog.debug(TAG, "release begin");
        return status;
    }

    /**
     * set cloud interface flag
     *
     * @param multiClothingCloudFlag int
     */
    public void setCloudFlag(int multiClothingCloudFlag) {
        this.multiClothingCloudFlag = multiClothingCloudFlag;
    }

    /**
     * obtain multi clothing detection result
     *
     * @param visionImage VisionImage
     * @return List<ClothingDetectionResult>
     */
    public List<ClothingDetectionResult> detect(VisionImage visionImage) {
        List<ClothingDetectionResult> multiMarkersResult = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        multiObjectResultList = new ArrayList<ClothingDetectionResult>(ARRAY_LIST_INIT_SIZE);
        ArTranslateLog.info(TAG, "multiClothing run begin");
        if (visionImage == null || visionImage.getBitmap() == null || visionImage.getBitmap().isRecycled()) {
            ArTranslateLog.error(TAG, "input image illegal");
            return multiMarkersResult;
        }
        Bitmap rotatedBitmap = visionImage.getBitmap();
        imageWidth = rotatedBitmap.getWidth();
        imageHeight = rotatedBitmap.getHeight();
        if (imageWidth < MIN_SIZE_FOR_JD || imageHeight < MIN_SIZE_FOR_JD) {
            ArTranslateLog.error(TAG, "size too small for JD recommendation");
            return multiMarkersResult;
        }
        ArTranslateLog.debug(TAG, "config of original bitmap is " + rotatedBitmap.getConfig().toString());
        status = -1;

        long startTime = System.currentTimeMillis();
        if (multiClothingCloudFlag == CLOUD_FLAG) {
            ArTranslateLog.debug(TAG, "multiClothingDetector cloud detect begin");
            List<ClothingDetectionResult> multiMarkersResultCloud = multiClothingCloudEngine.detect(rotatedBitmap);
            multiMarkersResult.addAll(multiMarkersResultCloud);
        }
        // Restarted here so the "nms cost time" log covers only local post-processing, not the
        // cloud request.
        startTime = System.currentTimeMillis();
        if (!multiMarkersResult.isEmpty()) {
            multiMarkersResult = handelClothingEmpty(multiMarkersResult, startTime, rotatedBitmap);
        } else {
            ArTranslateLog.debug(TAG, "no clothing result returned for input image");
        }
        return multiMarkersResult;
    }
}
