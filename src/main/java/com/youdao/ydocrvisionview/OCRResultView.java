/*
 * Overlay that lays translated OCR text over an image. drawResult sizes and vertically centres the
 * overlay, adds a background layer (the given bitmap, or a half-transparent black layer), then
 * adds one rotated AutoResizeTextView per recognized region. drawText reads the region boxes and
 * can adjust them through nativeUnderlap. It measures the free space to the right of each box
 * against the boxes kept in mBoxList. Each text view is placed by mapping its box's top-left
 * corner through the image orientation, the text angle and the display angle, all in degrees.
 */
package com.youdao.ydocrvisionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youdao.ydocrvisionview.model.OCRBoundingBox;
import com.youdao.ydocrvisionview.model.OCRRegion;
import com.youdao.ydocrvisionview.model.OCRResult;

import java.util.ArrayList;
import java.util.List;

public class OCRResultView extends FrameLayout {
    /**
     * Angles in degrees, compared with == against both the orientation result and the display
     * angle, so only exactly 90 or 270 take the quarter-turn branches.
     */
    public static float DEGREE_UP = 0;
    private static float DEGREE_RIGHT = 90;
    private static float DEGREE_DOWN = 180;
    private static float DEGREE_LEFT = 270;
    /**
     * Static, so setting it affects every instance; when true, boxes pass through nativeUnderlap
     * before use.
     */
    public static boolean ensureUncover = false;
    /**
     * Region boxes as given, before any adjustment; drawText refills it on each call and
     * calculateExpansion searches it for right-hand neighbours.
     */
    private ArrayList<OCRBoundingBox> mBoxList = new ArrayList<>();


    public OCRResultView(Context context) {
        this(context, null);
    }

    public OCRResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawResult(OCRResult ocrResult, int viewHeight, int viewWidth, float angle, @Nullable Bitmap backgroundBitmap, @Nullable List<Integer> bgColorList) {
        // Centres the overlay vertically within its current height; example: height 1920 and
        // viewHeight 1440 give a 240 px top margin, and the margin turns negative if viewHeight is
        // larger.
        int marginTop = (getHeight() - viewHeight) / 2;
        FrameLayout.LayoutParams layoutParamsBox = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        layoutParamsBox.setMargins(0, marginTop, 0, 0);
        setLayoutParams(layoutParamsBox);
        requestLayout();

        // The background is added first so the text views added after it draw on top.
        drawResultBackground(backgroundBitmap);
        drawText(ocrResult, viewHeight, viewWidth, angle, bgColorList);
    }

