package app.privacy.callback;

/**
 * 弹出接口回调.
 *
 */
public interface PrivacyViewCallback {
    /**
     * 弹出回调.
     */
    void onShow();

    /**
     * 消失回调.
     */
    void onHide();
}
