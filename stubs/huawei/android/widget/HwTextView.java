// Stand-in for the UIKit widget huawei.android.widget.HwTextView (vendor UI library, not served by any registry): a plain
// android.widget.TextView with the vendor's constructors.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwTextView extends android.widget.TextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
