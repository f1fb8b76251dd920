/*
 * Shows a photo with a rendered OCR result layered over it: the picture sits in a background
 * GestureImageView, while an OCRResultView laid out from parsed OCR JSON is drawn into a bitmap
 * and shown in a second GestureImageView above it. Both image views receive the same touch events,
 * so they pan and zoom together, and a confirmed single tap toggles the result layer. The parsed
 * result and the two rendered bitmaps are cached in fields, and later draw calls reuse them until
 * removePreResult clears them. A static helper reshapes offline OCR JSON into a JSON object with
 * lines, resRegions, orientation and textAngle keys.
 */
package com.youdao.ydocrvisionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.youdao.ydocrvisionview.gestures.views.GestureImageView;
import com.youdao.ydocrvisionview.model.OCRBoundingBox;
import com.youdao.ydocrvisionview.model.OCRLine;
import com.youdao.ydocrvisionview.model.OCRRegion;
import com.youdao.ydocrvisionview.model.OCRResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OCRTranslationView extends FrameLayout {

    private static final String TAG = "youdao_vision";
    /**
     * Created in initView; onTouchEvent passes every event to it first so that confirmed single
     * taps can be detected.
     */
    private GestureDetector gestureDetector = null;
    private GestureImageView bgPhotoView;
    /**
     * Layer that shows the rendered result bitmap; resetViews disables and hides it, and setResult
     * enables it again, so taps only toggle it while a result is loaded.
     */
    GestureImageView resultPhotoView;
    /**
     * Holds the laid-out result, which is captured into a bitmap instead of being shown directly.
     */
    OCRResultView resultView;

    /**
     * Lower bound for the maximum zoom; setPicture raises the limit when the view is more than
     * this many times taller than the picture.
     */
    private static final float DEFAULT_MAX_ZOOM = 2.0f;

    /**
     * getClockwiseRotationDegree maps LEFT to 90, DOWN to 180, RIGHT to 270 and UP to 0 degrees.
     */
    public enum Orientation {
        UP, // 原始方向
        LEFT, // 逆时针旋转90度
        RIGHT, // 顺时针旋转90度
        DOWN, // 上下颠倒旋转180度
    }

    public OCRTranslationView(Context context) {
        this(context, null);
    }

    public OCRTranslationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCRTranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ocrtranslation, this, true);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // While resetViews has left the layer disabled, taps do nothing and it stays
                // hidden.
                if (resultPhotoView.isEnabled()) {
                    if (resultPhotoView.getVisibility() == VISIBLE) {
                        resultPhotoView.setVisibility(INVISIBLE);
                    } else {
                        resultPhotoView.setVisibility(VISIBLE);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bgPhotoView = (GestureImageView) findViewById(R.id.photo_background);
        resultPhotoView = (GestureImageView) findViewById(R.id.photo_orc_result);
        resultView = (OCRResultView) findViewById(R.id.ocr_result_view);
        // Both layers get the same fill setting so that they are scaled alike.
        resultPhotoView.getController().getSettings().setFillViewport(true);
        bgPhotoView.getController().getSettings().setFillViewport(true);
    }

    /**
     * Rendered cover-mode result; it is reused by drawCoverResult and cleared only by
     * removePreResult.
     */
    Bitmap mCacheNormalResultBitmap;
    /**
     * Rendered original-background result; it is reused by drawOriginalResult and cleared only by
     * removePreResult.
     */
    Bitmap mCacheARResultBitmap;

    /**
     * INVISIBLE keeps the view in layout, unlike GONE, so it still has a size when captured;
     * posting runs the capture later on the UI thread, after the caller's drawResult call has
     * returned.
     */
    private void drawCoverResult(final boolean ar) {
        resultView.setVisibility(INVISIBLE);
        resultView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = loadBitmapFromView(resultView);
                if (ar) {
                    mCacheARResultBitmap = bmp;
                } else {
                    mCacheNormalResultBitmap = bmp;
                }
                setResult(bmp);
            }
        });
    }

    /**
     * Besides showing the bitmap, re-enables the layer so that single taps can toggle it again.
     */
    final void setResult(Bitmap bmp) {
        resultPhotoView.setImageBitmap(bmp);
        if (resultPhotoView.getVisibility() == INVISIBLE) {
            resultPhotoView.setVisibility(VISIBLE);
        }
        resultPhotoView.setEnabled(true);
    }

    /**
     * Because every event is intercepted, child views never see touches, and each one arrives in
     * onTouchEvent below.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 点击当前View时，所有子View都不应该处理该消息
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector does not report an event as handled, the same event goes to both image
        // views so that they move in step.
        if (!gestureDetector.onTouchEvent(event)) {
            bgPhotoView.onTouchEvent(event);
            resultPhotoView.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so later move and up events keep arriving.
        return true;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. An unmeasured view is first measured with the
     * raw value -1 for both specs and laid out at the origin; a measured view is laid out again at
     * its current bounds. A zero width or height makes createBitmap throw.
     */
    final Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap;
        // 检查view
        if (view.getMeasuredHeight() <= 0) {
            int w = -1;
            int h = -1;
            view.measure(w, h);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
        } else {
            // 最后手动对view进行绘制
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Only clears the drawn children and hides the layer; the cached bitmaps and parsed result
     * stay until removePreResult.
     */
    private void resetViews() {
        if (resultView != null) {
            resultView.removeAllViews();
        }
        if (resultPhotoView != null) {
            resultPhotoView.setEnabled(false);
            resultPhotoView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maximum zoom is view height divided by bitmap height when that exceeds 2. For a 2000 px tall
     * view, a 500 px bitmap gives 4.0, while a 1500 px bitmap gives 1.33 and so falls back to 2.0.
     * Before layout getHeight is 0, which always yields 2.0.
     */
    public void setPicture(Bitmap bmp) {
        bgPhotoView.setImageBitmap(bmp);
        if ((float) getHeight() / bmp.getHeight() > DEFAULT_MAX_ZOOM) {
            resultPhotoView.getController().getSettings()
                    .setMaxZoom((float) getHeight() / bmp.getHeight());
            bgPhotoView.getController().getSettings()
                    .setMaxZoom((float) getHeight() / bmp.getHeight());
        } else {
            resultPhotoView.getController().getSettings().setMaxZoom(DEFAULT_MAX_ZOOM);
            bgPhotoView.getController().getSettings().setMaxZoom(DEFAULT_MAX_ZOOM);
        }
    }

    /**
     * 显示OCR 结果, 遮盖原文
     *
     * @param json             OCR结果. json
     * @param realWidth        原始图片宽度
     * @param realHeight       原始图片高度
     * @param originOrientation 原始图片的方向
     */
    public void drawCoverResult(String json, int realWidth, int realHeight,
            Orientation originOrientation) {
        resetViews();

        if (resultView != null) {
            // A cached bitmap is shown without looking at json, so a new result only takes effect
            // after removePreResult.
            if (mCacheNormalResultBitmap != null) {
                setResult(mCacheNormalResultBitmap);
            } else {
                // The parsed result is shared with drawOriginalResult and is parsed only from the
                // first json given.
                if (mCacheOcrResult == null) {
                    mCacheOcrResult = OCRResult.parseJson(json);
                }

                // Cover mode passes no background bitmap and no colors.
                resultView.drawResult(mCacheOcrResult, realWidth, realHeight,
                        getClockwiseRotationDegree(originOrientation), null, null);
                drawCoverResult(false);
            }
        }
    }

    /**
     * 设置 OCRResultView 的 ensureUncover 标志
     */
    public void setEnsureUncover(boolean bCheck){
        // The flag is static, so it applies to every OCRResultView, not just this one.
        OCRResultView.ensureUncover = bCheck;
    }

    /**
     * Builds a Rect from each line and region box (right = x + width, bottom = y + height) and
     * hands them to the native call together with the picture's pixels and text angle. One color
     * per region is expected back, and any other result becomes black for every region. Needs
     * mCacheOcrResult to be set.
     */
    private List<Integer> getBackground(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);

        List<OCRLine> listLine = mCacheOcrResult.getLines();
        Vector<Rect> rctLine = new Vector<Rect>();
        for (OCRLine line : listLine)
        {
            OCRBoundingBox bb = line.getBoundingBox();
            Rect rct = new Rect();
            rct.left = bb.getX();
            rct.right = bb.getX() + bb.getWidth();
            rct.top = bb.getY();
            rct.bottom = bb.getY() + bb.getHeight();
            rctLine.add(rct);
        }
        List<OCRRegion> listRegion = mCacheOcrResult.getResRegions();
        Vector<Rect> rctRegion = new Vector<Rect>();
        for (OCRRegion region : listRegion) {
            OCRBoundingBox bb = region.getBoundingBox();
            Rect rct = new Rect();
            rct.left = bb.getX();
            rct.right = bb.getX() + bb.getWidth();
            rct.top = bb.getY();
            rct.bottom = bb.getY() + bb.getHeight();
            rctRegion.add(rct);
        }

        // The angle stays 0 when the string does not parse; catching Exception also covers a null
        // string.
        float fTextAngle = 0.0f;
        try {
            fTextAngle = Float.parseFloat(mCacheOcrResult.getTextAngle());
        } catch (Exception e) {
            Log.e(TAG, "text angle parse failed: " + mCacheOcrResult.getTextAngle());
        }
        int[] argb = YoudaoOCR.nativeGeneBackground(this.getContext(), rctRegion, rctLine, pixels, w, h, fTextAngle, false);
        List<Integer> colors = new ArrayList<>();
        // Example: with 3 regions, a null result or an array of 2 colors gives three Color.BLACK
        // entries.
        if (argb == null || argb.length != mCacheOcrResult.getResRegions().size()) {
            for (int i = 0; i < mCacheOcrResult.getResRegions().size(); i++) {
                colors.add(Color.BLACK);
            }
        } else {
            for (int i = 0; i < argb.length; i++) {
                colors.add(argb[i]);
            }
        }

        // The copy is built from the pixel array after the native call has received it, with the
        // source bitmap's config.
        mBackGround = Bitmap.createBitmap(w, h, bmp.getConfig());
        mBackGround.setPixels(pixels, 0, w, 0, 0, w, h);

        return colors;
    }

    /**
     * Background that getBackground builds and that original mode passes to drawResult.
     */
    private Bitmap mBackGround;

    /**
     * 显示OCR 结果, 根据原始图片背景取色
     *
     * @param json             OCR结果. json
     * @param realWidth        原始图片宽度
     * @param realHeight       原始图片高度
     * @param originOrientation 原始图片的方向
     */
    public void drawOriginalResult(String json, int realWidth, int realHeight,
            Orientation originOrientation, Bitmap bg, List<Integer> colors) {
        resetViews();

        if (resultView != null) {
            if (mCacheARResultBitmap != null) {
                setResult(mCacheARResultBitmap);
            } else {
                if (mCacheOcrResult == null) {
                    mCacheOcrResult = OCRResult.parseJson(json);
                }

                // getBackground is called even when the caller's colors will replace its result,
                // because it also builds mBackGround.
                List<Integer> argb2 = getBackground(bg);
                // Caller colors win only when there is exactly one color per region.
                if (colors != null && colors.size() == mCacheOcrResult.getResRegions().size()) {
                    argb2 = colors;
                }

                resultView.drawResult(mCacheOcrResult, realWidth, realHeight,
                        getClockwiseRotationDegree(originOrientation), mBackGround, argb2);
                // true stores the capture in the original-mode cache instead of the cover cache.
                drawCoverResult(true);
            }
        }
    }

    public void drawOriginalResult(String json, int realWidth, int realHeight,
            Orientation originOrientation, Bitmap bg) {

        drawOriginalResult(json, realWidth, realHeight, originOrientation, bg, null);
    }

    /**
     * Example: RIGHT gives 270, and UP falls through the default branch to 0.
     */
    private static float getClockwiseRotationDegree(Orientation originOrientation) {
        float degree = 0;
        switch (originOrientation) {
            case LEFT:
                degree = 90;
                break;
            case RIGHT:
                degree = 270;
                break;
            case DOWN:
                degree = 180;
                break;
            default:
                break;
        }
        return degree;
    }

    private static int pow2(int i) {
        return i * i;
    }

    /**
     * Reads "angle" and "regions" from offline OCR JSON, computes line height and spacing for each
     * region from the line corners, and writes the result as a new JSON string. Example: an angle
     * of -60 gives "Left", 30 gives "Up", and exactly 45 still gives "Up". On any failure the
     * result is an empty string.
     */
    public static String convertOfflineOcr(String str, ArrayList<String> regionStringTranslation) {

        String resultStr = "";
        try {
            JSONObject jsObj = new JSONObject(str);
            Vector<String> vecLineBB = new Vector<>();
            Vector<String> vecRegionBB = new Vector<>();
            Vector<OCRRegion> vecOCRRegion = new Vector<>();

            double textAngle = jsObj.getDouble("angle");
            String orientationStr;
            if (textAngle < -45) {
                orientationStr = "Left";
            } else if (textAngle > 45) {
                orientationStr = "Right";
            } else {
                orientationStr = "Up";
            }

            JSONArray regionArray = jsObj.getJSONArray("regions");
            // Each region needs its own translation at the same index; otherwise nothing is
            // converted.
            if (regionStringTranslation.size() != regionArray.length()) {
                Log.e(TAG, "translated size " + regionStringTranslation.size() +
                        " does not match regionJsons size " + regionArray.length());
                return resultStr;
            }
            for (int i = 0; i < regionArray.length(); ++i) {
                JSONObject aRegion = regionArray.getJSONObject(i);
                OCRRegion oCRRegion = new OCRRegion();

                // One box is added per iteration, so vecRegionBB index i matches region i.
                vecRegionBB.add(aRegion.getString("boundingBox"));
                oCRRegion.setBoundingBox(vecRegionBB.get(i));
                oCRRegion.setContext(aRegion.getString("regionContent"));
                oCRRegion.setTranContent(regionStringTranslation.get(i));

                JSONArray lineArray = aRegion.getJSONArray("lines");
                int lineCount = lineArray.length();
                oCRRegion.setLinesCount(lineCount);

                // calculate line space and line hight (px)
                double aveHight = 0, lineHeight;
                int a1, b1, c1, d1, e1, f1, g1, h1, distance, tmp;
                String[] coords;
                int[] ocNums;
                ocNums = new int[8];
                for (int j = 0; j < lineCount; ++j) {
                    JSONObject oCRLine = lineArray.getJSONObject(j);
                    // Line boxes from all regions are collected in one flat list, in region order.
                    vecLineBB.add(oCRLine.getString("boundingBox"));
                    // Needs at least eight comma-separated integers, read as four consecutive x,y
                    // corners; fewer values or a non-number throws an exception that the
                    // JSONException handler does not catch.
                    coords = oCRLine.getString("origin_based_corner").split(",");
                    for (int k = 0; k < ocNums.length; k++) {
                        ocNums[k] = Integer.parseInt(coords[k]);
                    }

                    a1 = ocNums[0];
                    b1 = ocNums[1];
                    c1 = ocNums[2];
                    d1 = ocNums[3];
                    e1 = ocNums[4];
                    f1 = ocNums[5];
                    g1 = ocNums[6];
                    h1 = ocNums[7];

                    // 取四边形最短边的长度作为行高
                    distance = pow2(a1 - c1) + pow2(b1 - d1);
                    tmp = pow2(c1 - e1) + pow2(d1 - f1);
                    distance = distance < tmp ? distance : tmp;
                    tmp = pow2(e1 - g1) + pow2(f1 - h1);
                    distance = distance < tmp ? distance : tmp;
                    tmp = pow2(g1 - a1) + pow2(h1 - b1);
                    distance = distance < tmp ? distance : tmp;

                    aveHight += Math.sqrt(distance);
                }
                // lineHeight here is the height of the whole region box as parsed by
                // setBoundingBox, and the summed line heights are capped at it.
                lineHeight = oCRRegion.getBoundingBox().getHeight();
                aveHight = aveHight < lineHeight ? aveHight : lineHeight;
                // Example: three lines of height 20 in a 90 px tall box give a line height of 20
                // and a line spacing of (90 - 60) / 3 = 10.
                oCRRegion.setLineheight((int) Math.round(aveHight / lineCount));
                oCRRegion.setLinespace((int) Math.round((lineHeight - aveHight) / lineCount));

                vecOCRRegion.add(oCRRegion);
            }

            // Each output line keeps only its box and gets an empty words array.
            JSONArray lines = new JSONArray();
            for (int i = 0; i < vecLineBB.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("boundingBox", vecLineBB.get(i));
                obj.put("words", new JSONArray());
                lines.put(i, obj);
            }
            JSONArray resRegions = new JSONArray();
            for (int i = 0; i < vecOCRRegion.size(); i++) {
                JSONObject obj = new JSONObject();
                OCRRegion oCRRegion = vecOCRRegion.get(i);
                obj.put("boundingBox", vecRegionBB.get(i));
                obj.put("context", oCRRegion.getContext());
                obj.put("lineheight", oCRRegion.getLineheight());
                obj.put("linesCount", oCRRegion.getLinesCount());
                obj.put("linespace", oCRRegion.getLinespace());
                obj.put("tranContent", oCRRegion.getTranContent());
                resRegions.put(i, obj);
            }

            JSONObject resultJsObj = new JSONObject();
            resultJsObj.put("lines", lines);
            resultJsObj.put("resRegions", resRegions);
            resultJsObj.put("orientation", orientationStr);
            // The angle is already expressed by the orientation string, so textAngle is written as
            // "0".
            resultJsObj.put("textAngle", "0");

            resultStr = resultJsObj.toString();

        } catch (JSONException e) {
            Log.e(TAG, "bad json: " + str);
        }

        return resultStr;
    }

    /**
     * Shared by both draw modes; only removePreResult resets it.
     */
    private OCRResult mCacheOcrResult;

    /**
     * Clears every cache so that the next draw call parses its json and renders it again.
     */
    public void removePreResult(){
        resetViews();
        mCacheOcrResult = null;
        mCacheNormalResultBitmap = null;
        mCacheARResultBitmap = null;
    }
}