    private void drawResultBackground(@Nullable Bitmap backgroundBitmap) {
        View emptyView = new View(getContext());
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (backgroundBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                emptyView.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
            } else {
                emptyView.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
            }
        } else {
            // 添加纯色蒙层
            emptyView.setBackgroundColor(Color.BLACK);
            emptyView.setAlpha(0.5f);
        }
        addView(emptyView);
    }

    private void drawText(OCRResult ocrResult, int viewHeight, int viewWidth, float angle, @Nullable List<Integer> bgColorList) {
        if (ocrResult == null) {
            return;
        }
        List<OCRRegion> regions = ocrResult.getResRegions();
        if (regions == null || regions.size() == 0) {
            return;
        }
        // An empty or missing angle counts as 0; a non-numeric string makes Float.valueOf throw
        // NumberFormatException.
        float textAngle = !TextUtils.isEmpty(ocrResult.getTextAngle()) ? Float.valueOf(ocrResult.getTextAngle()) : 0;
        String orientation = ocrResult.getOrientation();

        mBoxList.clear();
        // Flat array of four ints per region in the order x, y, width, height, handed to the
        // native call and read back below.
        int[] boxes = new int[4 * regions.size()];
        int count = 0;
        for (OCRRegion region : regions) {
            OCRBoundingBox boundingBox = region.getBoundingBox();
            mBoxList.add(boundingBox);
            boxes[count * 4] = boundingBox.getX();
            boxes[count * 4 + 1] = boundingBox.getY();
            boxes[count * 4 + 2] = boundingBox.getWidth();
            boxes[count * 4 + 3] = boundingBox.getHeight();
            count++;
        }
        // The returned array replaces the boxes and is read back four ints per region, so it needs
        // at least that length.
        boxes = ensureUncover ? YoudaoOCR.nativeUnderlap(getContext(), boxes) : boxes;

        ArrayList<OCRBoundingBox> realBox = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            realBox.add(new OCRBoundingBox(boxes[i * 4], boxes[i * 4 + 1], boxes[i * 4 + 2], boxes[i * 4 + 3]));
        }

        for (int i = 0; i < regions.size(); ++i) {
            //计算文字和扩展盒子; 没有坐标信息不绘制
            OCRRegion ocrRegion = new OCRRegion(regions.get(i));
            OCRBoundingBox box = realBox.get(i);
            ocrRegion.setBoundingBox(box.toString());
            // Boxes with zero width or height get no text view, but the index still advances, so
            // bgColorList entries stay aligned with regions.
            if (box.getHeight() == 0 || box.getWidth() == 0) {
                continue;
            }

            int expansion = calculateExpansion(box, viewHeight, viewWidth, orientation);
            box.setExpansion(expansion);
            TextView textView = getRotatedTextView(ocrRegion, orientation, viewWidth, viewHeight, textAngle, expansion, angle);

            // Entry i of bgColorList, when present, replaces the white text colour set in
            // getRotatedTextView; a shorter list leaves later regions white.
            if (bgColorList != null && i < bgColorList.size()) {
                textView.setTextColor(bgColorList.get(i));
            }
            textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //消费长按事件
                    return true;
                }
            });
            // LinkMovementMethod makes links in the translated text clickable.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            addView(textView);
        }
    }

    private int calculateExpansion(OCRBoundingBox box, int viewHeight, int viewWidth, String orientation) {
        float imageRotateAngle = getAnticlockwiseRotationDegree(orientation);
        // With the image turned a quarter, the free space to the right is bounded by the view
        // height instead of its width.
        int maxExpansion = (imageRotateAngle == DEGREE_LEFT || imageRotateAngle == DEGREE_RIGHT) ? viewHeight : viewWidth;

        for (OCRBoundingBox regionBox : mBoxList) {
            // A neighbour counts when it is a different box whose vertical span touches this box's
            // span and whose left edge lies right of this box's right edge; the nearest such left
            // edge becomes the limit.
            if (!regionBox.equals(box) && (regionBox.getY() + regionBox.getHeight()) >= box.getY() && regionBox.getY() <= (box.getY() + box.getHeight()) && regionBox.getX() < maxExpansion && regionBox.getX() > (box.getX() + box.getWidth())) {
                maxExpansion = regionBox.getX();
            }
        }
        float deltaLevel = 0.9f;
        // Returns 90% of the gap; example: a box at x 100 with width 50 and a neighbour at x 250
        // gives (250 - 150) * 0.9 = 90, while no neighbour in a 1080 px wide view gives 837. The
        // result is negative when the box's right edge lies past the limit.
        return (int) ((maxExpansion - (box.getX() + box.getWidth())) * deltaLevel);
    }

    private TextView getRotatedTextView(OCRRegion ocrRegion, String orientation, int viewWidth, int viewHeight, float textAngle, int expansion, float angle) {
        OCRBoundingBox boundingBox = ocrRegion.getBoundingBox();
        int left = boundingBox.getX();
        int top = boundingBox.getY();

        float imageRotateAngle = getAnticlockwiseRotationDegree(orientation);
        // Centre of rotation; the halves use integer division, so an odd size rounds down.
        float cx = viewWidth / 2;
        float cy = viewHeight / 2;
        // For a display angle of 90 or 270, width, height and centre are swapped, and later steps
        // use the swapped values.
        if (angle == DEGREE_LEFT || angle == DEGREE_RIGHT) {
            cx = viewHeight / 2;
            cy = viewWidth / 2;
            int newWidth = viewHeight;
            viewHeight = viewWidth;
            viewWidth = newWidth;
        }

        if (imageRotateAngle == DEGREE_LEFT || imageRotateAngle == DEGREE_RIGHT) {
            // Shifts the corner by half the difference between the sides so a box measured in one
            // orientation lines up with the centre of the swapped frame.
            left = left - (viewHeight - viewWidth) / 2;
            top = top + (viewHeight - viewWidth) / 2;
        }

        float angle1 = imageRotateAngle + textAngle;
        float radians1 = (float) (angle1 / 180 * Math.PI);
        // Rotates the top-left corner about (cx, cy) by the image rotation plus the text angle;
        // example: at 90 degrees a corner 100 px right of centre moves to 100 px below it.
        int offsetTopLeftX = (int) ((left - cx) * Math.cos(radians1) - (top - cy) * Math.sin(radians1) + cx);
        int offsetTopLeftY = (int) ((left - cx) * Math.sin(radians1) + (top - cy) * Math.cos(radians1) + cy);

        if (angle == DEGREE_LEFT || angle == DEGREE_RIGHT) {
            cx = viewHeight / 2;
            cy = viewWidth / 2;
            // Shifts the point by half the side difference of the swapped frame before the second
            // rotation.
            offsetTopLeftX = offsetTopLeftX - (viewWidth - viewHeight) / 2;
            offsetTopLeftY = offsetTopLeftY + (viewWidth - viewHeight) / 2;
        }

        float angle2 = (float) (-1.0 * angle);
        float radians2 = (float) (angle2 / 180 * Math.PI);
        // Rotates the point back by the display angle; rotatedX holds the new x because the y
        // formula still needs the old one.
        int rotatedX = (int) ((offsetTopLeftX - cx) * Math.cos(radians2) - (offsetTopLeftY - cy) * Math.sin(radians2) + cx);
        offsetTopLeftY = (int) ((offsetTopLeftX - cx) * Math.sin(radians2) + (offsetTopLeftY - cy) * Math.cos(radians2) + cy);
        offsetTopLeftX = rotatedX;

        // The view is rotated by both angles together about its top-left corner, since the pivot
        // is set to 0, 0, which is the point computed above.
        float finalAngle = angle1 + angle2;

        AutoResizeTextView textView = new AutoResizeTextView(getContext());
        // Font size comes from the region's line height, else from the box height; the width is
        // widened to at least one font size so a very narrow box can still hold a glyph.
        float textSize = (ocrRegion.getLineheight() > 0) ? ocrRegion.getLineheight() : boundingBox.getHeight();
        int textBoxWidth = Math.max(boundingBox.getWidth(), (int) Math.ceil(textSize));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(textBoxWidth, boundingBox.getHeight());
        layoutParams.setMargins(offsetTopLeftX, offsetTopLeftY, 0, 0);
        textView.setLayoutParams(layoutParams);
        // Size and spacing are set before the text because setText triggers onTextChanged, which
        // resets to the size recorded here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLineSpacing(ocrRegion.getLinespace(), 1f);
        textView.setWidth(textBoxWidth);
        textView.setHeight(boundingBox.getHeight());
        textView.setPivotX(0);
        textView.setPivotY(0);
        textView.setRotation(finalAngle);
        textView.setIncludeFontPadding(false);
        // Lets AutoResizeTextView shrink the font down to 6 sp, converted to pixels.
        textView.setMinTextSize(sp2px(getContext(), 6f));
        textView.setText(ocrRegion.getTranContent());
        textView.setTextColor(0xFFFFFFFF);
        return textView;
    }


    /**
     * Maps the OCR orientation to degrees; any other string, including "Up", gives 0, and a null
     * orientation throws NullPointerException in the string switch.
     */
    public static float getAnticlockwiseRotationDegree(String orientation) {
        float rotateAng;
        switch (orientation) {
            case "Right":
                rotateAng = DEGREE_RIGHT;
                break;
            case "Left":
                rotateAng = DEGREE_LEFT;
                break;
            case "Down":
                rotateAng = DEGREE_DOWN;
                break;
            case "Up":
            default:
                rotateAng = DEGREE_UP;
                break;
        }
        return rotateAng;
    }


    /**
     * sp2px
     */
    public static int sp2px(Context context, float spVal) {
        // Converts with the display's scaled density and rounds to the nearest pixel by adding 0.5
        // before truncating; example: 6 sp at scale 3.0 gives 18.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
