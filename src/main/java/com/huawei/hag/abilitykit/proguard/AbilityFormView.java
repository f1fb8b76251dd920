/*
 * Detects a long press on a form container from its intercepted touch stream and throttles
 * repeated taps. ACTION_DOWN records the raw start position and time and clears the flags. A later
 * ACTION_MOVE either marks the gesture as moved, once it leaves the touch slop, or, once the press
 * has lasted the long-press timeout, claims the gesture from the parent and the children.
 * ACTION_UP applies a 500 ms click throttle that only logs. The returned isLongPressed decides
 * whether this view intercepts.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class AbilityFormView extends RelativeLayout {
    private static final String TAG = "AbilityFormView";

    /**
     * Evaluated once when the class is initialised, so the application context must already be
     * available by then.
     */
    public static final int touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();

    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    public int downX;

    public int downY;

    public long downTime;

    public boolean isLongPressed = false;

    public boolean isMoved = false;

    public long lastClickTime = 0L;

    /**
     * 点击间隔时间
     */
    private static final int CLICK_DELAY = 500;

    /**
     * Only clears any running animation on the given view; the view is not otherwise used here.
     */
    public AbilityFormView(Context context, View view) {
        super(context);
        view.clearAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                isLongPressed = false;
                downTime = System.currentTimeMillis();
                AbilityKitUtil.logInfo(TAG, "ACTION_DOWN");
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are compared with the slop. For example, with a slop of
                // 8, a down at (100,100) and a move to (109,100) give a distance of 9, which is
                // more than 8, so the gesture counts as moved and is not a long press.
                if (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop) {
                    isLongPressed = false;
                    AbilityKitUtil.logInfo(TAG, "ACTION_MOVE");
                    isMoved = true;
                    return super.onInterceptTouchEvent(event);
                } else {
                    long time = System.currentTimeMillis() - downTime;
                    // There is no timer, so a long press is recognised only when a MOVE event
                    // inside the slop arrives after the timeout has passed.
                    if (time >= longPressTimeout) {
                        if (getParent() != null) {
                            // Keeps ancestors, such as a scrolling parent, from taking over the
                            // rest of this gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        isLongPressed = true;
                        // Returning true intercepts, so children get ACTION_CANCEL and later
                        // events go to this view's own onTouchEvent.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                long clickTime = System.currentTimeMillis();
                long delay = clickTime - lastClickTime;
                // For example, a last up at 1000 ms and this up at 1300 ms give a delay of 300,
                // which is under 500, so it counts as too often. The first tap sees a huge delay
                // because lastClickTime starts at 0. A delay of zero or less is treated as a
                // normal tap.
                if (delay > 0L && delay < CLICK_DELAY) {
                    lastClickTime = clickTime;
                    AbilityKitUtil.logDebug(TAG, "click too often");
                } else {
                    lastClickTime = clickTime;
                    AbilityKitUtil.logInfo(TAG, "ACTION_UP");
                    long time = System.currentTimeMillis() - downTime;
                    // A slow or moved release is only logged here and is not suppressed.
                    if (time >= longPressTimeout || this.isMoved) {
                        AbilityKitUtil.logInfo(TAG, "action up is not clicked");
                    }
                }
                isMoved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                AbilityKitUtil.logInfo(TAG, "ACTION_CANCEL");
                isMoved = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AbilityKitUtil.logInfo(TAG, "out side ");
                break;
            default:
                break;
        }

        AbilityKitUtil.logInfo(TAG, "onInterceptTouchEvent :" + isLongPressed);
        // isLongPressed is reset only on DOWN or on a move past the slop, so it stays true for the
        // rest of a recognised long press.
        return isLongPressed;
    }

}
