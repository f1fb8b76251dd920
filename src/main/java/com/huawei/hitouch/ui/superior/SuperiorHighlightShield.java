/*
 * Draws a full-view mask with one highlighted rectangle that animates toward the current
 * selection, and passes each selection on in action-layer coordinates. Selection rects arrive
 * through notifySelection or applyEmotionType. They are checked for repeats in emotionRectStore,
 * then mapped by rectScaler (commodity) or ocrRectMapper (OCR), cached in the commodity and OCR
 * rect fields, and sent to viewGroupListener. applyEmotionType and onFrozenStateChanged move
 * cornerCoordinate, and onDraw animates the highlight from the renderer's last coordinate to it.
 * onAttachedToWindow creates the timer; onDetachedFromWindow cancels it, stops the animator and
 * releases the store.
 */
package com.huawei.hitouch.ui.superior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hitouch.IxbeToService;
import com.huawei.hitouch.R;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult.EMOTION_TYPE;
import com.huawei.hitouch.ui.superior.selection.CornerCoordinate;
import com.huawei.hitouch.ui.superior.selection.EmotionRectStore;
import com.huawei.hitouch.ui.superior.selection.OcrRectMapper;
import com.huawei.hitouch.ui.superior.selection.RectScaler;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.ConfigUtils;
import com.huawei.hitouch.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DrawAllocation")
public class SuperiorHighlightShield extends ImageView {
    public static final String TAG = SuperiorHighlightShield.class.getSimpleName();
    /**
     * Padding of 2 dp that computeHighlightRect adds to each edge of an OCR rect on an axis it
     * does not grow to the minimum, when that edge has room.
     */
    private static final int edgePadding = ActivityUtils.dpToPx(2.0f);
    public float downX;
    public float downY;
    /**
     * Cancelled and cleared on detach.
     */
    private TimerTask hideTask;
    public OnViewGroupListener viewGroupListener;
    public Rect frameRect;
    /**
     * The previous OCR and commodity rects act as gates. notifySelection writes an OCR result into
     * ocrRect only while ocrPrevRect is set, and otherwise into ocrSecondRect only while
     * ocrSecondPrevRect is set. applyEmotionType acts on a rect pair only when both members are
     * non-null.
     */
    public Rect ocrPrevRect;
    public Rect commodityPrevRect;
    public Rect ocrSecondPrevRect;
    /**
     * Latest rects in the incoming ixbeto coordinate space. notifySelection caches them only when
     * a viewGroupListener is set, and applyEmotionType and onFrozenStateChanged copy them into
     * cornerCoordinate.
     */
    public Rect ocrRect;
    public Rect ocrSecondRect;
    public Rect commodityRect;
    /**
     * Rect that the first commodity applyEmotionType call sends in place of commodityRect.
     */
    public Rect commodityPendingRect;
    public int viewWidth;
    public int viewHeight;
    public OcrRectMapper ocrRectMapper;
    public RectScaler rectScaler;
    public OnChangeSelectAreaListener selectAreaListener;
    private Timer timer;
    /**
     * Target of the highlight animation, read by onDraw; setCornerCoordinates replaces it with a
     * new object each time.
     */
    public CornerCoordinate cornerCoordinate = new CornerCoordinate(0, 0, 0, 0);
    public CORNER_COOR cornerPosition = CORNER_COOR.CENTER_REGION;
    public EMOTION_TYPE emotionType = EMOTION_TYPE.EMOTION_COMMODITY;
    /**
     * While this is empty, commodity notifications skip the repeat check and store nothing in
     * emotionRectStore.
     */
    public String commodityText = "";
    /**
     * Minimum highlight sizes in pixels for commodity and OCR rects; they stay 0 unless the
     * two-argument constructor ran.
     */
    private int commodityWidth = 0;
    private int commodityHeight = 0;
    private int ocrWidth = 0;
    private int ocrHeight = 0;
    /**
     * Set and cleared by onFrozenStateChanged.
     */
    public boolean frozen = false;
    /**
     * Stays true until the first applyEmotionType call that passes its null checks. That call
     * reports the commodity corners and, for commodity, sends commodityPendingRect. Both branches
     * share this flag, so the report is made once for either type.
     */
    private boolean firstCommodityReport = true;
    public boolean hasSelection = false;
    public boolean dragging = false;
    /**
     * Cleared on the first OCR apply, which starts the animation from a small rect in the middle
     * of the mapped selection.
     */
    public boolean firstOcrReport = true;
    public int cornerMargin;
    public HighlightRenderer highlightRenderer;
    public EmotionRectStore emotionRectStore;

