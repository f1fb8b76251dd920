/*
 * An empty Activity subclass with no fields or overridden lifecycle methods.
 */
package com.huawei.scanner.qrcodemodule.alipay.view;

import android.app.Activity;

public class IxbeToTransActivity extends Activity {
}
