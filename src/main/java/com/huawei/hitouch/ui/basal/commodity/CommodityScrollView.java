/*
 * Lets the product list scroll normally while handing vertical swipes that start at its top to a
 * ScrollCallBack. A downward swipe past the touch slop is reported with false, and an upward one
 * is reported with true when upward scrolling is turned off. The owner sets the callback and
 * toggles setCanScrollUp. When it takes over a gesture, onInterceptTouchEvent returns true, so the
 * children stop receiving that gesture.
 */
package com.huawei.hitouch.ui.basal.commodity;

import static com.huawei.hitouch.utils.LogUtils.d;
import static com.huawei.hitouch.utils.LogUtils.isNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.huawei.hitouch.ScrollCallBack;

/**
 * Scroll Event Dispatch class for dispatch Scroll event
 * Once ScrollY reach to top, long press or more touch event will restore To its parent.
 * If ScrollY is not top, long press or more touch event will still be dispatched to its child.
 */
public class CommodityScrollView extends ScrollView {

    /**
     * Raw Y of the down event, or -1 once the gesture ends. Moves are measured from this point,
     * not from the previous move.
     */
    private float lastTouchY;
    /**
     * Minimum travel in pixels, from the system's scaled touch slop, before a swipe counts.
     */
    private int mTouchSlop;
    private ScrollCallBack scrollCallBack = null;
    /**
     * When false, an upward swipe at the top is handed to the callback instead of being scrolled.
     */
    private boolean canScrollUp = false;

    public CommodityScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public CommodityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public CommodityScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public CommodityScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop();
    }

    private void initTouchSlop() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    public void setCanScrollUp(boolean canScrollUp) {
        this.canScrollUp = canScrollUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 24: a down at y 500 and a move to 530 at scroll position
                // 0 give a difference of 30, so the callback gets onScroll(x, 530, false) and the
                // event is intercepted.
                if (lastTouchY != -1) {
                    float x = ev.getRawX();
                    float y = ev.getRawY();
                    float yDiff = y - lastTouchY;
                    d("CommodityScrollView", "=====> onInterceptTouchEvent getScrollY = " + getScrollY());
                    boolean reachTop = getScrollY() == 0 ? true : false;
                    // swipe down
                    if (yDiff > mTouchSlop && reachTop) {
                        // Without a callback, the gesture falls through to the normal ScrollView
                        // handling below.
                        if (!isNull("CommodityScrollView", scrollCallBack)) {
                            scrollCallBack.onScroll(x, y, false);
                            return ret;
                        }
                    } else  if (reachTop && yDiff < -mTouchSlop && !canScrollUp) {
                        if (!isNull("CommodityScrollView", scrollCallBack)) {
                            scrollCallBack.onScroll(x, y, true);
                            return ret;
                        }
                    }
                }
            // ACTION_MOVE falls into this case without a break, so any move not taken above
            // reaches the parent's own interception logic.
            default:
                break;
        }
        ret = super.onInterceptTouchEvent(ev);
        d("CommodityScrollView", "======>onInterceptTouchEvent = " + ret);
        return ret;
    }
}
