// Stand-in for the UIKit widget huawei.android.widget.ImageView (vendor UI library, not served by any registry): a plain
// android.widget.ImageView with the vendor's constructors.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
