/*
 * Integer codes for the two activation styles: bottom banner or confirm dialog.
 */
package com.huawei.openalliance.ad.constant;

public interface ActivateStyle {
    /**
     * 底部条激活
     */
    int BOTTOM_BANNER = 1;

    /**
     * 确认框激活
     */
    int CONFIRM_DIALOG = 2;

}
