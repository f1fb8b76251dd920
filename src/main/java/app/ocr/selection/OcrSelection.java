/*
 * Holds the state of one OCR selection region: bounds, image items, a main and other item,
 * primary, secondary and fallback text results, edge and corner points, an image search result, a
 * label and a selected flag. create builds an unselected selection whose single item wraps the
 * given bounds, optionally adjusted by the near-to-edge converter. The items array, corner points
 * and bounds are copied on the way in and out, so callers cannot change them through a returned
 * reference. The other fields are stored and returned as the same objects.
 */
package app.ocr.selection;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.common.bean.ocr.OcrTextResult;
import com.huawei.ixbeto.ocrmodule.base.result.NearToEdgeItemConverter;

import ocr.result.ImageItem;

import java.util.ArrayList;

public class OcrSelection extends SearchBase {
    public String label;

    public OcrTextResult textResult;
    public OcrTextResult secondaryTextResult;
    public OcrTextResult fallbackTextResult;

    public ImageItem[] items;
    public ImageItem mainItem;
    public ImageItem otherItem;

    public Point[] edgePoints;
    public Point[] cornerPoints;
    public ImageSearchResult info;

    public boolean selected;
    public Rect bounds;

    /**
     * The item is built from the bounds and becomes both mainItem and the only entry of items.
     */
    public static OcrSelection create(Rect bounds, boolean isNearToEdge) {
        OcrSelection ocrSelection = new OcrSelection();
        ocrSelection.setSelected(false);
        ImageItem item = new ImageItem(bounds, false, "");
        if (isNearToEdge) {
            ImageItem nearToEdgeItem = NearToEdgeItemConverter.INSTANCE.adjustNearToEdgeItem(item);
            // If the converter returns null, the unadjusted item is kept.
            if (nearToEdgeItem != null) {
                item = nearToEdgeItem;
            }
        }
        ocrSelection.setMainItem(item);
        ocrSelection.setItems(new ImageItem[]{ item });
        return ocrSelection;
    }

    public ImageItem[] getItems() {
        if (items != null) {
            // Returns a copy of the array, so replacing entries in it does not affect this
            // selection; the ImageItem objects themselves are shared.
            return items.clone();
        }
        return new ImageItem[]{ };
    }

    public OcrTextResult getTextResult() {
        if (textResult != null) {
            return textResult;
        }
        // When no result is set, a new empty result is made on every call and is not stored, so
        // changes made to it are lost.
        return new OcrTextResult(new ArrayList<>(), new ArrayList<>());
    }

    public OcrTextResult getSecondaryTextResult() {
        return secondaryTextResult;
    }

    public ImageSearchResult getInfo() {
        return info;
    }

    public String getLabel() {
        return label;
    }

    public Point[] getEdgePoints() {
        // Unlike getCornerPoints, this returns the stored array itself, or null when unset.
        return edgePoints;
    }

    public Point[] getCornerPoints() {
        if (cornerPoints != null) {
            return cornerPoints.clone();
        }
        return new Point[]{ };
    }

    public ImageItem getMainItem() {
        return mainItem;
    }

    public ImageItem getOtherItem() {
        return otherItem;
    }

    public OcrTextResult getFallbackTextResult() {
        return fallbackTextResult;
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItems(ImageItem[] items) {
        // A null argument is ignored and leaves the previous array in place, so this cannot clear
        // items.
        if (items != null) {
            this.items = items.clone();
        }
    }

    public void setTextResult(OcrTextResult textResult) {
        this.textResult = textResult;
    }

    public void setSecondaryTextResult(OcrTextResult secondaryTextResult) {
        this.secondaryTextResult = secondaryTextResult;
    }

    public void setInfo(ImageSearchResult imageSearchResult) {
        this.info = imageSearchResult;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEdgePoints(Point[] points) {
        this.edgePoints = points;
    }

    public void setCornerPoints(Point[] points) {
        // As with setItems, a null argument leaves the existing corner points unchanged.
        if (points != null) {
            this.cornerPoints = points.clone();
        }
    }

    public void setMainItem(ImageItem mainItem) {
        this.mainItem = mainItem;
    }

    public void setOtherItem(ImageItem otherItem) {
        this.otherItem = otherItem;
    }

    public void setFallbackTextResult(OcrTextResult fallbackTextResult) {
        this.fallbackTextResult = fallbackTextResult;
    }

    public void reset() {
    }

    public void setBounds(Rect bounds) {
        // Stores a copy, so later changes to the caller's Rect do not move this selection.
        this.bounds = new Rect(bounds);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