    public SuperiorHighlightShield(Context context) {
        super(context);
    }

    /**
     * Sets up the pixel sizes, the rect store and the renderer. The one- and three-argument
     * constructors leave these fields null or 0. The renderer gets the initial cornerCoordinate
     * object and the info icon bitmap.
     */
    public SuperiorHighlightShield(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.commodityWidth = ActivityUtils.dpToPx(120.0f);
        this.commodityHeight = ActivityUtils.dpToPx(120.0f);
        this.ocrWidth = ActivityUtils.dpToPx(120.0f);
        this.ocrHeight = ActivityUtils.dpToPx(30.0f);
        this.cornerMargin = ActivityUtils.dpToPx(20.0f);
        this.emotionRectStore = new EmotionRectStore();
        Bitmap infoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.tips_info);
        this.highlightRenderer = new HighlightRenderer(this, this.cornerCoordinate, infoIcon);
    }

    public SuperiorHighlightShield(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnChangeSelectAreaListener(OnChangeSelectAreaListener listener) {
        this.selectAreaListener = listener;
    }

    public void setOnViewGroupListener(OnViewGroupListener viewGroupListener) {
        this.viewGroupListener = viewGroupListener;
    }

    /**
     * Maps a selection rect to action coordinates and hands it to viewGroupListener together with
     * type. The mapping is chosen by the emotionType field, not by type, and for any other
     * emotionType the action rect stays empty. Returns false when the rect repeats the stored one,
     * when the needed scaler or mapper is null, or when no listener is set; returns true after the
     * listener was called.
     */
    public boolean notifySelection(Rect ixbetoRect, EMOTION_TYPE type) {
        boolean refresh;

        if (type == EMOTION_TYPE.EMOTION_OCR) {
            String key = EmotionRectStore.buildKey(EMOTION_TYPE.EMOTION_OCR, null);
            // An OCR rect equal to the one stored under the OCR key is a repeat, so nothing is
            // mapped, cached or sent.
            if (this.emotionRectStore.isSameRect(key, ixbetoRect)) {
                return false;
            }
            this.emotionRectStore.putRect(EmotionRectStore.buildKey(this.emotionType, null), ixbetoRect);
        } else if (type == EMOTION_TYPE.EMOTION_COMMODITY && !TextUtils.isEmpty(this.commodityText)) {
            String key = EmotionRectStore.buildKey(this.emotionType, this.commodityText);
            // With commodityText set, a rect equal to the one stored under the key for that text
            // is dropped as a repeat.
            if (this.emotionRectStore.isSameRect(key, ixbetoRect)) {
                return false;
            }
            EmotionRectStore store = this.emotionRectStore;
            store.rectMap.put("commodity_vall", ixbetoRect);
            store.rectMap.put("commodity_taobao", ixbetoRect);
            store.rectMap.put("commodity_visenze", ixbetoRect);
        }

        LogUtils.i(TAG, "ixbeto left:" + ixbetoRect.left + "; top:" + ixbetoRect.top + "; right:" + ixbetoRect.right + "; bottom:" + ixbetoRect.bottom);

        Rect actionRect = new Rect(0, 0, 0, 0);
        boolean isCommodity = this.emotionType == EMOTION_TYPE.EMOTION_COMMODITY;
        if (isCommodity) {
            // A null scaler ends the call with false before the listener is reached.
            if (LogUtils.isNull(TAG, this.rectScaler)) {
                return false;
            }
            RectScaler scaler = this.rectScaler;
            if (LogUtils.isNull(RectScaler.TAG, ixbetoRect)) {
                actionRect = new Rect(0, 0, 0, 0);
            } else if (scaler.scale <= 0.0f) {
                actionRect = new Rect(0, 0, 0, 0);
            } else {
                // With scale 2.0 and ixbeto left 301, the action left is 150, because the int
                // cast truncates toward zero.
                int left = (int) (ixbetoRect.left / scaler.scale);
                int top = (int) (ixbetoRect.top / scaler.scale);
                int right = (int) (ixbetoRect.right / scaler.scale);
                int bottom = (int) (ixbetoRect.bottom / scaler.scale);
                actionRect = new Rect(left, top, right, bottom);
                LogUtils.i(RectScaler.TAG, "Rect, left:" + left + "; top:" + top + "; right:" + right + "; bottom:" + bottom);
            }
        }

        boolean isOcr = this.emotionType == EMOTION_TYPE.EMOTION_OCR;
        if (isOcr) {
            // Without an ocrRectMapper the call returns false and sends nothing.
            if (LogUtils.isNull(TAG, this.ocrRectMapper)) {
                return false;
            }
            actionRect = this.ocrRectMapper.toActionRect(ixbetoRect);
        }

        LogUtils.i(TAG, "acion left:" + actionRect.left + "; top:" + actionRect.top + "; right:" + actionRect.right + "; bottom:" + actionRect.bottom);
        // The rect fields are updated only when a listener is present, so with no listener
        // applyEmotionType and onFrozenStateChanged keep using older rects.
        if (this.viewGroupListener != null) {
            switch (this.emotionType) {
                case EMOTION_COMMODITY:
                    this.commodityRect = ixbetoRect;
                    break;
                case EMOTION_OCR:
                    // An OCR rect fills the first slot while ocrPrevRect is set, otherwise the
                    // second slot while ocrSecondPrevRect is set, otherwise neither; it is sent to
                    // the listener in every case.
                    if (!LogUtils.isNull(TAG, this.ocrPrevRect)) {
                        this.ocrRect = ixbetoRect;
                    } else if (!LogUtils.isNull(TAG, this.ocrSecondPrevRect)) {
                        this.ocrSecondRect = ixbetoRect;
                    }
                    break;
                default:
                    break;
            }
            this.viewGroupListener.onSelectArea(actionRect, type);
            refresh = true;
        } else {
            refresh = false;
        }
        return refresh;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow, which cancels this timer and sets it to null.
        this.timer = new Timer();
    }

    /**
     * True when either axis moved by 0.1 or more. Example: (10.05, 5) against (10, 5) is false,
     * and (10.2, 5) against (10, 5) is true.
     */
    public static boolean isPositionChanged(float x, float y, float prevX, float prevY) {
        return !(Math.abs(x - prevX) < 0.1f && Math.abs(y - prevY) < 0.1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.cornerCoordinate != null) {
            HighlightRenderer renderer = this.highlightRenderer;
            CornerCoordinate targetCoord = this.cornerCoordinate;
            // The offscreen bitmap is created once at the size of the first canvas and reused for
            // later frames.
            if (renderer.cacheCanvas == null) {
                renderer.cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                renderer.cacheCanvas = new Canvas(renderer.cacheBitmap);
            }
            boolean animating = false;
            // With no last coordinate, the animator is not stepped and its current value is drawn
            // as it is.
            if (!LogUtils.isNull(HighlightRenderer.TAG, renderer.lastCoordinate)) {
                renderer.animator.setCoordinates(renderer.lastCoordinate, targetCoord);
                animating = renderer.animator.update(SystemClock.uptimeMillis());
            }
            Rect currentRect = renderer.animator.current.toRect();
            RectF reportRect = new RectF((float) currentRect.left, (float) currentRect.top, (float) currentRect.right, (float) currentRect.bottom);
            Rect screenBounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            if (!(renderer.cacheCanvas == null)) {
                // Each frame clears the cache, paints maskPaint over the whole canvas, then draws
                // the highlight and border on the current animated rect. The clear keeps the
                // previous frame's highlight from showing through.
                renderer.cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                renderer.cacheCanvas.drawRect(screenBounds, renderer.maskPaint);
                renderer.cacheCanvas.drawRect(reportRect, renderer.highlightPaint);
                renderer.border.draw(renderer.cacheCanvas, renderer.animator.current.toRect());
            }
            canvas.drawBitmap(renderer.cacheBitmap, 0.0f, 0.0f, null);
            // While the animator reports more frames, the view redraws itself. Once it is done,
            // the target becomes the last coordinate, so the next change animates from here.
            if (animating) {
                renderer.hostView.invalidate();
            } else {
                renderer.lastCoordinate = targetCoord;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer and the hide task, stops the animator and releases the stored rects;
        // each step is skipped when its object is null.
        super.onDetachedFromWindow();
        if (!LogUtils.isNull(TAG, this.timer)) {
            this.timer.cancel();
            this.timer = null;
        }
        if (!LogUtils.isNull(TAG, this.highlightRenderer) && !LogUtils.isNull(HighlightRenderer.TAG, this.highlightRenderer.animator)) {
            this.highlightRenderer.animator.stop();
        }
        if (!LogUtils.isNull(TAG, this.emotionRectStore)) {
            this.emotionRectStore.release();
        }
        if (!LogUtils.isNull(TAG, this.hideTask)) {
            this.hideTask.cancel();
            this.hideTask = null;
        }
    }

    /**
     * Creates a new CornerCoordinate instead of changing the old one, so an object the renderer
     * holds as lastCoordinate keeps the old values to animate from. It does not redraw; callers
     * invalidate.
     */
    public void setCornerCoordinates(int left, int top, int right, int bottom) {
        this.cornerCoordinate = new CornerCoordinate(left, top, right, bottom);
        CornerCoordinate corner = this.cornerCoordinate;
        getLeft();
        getTop();
        getRight();
        getBottom();
    }

    /**
     * Changes only the type that notifySelection uses for its mapping and key choice; nothing is
     * redrawn or sent.
     */
    public void setCurrentEmotionType(EMOTION_TYPE type) {
        this.emotionType = type;
    }

    /**
     * Grows a rect that is smaller than the minimum size for its type to that size. The new rect
     * is centred on the original, then shifted back inside 0..screen. For example, with
     * commodityHeight 360, screenHeight 2000, and a ixbeto top of 10 and bottom of 50, the centre
     * is 30. That gives -150..210, which is shifted to 0..360. The centre is computed as top/2 +
     * bottom/2, so odd bounds can come out 1 below the true midpoint (11 and 51 give 30, not 31).
     * Unknown types return an empty rect.
     */
    public Rect computeHighlightRect(int screenWidth, int screenHeight, Rect ixbetoRect, EMOTION_TYPE type) {
        Rect targetRect;
        int width = ixbetoRect.right - ixbetoRect.left;
        int height = ixbetoRect.bottom - ixbetoRect.top;
        int left = ixbetoRect.left;
        int top = ixbetoRect.top;
        int right = ixbetoRect.right;
        int bottom = ixbetoRect.bottom;
        Rect resultRect = new Rect(0, 0, 0, 0);

        switch (type) {
            case EMOTION_COMMODITY:
                // Growing only happens when the minimum fits on screen. Otherwise the edges keep
                // the ixbeto values until the later block below.
                if (height < this.commodityHeight && this.commodityHeight < screenHeight) {
                    top = (ixbetoRect.top / 2 + ixbetoRect.bottom / 2) - (this.commodityHeight / 2);
                    bottom = (ixbetoRect.top / 2 + ixbetoRect.bottom / 2) + (this.commodityHeight / 2);
                    if (top < 0) {
                        bottom -= top;
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                        }
                        top = 0;
                    }
                    // Lower-edge case: with commodityHeight 360, screenHeight 2000 and a centre of
                    // 1950, the span 1770..2130 moves up by 130 to 1640..2000.
                    if (bottom > screenHeight) {
                        int offset = bottom - screenHeight;
                        top -= offset;
                        if (top < 0) {
                            top = 0;
                        }
                        bottom = screenHeight;
                    }
                }
                // Width follows the same grow, centre and shift steps as height, against
                // screenWidth.
                if (width < this.commodityWidth && this.commodityWidth < screenWidth) {
                    left = (ixbetoRect.left / 2 + ixbetoRect.right / 2) - (this.commodityWidth / 2);
                    right = (ixbetoRect.left / 2 + ixbetoRect.right / 2) + (this.commodityWidth / 2);
                    if (left < 0) {
                        right -= left;
                        if (right > screenWidth) {
                            right = screenWidth;
                        }
                        left = 0;
                    }
                    if (right > screenWidth) {
                        int offset = right - screenWidth;
                        left -= offset;
                        if (left < 0) {
                            left = 0;
                        }
                        right = screenWidth;
                    }
                }
                // When the minimum is larger than the screen, the span is one screen size around
                // the ixbeto centre. It is not clamped, so it can extend past 0 or the screen
                // edge.
                if (this.commodityHeight > screenHeight) {
                    top = ((ixbetoRect.top / 2 + ixbetoRect.bottom / 2) - (screenHeight / 2)) ;
                    bottom = ((ixbetoRect.top / 2 + ixbetoRect.bottom / 2) + (screenHeight / 2)) ;
                }
                if (this.commodityWidth > screenWidth) {
                    left = ((left / 2 + right / 2) - (screenWidth / 2)) ;
                    right = ((ixbetoRect.left / 2 + ixbetoRect.right / 2) + (screenWidth / 2)) ;
                }
                resultRect.set(left, top, right, bottom);
                break;
            case EMOTION_OCR:
                // With ocrHeight 90 and a line from 500 to 530, the centre is 515 (250 + 265) and
                // the span becomes 470..560.
                if (height < this.ocrHeight && this.ocrHeight < screenHeight) {
                    top = (ixbetoRect.top / 2 + ixbetoRect.bottom / 2) - (this.ocrHeight / 2);
                    bottom = (ixbetoRect.top / 2 + ixbetoRect.bottom / 2) + (this.ocrHeight / 2);
                    if (top < 0) {
                        bottom -= top;
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                        }
                        top = 0;
                    }
                    if (bottom > screenHeight) {
                        int offset = bottom - screenHeight;
                        top -= offset;
                        if (top < 0) {
                            top = 0;
                        }
                        bottom = screenHeight;
                    }
                } else {
                    // When an axis is not grown, each edge moves out by edgePadding if it lies
                    // more than edgePadding inside the screen. With edgePadding 6, a top of 100
                    // becomes 94, but a top of 5 is kept.
                    if (top > edgePadding) {
                        top -= edgePadding;
                    }
                    if (bottom < screenHeight - edgePadding) {
                        bottom += edgePadding;
                    }
                }
                if (width < this.ocrWidth && this.ocrWidth < screenWidth) {
                    left = (ixbetoRect.left / 2 + ixbetoRect.right / 2) - (this.ocrWidth / 2);
                    right = (ixbetoRect.left / 2 + ixbetoRect.right / 2) + (this.ocrWidth / 2);
                    if (left < 0) {
                        right -= left;
                        if (right > screenWidth) {
                            right = screenWidth;
                        }
                        left = 0;
                    }
                    if (right > screenWidth) {
                        int offset = right - screenWidth;
                        left -= offset;
                        if (left < 0) {
                            left = 0;
                        }
                        right = screenWidth;
                    }
                } else {
                    if (left > edgePadding) {
                        left -= edgePadding;
                    }
                    if (right < screenWidth - edgePadding) {
                        right += edgePadding;
                    }
                }
                if (this.ocrHeight > screenHeight) {
                    top = (ixbetoRect.top / 2 + ixbetoRect.bottom / 2) - (screenHeight / 2);
                    bottom = (ixbetoRect.top / 2 + ixbetoRect.bottom / 2) + (screenHeight / 2);
                }
                if (this.ocrWidth > screenWidth) {
                    left = (ixbetoRect.left / 2 + ixbetoRect.right / 2) - (screenWidth / 2);
                    right = (ixbetoRect.left / 2 + ixbetoRect.right / 2) + (screenWidth / 2);
                }
                resultRect.set(left, top, right, bottom);
                break;
            default:
                break;
        }
        targetRect = resultRect;
        return targetRect;
    }

    /**
     * Switches the highlight to the cached rect for type after starting the animator; the int
     * emotionType parameter is used only to build the report type. Commodity needs commodityRect
     * and commodityPrevRect. The first such call sends commodityPendingRect and reports the
     * corners without moving the highlight, and later calls move cornerCoordinate to
     * commodityRect, send it and redraw. OCR uses the first OCR pair if it is complete, else the
     * second.
     */
    public final void applyEmotionType(EMOTION_TYPE type, int emotionType) {
        this.emotionType = type;
        HighlightRenderer renderer = this.highlightRenderer;
        if (!LogUtils.isNull(HighlightRenderer.TAG, renderer.animator)) {
            renderer.animator.start();
        }
        switch (type) {
            case EMOTION_COMMODITY:
                if (LogUtils.isNull(TAG, this.commodityRect) || LogUtils.isNull(TAG, this.commodityPrevRect)) {
                    return;
                }
                if (this.firstCommodityReport) {
                    this.firstCommodityReport = false;
                    notifySelection(this.commodityPendingRect, this.emotionType);
                    EventReporter.reportEvent(59, String.format("{source_package:%s,type:%s,point_1st_x:%d,point_1st_y:%d,point_2rd_x:%d,point_2rd_y:%d}", new Object[]{IxbeToService.getSourcePackage(), EventReporter.getReportType(this.emotionType, emotionType), Integer.valueOf(this.commodityRect.left), Integer.valueOf(this.commodityRect.top), Integer.valueOf(this.commodityRect.right), Integer.valueOf(this.commodityRect.bottom)}));
                } else {
                    setCornerCoordinates(this.commodityRect.left, this.commodityRect.top, this.commodityRect.right, this.commodityRect.bottom);
                    notifySelection(this.commodityRect, this.emotionType);
                    invalidate();
                }
                break;
            case EMOTION_OCR:
                // OCR also returns early while commodityRect is null, and the shared first-report
                // flag reports the commodity corners once here too.
                if (this.commodityRect == null) {
                    return;
                }
                if (this.firstCommodityReport) {
                    this.firstCommodityReport = false;
                    EventReporter.reportEvent(59, String.format("{source_package:%s,type:%s,point_1st_x:%d,point_1st_y:%d,point_2rd_x:%d,point_2rd_y:%d}", new Object[]{IxbeToService.getSourcePackage(), EventReporter.getReportType(this.emotionType, emotionType), Integer.valueOf(this.commodityRect.left), Integer.valueOf(this.commodityRect.top), Integer.valueOf(this.commodityRect.right), Integer.valueOf(this.commodityRect.bottom)}));
                }
                if (!LogUtils.isNull(TAG, this.ocrRect) && !LogUtils.isNull(TAG, this.ocrPrevRect)) {
                    if (this.firstOcrReport) {
                        this.firstOcrReport = false;
                        if (!LogUtils.isNull(TAG, this.ocrRectMapper)) {
                            Rect actionRect = new Rect(0, 0, 0, 0);
                            // Example: a mapped rect with left 100 and width 500 gives ex 300 and
                            // gx 400, and the vertical axis works the same way.
                            Rect actionRect2 = this.ocrRectMapper.toActionRect(this.ocrRect);
                            // Start the animation from the middle fifth of the mapped rect
                            int ex = (int) (actionRect2.width() / 5.0f * 2.0f + actionRect2.left);
                            int ey = (int) (actionRect2.height() / 5.0f * 2.0f + actionRect2.top);
                            int gx = (int) (actionRect2.width() / 5.0f * 3.0f + actionRect2.left);
                            int gy = (int) (actionRect2.height() / 5.0f * 3.0f + actionRect2.top);
                            setCornerCoordinates(ex, ey, gx, gy);
                            // The small rect is handed to the renderer as its start coordinate
                            // before the corners move to the full OCR rect below, which
                            // notifySelection then sends.
                            this.highlightRenderer.setStartCoordinate(this.cornerCoordinate);
                        }
                    }
                    setCornerCoordinates(this.ocrRect.left, this.ocrRect.top, this.ocrRect.right, this.ocrRect.bottom);
                    notifySelection(this.ocrRect, this.emotionType);
                    invalidate();
                } else if (!LogUtils.isNull(TAG, this.ocrSecondRect) && !LogUtils.isNull(TAG, this.ocrSecondPrevRect)) {
                    if (this.firstOcrReport) {
                        this.firstOcrReport = false;
                        if (!LogUtils.isNull(TAG, this.ocrRectMapper)) {
                            Rect actionRect = new Rect(0, 0, 0, 0);
                            Rect actionRect2 = this.ocrRectMapper.toActionRect(this.ocrSecondRect);
                            int ex = (int) (actionRect2.width() / 5.0f * 2.0f + actionRect2.left);
                            int ey = (int) (actionRect2.height() / 5.0f * 2.0f + actionRect2.top);
                            int gx = (int) (actionRect2.width() / 5.0f * 3.0f + actionRect2.left);
                            int gy = (int) (actionRect2.height() / 5.0f * 3.0f + actionRect2.top);
                            setCornerCoordinates(ex, ey, gx, gy);
                            this.highlightRenderer.setStartCoordinate(this.cornerCoordinate);
                        }
                    }
                    setCornerCoordinates(this.ocrSecondRect.left, this.ocrSecondRect.top, this.ocrSecondRect.right, this.ocrSecondRect.bottom);
                    notifySelection(this.ocrSecondRect, this.emotionType);
                    invalidate();
                }
                break;
            default:
                break;
        }
    }

    public final void onFrozenStateChanged(int state) {
        LogUtils.i(TAG, "Up mFrozenState:" + state + "; state:" + ConfigUtils.getStateName(state));
        // Codes 0, 1 and 51 leave frozen unchanged, 50 and 101 set it, and every other code clears
        // it. Code 2 also moves the highlight back to the cached rect for the current type,
        // restarts the animation and redraws.
        switch (state) {
            case 0:
            case 1:
            case 51:
                break;
            case 5:
            case 10:
            case 52:
            case 102:
                this.frozen = false;
                break;
            case 50:
            case 101:
                this.frozen = true;
                break;
            case 2:
            case 53:
            case 100:
            case 103:
            case 104:
                this.frozen = false;
                if (2 == state) {
                    switch (this.emotionType) {
                        case EMOTION_COMMODITY:
                            if (!LogUtils.isNull(TAG, this.commodityRect)) {
                                setCornerCoordinates(this.commodityRect.left, this.commodityRect.top, this.commodityRect.right, this.commodityRect.bottom);
                                this.highlightRenderer.restartAnimation();
                            }
                            break;
                        // For OCR the first slot wins over the second; with no cached rect the
                        // view is still redrawn.
                        case EMOTION_OCR:
                            if (!LogUtils.isNull(TAG, this.ocrRect)) {
                                setCornerCoordinates(this.ocrRect.left, this.ocrRect.top, this.ocrRect.right, this.ocrRect.bottom);
                                this.highlightRenderer.restartAnimation();
                            } else if (!LogUtils.isNull(TAG, this.ocrSecondRect)) {
                                setCornerCoordinates(this.ocrSecondRect.left, this.ocrSecondRect.top, this.ocrSecondRect.right, this.ocrSecondRect.bottom);
                                this.highlightRenderer.restartAnimation();
                            }
                            break;
                        default:
                            break;
                    }
                    invalidate();
                }
                break;
            default:
                this.frozen = false;
                break;
        }
    }

    public CornerCoordinate getCornerCoordinate() {
        return this.cornerCoordinate;
    }

    public enum CORNER_COOR {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOOTOM,
        CENTER_REGION,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        REGION
    }
}
