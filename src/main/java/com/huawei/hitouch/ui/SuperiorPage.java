/*
 * Shows a screenshot with an adjustable highlight region over it, and scrolls the page so the
 * region stays clear of a bottom panel. setRectRegions stores the selection and frames.
 * setPhotoView then sizes the shield, builds its regions, seeds its corner coordinate and computes
 * the centering offsets that onTouchEvent subtracts from each touch. onTouchEvent turns a down,
 * move, up sequence into edits of the shield's corner coordinate and reports them to the shield's
 * adjust listener. smoothScrollTo starts an OverScroller animation, computeScroll applies it frame
 * by frame, and onLayout re-applies the chosen scrollOffset.
 */
package com.huawei.hitouch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;

import com.huawei.hitouch.R;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult.EMOTION_TYPE;
import com.huawei.hitouch.translation.TranslationUtils;
import com.huawei.hitouch.ui.superior.PhotoSizeInfo;
import com.huawei.hitouch.ui.superior.SuperiorHighlightShield;
import com.huawei.hitouch.ui.superior.SuperiorHighlightShield.CORNER_COOR;
import com.huawei.hitouch.ui.superior.SuperiorPhotoView;
import com.huawei.hitouch.ui.superior.region.CornerCoordinate;
import com.huawei.hitouch.ui.superior.region.RectScaler;
import com.huawei.hitouch.ui.superior.region.RegionCache;
import com.huawei.hitouch.utils.ConfigUtils;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.StringUtils;

import java.util.ArrayList;

/**
 * Touch, sizing and scroll state live here, while the region itself lives in
 * SuperiorHighlightShield, whose fields this class reads and writes directly.
 */
public class SuperiorPage extends FrameLayout {
    public static final String TAG = SuperiorPage.class.getSimpleName();
    public Context mContext;
    /**
     * Upward scroll in pixels last chosen by smoothScrollTo. onLayout shifts the page by its
     * negative, and smoothScrollTo adds it back to getBottom() to recover the unscrolled bottom.
     */
    private int scrollOffset;
    /**
     * Half the horizontal gap between screen and photo, set by setPhotoView; onTouchEvent
     * subtracts it so touches land in the shield's coordinates. It is 0 when the photo is at least
     * as wide as the screen.
     */
    private int offsetX;
    /**
     * Vertical counterpart of offsetX, computed the same way from screen and photo heights.
     */
    private int offsetY;
    public SuperiorPhotoView photoView;
    public SuperiorHighlightShield highlightShield;
    public FrameLayout container;
    public View tabletView;
    public View firstButton;
    public View secondButton;
    public ProgressBar progressBar;
    /**
     * Drives vertical scroll animations; computeScroll reads its current Y as the target top of
     * this view.
     */
    public OverScroller mScroller;
    public SuperiorActionListener actionListener;
    public SuperiorStateListener stateListener;
    /**
     * Size in pixels of the shown photo and of the highlight shield, computed in setPhotoView from
     * the selection rect and scale.
     */
    int photoHeight;
    int photoWidth;
    /**
     * Divisor applied to the selection size to get the photo size; setPhotoView sets it and builds
     * the shield's RectScaler with its inverse.
     */
    private float scale = 0.0f;
    /**
     * Selection rectangle stored by setRectRegions; setPhotoView reads it, so setRectRegions has
     * to run first for the photo size to be computed.
     */
    private Rect selectRect;
    /**
     * Recognition types from setEmotionRecoType; hasRecoTypes tests them, and their count is
     * passed to the shield when a type is shown.
     */
    private ArrayList<EMOTION_TYPE> emotionTypes;

    /**
     * All three constructors give the same start: no scroll and a scroller that eases out with the
     * platform's decelerate_quint curve.
     */
    public SuperiorPage(Context context) {
        super(context);

        mContext = context;
        scrollOffset = 0;
        mScroller = new OverScroller(context, AnimationUtils.loadInterpolator(context,
                android.R.interpolator.decelerate_quint));
    }

    public SuperiorPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        scrollOffset = 0;
        mScroller = new OverScroller(context, AnimationUtils.loadInterpolator(context,
                android.R.interpolator.decelerate_quint));
    }

    public SuperiorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        scrollOffset = 0;
        mScroller = new OverScroller(context, AnimationUtils.loadInterpolator(context,
                android.R.interpolator.decelerate_quint));
    }

    public void setActionListener(SuperiorActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setStateChangedListener(SuperiorStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Binds the children by ID once the layout is inflated, so these fields stay null until then.
     * The layout must contain both buttons, because their click listeners are set right away, and
     * each listener receives this page.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoView = findViewById(R.id.ixbeto_screenshot_picture);
        highlightShield = findViewById(R.id.ixbeto_highlight_view);
        container = findViewById(R.id.ixbeto_highlight_container);
        tabletView = findViewById(R.id.ixbeto_tablet_container);
        firstButton = findViewById(R.id.ixbeto_first_button);
        firstButton.setOnClickListener(new TabletClickListener(this));
        secondButton = findViewById(R.id.ixbeto_second_button);
        secondButton.setOnClickListener(new ProgressClickListener(this));
        progressBar = findViewById(R.id.ixbeto_progressbar);
    }

    public final void setTabletVisible(boolean visible) {
        tabletView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false when the shield is missing or hidden, has no adjust listener, or a move fails
     * isMoveValid. Otherwise it consumes the event, including every event while the shield is
     * frozen; those are taken without changing anything.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifts the touch from page coordinates into the shield's coordinates using the centering
        // offsets from setPhotoView; e.g. with offsetX 240, a touch at x 500 becomes 260.
        event.setLocation(event.getX() - offsetX, event.getY() - offsetY);
        if (LogUtils.isNull(TAG, highlightShield)) {
            return false;
        }
        SuperiorHighlightShield shield = highlightShield;
        if (!shield.mFrozenState) {
            if (shield.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (shield.adjustListener == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtils.i(SuperiorHighlightShield.TAG, "User Down Screen!");
                    shield.lastTouchX = event.getX();
                    shield.lastTouchY = event.getY();
                    // Adjustability is sampled once per gesture: when isAdjustable is false, every
                    // move until the next up or cancel is ignored.
                    shield.moveDisabled = !shield.adjustListener.isAdjustable();
                    if (shield.cornerCoordinate != null) {
                        CornerCoordinate corner = shield.cornerCoordinate;
                        float x = shield.lastTouchX;
                        float y = shield.lastTouchY;
                        int regionWidth = corner.right - corner.left;
                        int regionHeight = corner.bottom - corner.top;
                        // squared distances from the touch point to the corners and the center
                        int leftTop = (int) (Math.pow(x - corner.left, 2.0) + Math.pow(y - corner.top, 2.0));
                        int leftBottom = (int) (Math.pow(x - corner.left, 2.0) + Math.pow(y - corner.bottom, 2.0));
                        int rightTop = (int) (Math.pow(x - corner.right, 2.0) + Math.pow(y - corner.top, 2.0));
                        int rightBottom = (int) (Math.pow(x - corner.right, 2.0) + Math.pow(y - corner.bottom, 2.0));
                        int center = (int) (Math.pow(x - (corner.left + regionWidth / 2), 2.0)
                                + Math.pow(y - (corner.top + regionHeight / 2), 2.0));
                        // Edge distances start at MAX_VALUE, so an edge only competes when the
                        // touch lies strictly between that edge's two corners; outside that span
                        // it can never win.
                        int topEdge = Integer.MAX_VALUE;
                        int bottomEdge = Integer.MAX_VALUE;
                        int leftEdge = Integer.MAX_VALUE;
                        int rightEdge = Integer.MAX_VALUE;
                        if (y > corner.top && y < corner.top + regionHeight) {
                            leftEdge = (int) Math.pow(x - corner.left, 2.0);
                        }
                        if (y > corner.top && y < regionHeight + corner.top) {
                            rightEdge = (int) Math.pow(x - corner.right, 2.0);
                        }
                        if (x > corner.left && x < corner.left + regionWidth) {
                            topEdge = (int) Math.pow(y - corner.top, 2.0);
                        }
                        if (x > corner.left && x < regionWidth + corner.left) {
                            bottomEdge = (int) Math.pow(y - corner.bottom, 2.0);
                        }
                        // pick the nearest part, only accepted within a squared distance of 6400
                        CORNER_COOR coor = CORNER_COOR.REGION;
                        // Each step compares against the smallest value kept so far and carries
                        // that minimum forward in the else branch, so the last winner is the
                        // nearest. E.g. with region (100,100)-(300,300), a touch at (110,105)
                        // gives leftTop 125 and nothing later drops below it, so LEFT_TOP wins.
                        if (leftTop < 6400) {
                            coor = CORNER_COOR.LEFT_TOP;
                        } else {
                            leftTop = 6400;
                        }
                        if (leftBottom < leftTop) {
                            coor = CORNER_COOR.LEFT_BOTTOM;
                        } else {
                            leftBottom = leftTop;
                        }
                        if (rightTop < leftBottom) {
                            coor = CORNER_COOR.RIGHT_TOP;
                        } else {
                            rightTop = leftBottom;
                        }
                        if (rightBottom < rightTop) {
                            coor = CORNER_COOR.RIGHT_BOOTOM;
                        } else {
                            rightBottom = rightTop;
                        }
                        // The center competes with the corners, so a touch within 80 pixels of the
                        // middle, and closer to it than to any corner, grabs the whole region.
                        if (center < rightBottom) {
                            coor = CORNER_COOR.CENTER_REGION;
                        } else {
                            center = rightBottom;
                        }
                        // Edges are tried only when no corner or the center won, and by then
                        // center holds the 6400 cap, so an edge also has to be within 80 pixels.
                        // E.g. a touch at (200,102) in the region above misses every corner and
                        // the center (9604), but gives topEdge 4, so TOP wins.
                        if (coor == CORNER_COOR.REGION) {
                            if (topEdge < center) {
                                coor = CORNER_COOR.TOP;
                            } else {
                                topEdge = center;
                            }
                            if (bottomEdge < topEdge) {
                                coor = CORNER_COOR.BOTTOM;
                            } else {
                                bottomEdge = topEdge;
                            }
                            if (leftEdge < bottomEdge) {
                                coor = CORNER_COOR.LEFT;
                            } else {
                                leftEdge = bottomEdge;
                            }
                            if (rightEdge < leftEdge) {
                                coor = CORNER_COOR.RIGHT;
                            }
                            // A touch inside the region but far from every handle still drags the
                            // whole region. A touch outside everything stays REGION, so the
                            // gesture changes nothing.
                            if (coor == CORNER_COOR.REGION && x > corner.left && x < corner.right
                                    && y > corner.top && y < corner.bottom) {
                                coor = CORNER_COOR.CENTER_REGION;
                            }
                        }
                        shield.touchedCorner = coor;
                        // onAdjustStart fires only when a handle was grabbed, matching the same
                        // test guarding onAdjusting and onAdjustFinished.
                        if (shield.touchedCorner != CORNER_COOR.REGION) {
                            shield.adjustListener.onAdjustStart();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    LogUtils.i(SuperiorHighlightShield.TAG,
                            " IxbeTo_IxbeToEmotionalRecognition User Up From Screen!!!");
                    if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.emotionSelectListener)
                            && shield.hasMoved) {
                        LogUtils.i(SuperiorHighlightShield.TAG, "Up mFrozenState:" + shield.mFrozenState);
                    }
                    // Clearing the gesture state lets the next down start fresh: touchedCorner
                    // goes back to REGION so stray moves change nothing, and moves are enabled
                    // again.
                    shield.hasMoved = false;
                    if (shield.touchedCorner != CORNER_COOR.REGION) {
                        shield.adjustListener.onAdjustFinished(shield.cornerCoordinate);
                    }
                    shield.touchedCorner = CORNER_COOR.REGION;
                    shield.moveDisabled = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (!shield.moveDisabled) {
                        float x = event.getX();
                        float y = event.getY();
                        // Stops the parent from taking over the gesture, e.g. as a scroll, while
                        // the region is being dragged.
                        shield.getParent().requestDisallowInterceptTouchEvent(true);
                        // A move rejected by isMoveValid leaves lastTouch unchanged, so the next
                        // accepted move measures dx and dy from the last accepted point.
                        if (!SuperiorHighlightShield.isMoveValid(x, y, shield.lastTouchX, shield.lastTouchY)) {
                            return false;
                        }
                        // dx and dy are used only for CENTER_REGION; the handle cases place the
                        // edge at the finger instead of shifting it.
                        float dx = x - shield.lastTouchX;
                        float dy = y - shield.lastTouchY;
                        if (shield.cornerCoordinate == null) {
                            LogUtils.e(SuperiorHighlightShield.TAG, "HighShield Rect Move Failure!");
                        } else {
                            int left = shield.cornerCoordinate.left;
                            int top = shield.cornerCoordinate.top;
                            int right = shield.cornerCoordinate.right;
                            int bottom = shield.cornerCoordinate.bottom;
                            // The shield's own size bounds the region: right and bottom are
                            // clamped to it, and left and top to 0.
                            int shieldHeight = shield.getBottom() - shield.getTop() + 0;
                            int shieldWidth = shield.getRight() - shield.getLeft() + 0;
                            // A side moves only if the region stays at least minRegionSize wide
                            // and tall; otherwise that side keeps its value, so the region never
                            // inverts.
                            int minSize = shield.minRegionSize;
                            // Carries the bottom result out of the switch; every branch assigns
                            // it, using the old bottom when it does not change.
                            int newBottom;
                            switch (shield.touchedCorner) {
                                // E.g. with right 300 and minSize 50, dragging the left-top handle
                                // to x 260 leaves left unchanged, x 240 sets left to 240, and x
                                // -10 sets it to 0.
                                case LEFT_TOP:
                                    if (x <= right - minSize) {
                                        left = x < 0.0F ? 0 : (int) x;
                                    }
                                    if (y <= bottom - minSize) {
                                        top = y < 0.0F ? 0 : (int) y;
                                    }
                                    newBottom = bottom;
                                    break;
                                case LEFT_BOTTOM:
                                    if (x <= right - minSize) {
                                        left = x < 0.0F ? 0 : (int) x;
                                    }
                                    if (y >= minSize + top) {
                                        newBottom = y > shieldHeight ? shieldHeight : (int) y;
                                        break;
                                    }
                                    newBottom = bottom;
                                    break;
                                case RIGHT_TOP:
                                    if (y <= bottom - minSize) {
                                        top = y < 0.0F ? 0 : (int) y;
                                    }
                                    if (x >= minSize + left) {
                                        right = x > shieldWidth ? shieldWidth : (int) x;
                                    }
                                    newBottom = bottom;
                                    break;
                                case RIGHT_BOOTOM:
                                    if (x >= minSize + left) {
                                        right = x > shieldWidth ? shieldWidth : (int) x;
                                    }
                                    if (y >= minSize + top) {
                                        newBottom = y > shieldHeight ? shieldHeight : (int) y;
                                        break;
                                    }
                                    newBottom = bottom;
                                    break;
                                case TOP:
                                    if (y <= bottom - minSize) {
                                        top = y < 0.0F ? 0 : (int) y;
                                    }
                                    newBottom = bottom;
                                    break;
                                case BOTTOM:
                                    if (y >= minSize + top) {
                                        newBottom = y > shieldHeight ? shieldHeight : (int) y;
                                        break;
                                    }
                                    newBottom = bottom;
                                    break;
                                case LEFT:
                                    if (x <= right - minSize) {
                                        left = x < 0.0F ? 0 : (int) x;
                                    }
                                    newBottom = bottom;
                                    break;
                                case RIGHT:
                                    if (x >= minSize + left) {
                                        right = x > shieldWidth ? shieldWidth : (int) x;
                                    }
                                    newBottom = bottom;
                                    break;
                                case CENTER_REGION: {
                                    // move the whole region, or only along the axes that stay inside
                                    if (left + dx >= 0.0F && left + dx <= right - minSize && top + dy >= 0.0F
                                            && top + dy <= bottom - minSize && right + dx >= left + minSize
                                            && right + dx <= shieldWidth
                                            && bottom + dy >= minSize + top
                                            && bottom + dy <= shieldHeight) {
                                        left = (int) (left + dx);
                                        top = (int) (top + dy);
                                        right = (int) (right + dx);
                                        newBottom = (int) (bottom + dy);
                                        break;
                                    }
                                    // Used when the full move would leave the bounds: the
                                    // horizontal shift applies if left and right both stay inside,
                                    // and the vertical shift is tested separately, so the region
                                    // slides along a wall. E.g. with left 0, dx -5 and dy 10, only
                                    // the vertical part is applied.
                                    if (left + dx >= 0.0F && right + dx <= shieldWidth) {
                                        left = (int) (left + dx);
                                        right = (int) (right + dx);
                                    }
                                    if (top + dy >= 0.0F && bottom + dy <= shieldHeight) {
                                        top = (int) (top + dy);
                                        newBottom = (int) (bottom + dy);
                                        break;
                                    }
                                    newBottom = bottom;
                                    break;
                                }
                                default:
                                    newBottom = bottom;
                                    break;
                            }
                            // Writes all four sides at once, then asks the shield to redraw.
                            shield.cornerCoordinate.set(left, top, right, newBottom);
                            shield.invalidate();
                        }
                        if (shield.touchedCorner != CORNER_COOR.REGION) {
                            shield.adjustListener.onAdjusting();
                        }
                        // hasMoved and the last touch point update after every accepted move, even
                        // when no handle is grabbed.
                        shield.hasMoved = true;
                        shield.lastTouchX = x;
                        shield.lastTouchY = y;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public final void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early, changing nothing, when the photo view or bitmap is null. Otherwise it should
     * follow setRectRegions, whose selection rect supplies the photo size.
     */
    public void setPhotoView(Bitmap bitmap) {
        if (LogUtils.isNull(TAG, photoView) || LogUtils.isNull(TAG, bitmap)) {
            return;
        }

        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(VISIBLE);

        if (LogUtils.isNull(TAG, bitmap)) {
            LogUtils.d(TAG, "The Screen shots is null!!!");
        } else if (LogUtils.isNull(TAG, selectRect)) {
            LogUtils.d(TAG, "Rect Select View is not assigned!!!");
        } else {
            // The selection is compared with the display, keeping the larger of the two ratios;
            // e.g. a 540x1200 selection on a 1080x2400 display gives 0.5 for both.
            final int rectH = selectRect.bottom - selectRect.top;
            final int rectW = selectRect.right - selectRect.left;
            final int screenWidth = ConfigUtils.getDisplayWidth(mContext);
            final int screenHeight = ConfigUtils.getDisplayHeight(mContext);
            final float fitScaleX = (float) rectW / (float) screenWidth;
            final float fitScaleY = (float) rectH / (float) screenHeight;

            // 处理选择框大小与屏幕的大小的比例系数
            if (fitScaleX > fitScaleY) {
                scale = fitScaleX;
            } else {
                scale = fitScaleY;
            }

            if (scale < 1.0f) {
                scale = 1.0f;
            }
            scale = 1.0f;

            // Because scale ends at 1.0, the photo and shield take the selection's own size, e.g.
            // 540x1200.
            photoHeight = (int) ((float) rectH / scale);
            photoWidth = (int) ((float) rectW / scale);

            // Copies the computed size into the photo view's size info when it has one.
            if (!LogUtils.isNull(SuperiorPhotoView.TAG, photoView.photoSizeInfo)) {
                PhotoSizeInfo sizeInfo = photoView.photoSizeInfo;
                sizeInfo.photoHeight = photoHeight;
                sizeInfo.photoWidth = photoWidth;
            }
        }

        if (!LogUtils.isNull(TAG, highlightShield)) {
            // The shield gets the photo's size, so region coordinates match photo pixels.
            final FrameLayout.LayoutParams layoutParam = (LayoutParams) highlightShield.getLayoutParams();
            layoutParam.height = photoHeight;
            layoutParam.width = photoWidth;
            highlightShield.setLayoutParams(layoutParam);
            SuperiorHighlightShield shield = highlightShield;
            // Each previous-frame rect is mapped through this scaler before a region is built from
            // it; with scale 1.0 the factor is 1.
            shield.rectScaler = new RectScaler(1.0F / scale, shield.selectRect);
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.selectRect)) {
                shield.ixbeToRect = shield.rectScaler.scale(shield.selectRect);
            }
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.commodityPrevRect)) {
                // The commodity frame becomes a commodity region, while the OCR frame and the
                // second frame are both built as OCR regions.
                shield.commodityRegion = shield.createEmotionRegion(photoWidth, photoHeight,
                        shield.rectScaler.scale(shield.commodityPrevRect), EMOTION_TYPE.EMOTION_COMMODITY);
            }
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.ocrPrevRect)) {
                shield.ocrRegion = shield.createEmotionRegion(photoWidth, photoHeight,
                        shield.rectScaler.scale(shield.ocrPrevRect), EMOTION_TYPE.EMOTION_OCR);
            }
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.secondPrevRect)) {
                shield.secondRegion = shield.createEmotionRegion(photoWidth, photoHeight,
                        shield.rectScaler.scale(shield.secondPrevRect), EMOTION_TYPE.EMOTION_OCR);
            }
            // The corner coordinate is set from ixbeToRect first, so the observer receives the
            // initialized region.
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.ixbeToRect)) {
                Log.e(SuperiorHighlightShield.TAG, "initIxbeToRectRegion: " + shield.ixbeToRect.toString());
                shield.setCornerCoordinate(shield.ixbeToRect.left, shield.ixbeToRect.top,
                        shield.ixbeToRect.right, shield.ixbeToRect.bottom);
                shield.regionObserver.onRegionInitialized(shield.cornerCoordinate);
            }
        }

        // Centering offsets of the photo on the screen, later subtracted from touches; e.g. a
        // 1080x2340 screen and a 540x1200 photo give offsetX 270 and offsetY 570.
        final int bWidth = photoWidth;
        final int bHeight = photoHeight;
        final int sHeight = DeviceUtils.getScreenHeight(mContext);
        final int sWidth = DeviceUtils.getScreenWidth(mContext);
        LogUtils.d(TAG, "startScaleAnimation sh=" + sHeight + ", sw=" + sWidth + ", bh=" + bHeight + ", bw=" + bWidth);

        offsetX = (sWidth > bWidth) ? (sWidth - bWidth) / 2 : 0;
        offsetY = (sHeight > bHeight) ?  (sHeight - bHeight) / 2 : 0;
    }

    /**
     * Codes in the first group reach the shield unchanged, 2 and 3 both become 2, 5 stays 5, and
     * any other code is ignored.
     */
    public final void updateHighlightState(int type) {
        switch (type) {
            case 0:
            case 1:
            case 10:
            case 50:
            case 51:
            case 52:
            case 53:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                highlightShield.setRecognitionState(type);
                break;
            case 2:
            case 3:
                if (!LogUtils.isNull(TAG, highlightShield)) {
                    highlightShield.setRecognitionState(2);
                }
                break;
            case 5:
                if (!LogUtils.isNull(TAG, highlightShield)) {
                    highlightShield.setRecognitionState(5);
                }
                break;
            default:
                break;
        }
    }

    public static void goBack() {

    }

    public static void clearState() {

    }

    /**
     * Action 0 scrolls up from top 0 to reveal the region, 1 scrolls back to top 0, and 2 does
     * whichever of the two applies from the current position. Any other action only stops the
     * running animation, and nothing scrolls when the shield is missing.
     */
    public final void smoothScrollTo(int action, int time) {
        // Stops the running scroll so two animations never compete for the view's top.
        mScroller.abortAnimation();

        // Panel height depends on whether recognition types exist; the AR layout's height and top
        // margin are added when that layout is shown.
        final int bottomHeight = ConfigUtils.getBasalPageHeight(mContext, !hasRecoTypes());
        int transitHeight = 0;
        if (TranslationUtils.isArLayoutShown(TranslationUtils.getTranslationState())) {
            transitHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ixbeto_translation_arlayout_height)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.ixbeto_translation_arlayout_margin_top);
        }
        // Adding scrollOffset to getBottom() undoes the last chosen scroll; the panel's top is
        // that bottom minus the panel heights.
        final int basalPageTop = getBottom() + scrollOffset - bottomHeight - transitHeight;
        if (!LogUtils.isNull(TAG, highlightShield)) {
            final int highlightShieldTopHeight = highlightShield.getTop() +
                    highlightShield.getCornerCoordinate().top;
            final int regionHeight = highlightShield.getCornerCoordinate().bottom
                    - highlightShield.getCornerCoordinate().top;
            // 高亮区域 3/4
            final int highlightShieldPartTop = (int) (highlightShieldTopHeight + (regionHeight * 3 / 4) + 0.5);
            // Positive when the point three quarters down the region lies below the panel top;
            // e.g. a region top at 300 with height 400 and a panel top at 500 give partTop 600 and
            // an overlap of 100.
            final int highlightShieldToBasal = highlightShieldPartTop - basalPageTop;

            // Without recognition types the limit is 0, so actions 0 and 2 end at top 0. With
            // them, the page never scrolls the region's top above the page's unscrolled top.
            int topHeight = hasRecoTypes() ? highlightShieldTopHeight : 0;

            LogUtils.d(TAG, "onSmoothScrollTo action=" + action + ", basalPageHeight=" + bottomHeight
                                + ", getBottom()=" + (getBottom() + scrollOffset) + ", basalPageTop=" + basalPageTop
                                + ", highlightShieldTop=" + topHeight
                                + ", highlightShieldPartTop=" + highlightShieldPartTop
                                + ", highlightShieldToBasal=" + highlightShieldToBasal
                                + ", arLayoutHeight=" + transitHeight);

            switch (action) {
                case 0:
                    if (basalPageTop < highlightShieldPartTop) {
                        // scrollOffset becomes the smaller of the overlap and that limit; with the
                        // numbers above and topHeight 300 it is 100, and the scroll runs from 0 to
                        // -100.
                        scrollOffset = topHeight >= highlightShieldToBasal
                                ? highlightShieldToBasal : topHeight;
                        mScroller.startScroll(0, 0, 0, -scrollOffset, time);
                        postInvalidateOnAnimation();
                    }
                    break;
                case 1:
                    if (getTop() < 0) {
                        scrollOffset = 0;
                        // Runs from the current negative top back to 0.
                        mScroller.startScroll(0, getTop(), 0, -getTop(), time);
                        postInvalidateOnAnimation();
                    }
                    break;
                case 2:
                    if (basalPageTop < highlightShieldPartTop) {
                        scrollOffset = topHeight >= highlightShieldToBasal
                                ? highlightShieldToBasal : topHeight;
                        // Starting at the current top with a delta of -(scrollOffset + top) ends
                        // at -scrollOffset wherever the page is now; e.g. top -40 with offset 100
                        // runs from -40 to -100.
                        final int finalShield = scrollOffset + getTop();
                        mScroller.startScroll(0, getTop(), 0, -finalShield, time);
                        postInvalidateOnAnimation();
                    } else if (getTop() < 0) {
                        scrollOffset = 0;
                        mScroller.startScroll(0, getTop(), 0, -getTop(), time);
                        postInvalidateOnAnimation();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame moves the view so its top equals the scroller's current Y, and keeps asking
        // for frames until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            final boolean keepGoingAnimation = !mScroller.isFinished();
            final int currentY = mScroller.getCurrY();
            LogUtils.d(TAG, "performDrag currY=" + currentY
                                + ", getTop=" + getTop());

            if (currentY != getTop()) {
                offsetTopAndBottom(currentY - getTop());
                postInvalidateOnAnimation();
            }

            if (keepGoingAnimation) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout puts the view back at its laid-out position, so the stored scroll is re-applied
        // to keep the page where smoothScrollTo left it.
        offsetTopAndBottom(-scrollOffset);
    }

    /**
     * Only forwards the type to the state listener; the page itself changes no view here.
     */
    public final void hideTabletAlpha(EMOTION_TYPE type) {
        LogUtils.i(TAG, "startHideTabletAlphaAnimation type is " + type);
        if (!LogUtils.isNull(TAG, stateListener)) {
            stateListener.onHideTabletAlpha(type);
        }
    }

    /**
     * With recognition types, it drops the cached region stored under the current emotion type and
     * region tag, then shows that type again with the type count. Without them, it tells the
     * select listener there is no region, reporting EMOTION_OCR.
     */
    public final void resetHighlightState() {
        if (LogUtils.isNull(TAG, highlightShield)) {
            return;
        }

        if (hasRecoTypes()) {
            SuperiorHighlightShield shield = highlightShield;
            final int count = emotionTypes.size();
            RegionCache regionCache = shield.regionCache;
            String key = RegionCache.buildKey(shield.currentEmotionType, shield.regionTag);
            if (!StringUtils.isEmpty(key) && regionCache.regionMap.containsKey(key)) {
                regionCache.regionMap.remove(key);
            }
            shield.showEmotionType(shield.currentEmotionType, count);
        } else {
            SuperiorHighlightShield shield = highlightShield;
            if (shield.emotionSelectListener != null) {
                shield.emotionSelectListener.onEmotionSelected(null, EMOTION_TYPE.EMOTION_OCR);
            }
        }
    }

    /**
     * setEmotionRecoType has to be called first, since the type count comes from emotionTypes.
     */
    public final void onEmotionTypeChanged(EMOTION_TYPE type) {
        if (LogUtils.isNull(TAG, highlightShield)) {
            return;
        }

        highlightShield.showEmotionType(type, emotionTypes.size());
    }

    /**
     * Call before setPhotoView: this stores the selection it reads and hands the selection and
     * frames to the photo view and shield. setPhotoView builds no region for a frame that is null.
     */
    public final void setRectRegions(Rect selectView, Rect ocrFrame,
                               Rect commodityFrame, Rect secondFrame) {
        selectRect = selectView;
        photoView.setRectRegion(selectView);
        if (!LogUtils.isNull(TAG, highlightShield)) {
            SuperiorHighlightShield shield = highlightShield;
            shield.selectRect = selectView;
            shield.ocrPrevRect = ocrFrame;
            shield.commodityPrevRect = commodityFrame;
            shield.secondPrevRect = secondFrame;
        }
    }

    public void setEmotionRecoType(ArrayList<EMOTION_TYPE> types) {
        emotionTypes = types;
    }

    /**
     * True for more than one type, or for a single type that is EMOTION_COMMODITY; null, empty or
     * one other type gives false. E.g. [EMOTION_OCR] is false and [EMOTION_OCR, EMOTION_COMMODITY]
     * is true.
     */
    public final boolean hasRecoTypes() {
        if (emotionTypes == null || emotionTypes.size() <= 0) {
            return false;
        }
        return (emotionTypes.size() > 1) || (emotionTypes.get(0) == EMOTION_TYPE.EMOTION_COMMODITY);
    }
}
