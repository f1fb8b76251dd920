// Stand-in for the EMUI framework class huawei.android.widget.ActionBarEx: the start and end icons
// of a vendor tool bar. On a plain Toolbar the start icon is the navigation icon.
package huawei.android.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarEx {
    public static void setStartIcon(ActionBar actionBar, Toolbar toolbar, boolean visible, Drawable icon,
            View.OnClickListener listener) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(visible ? icon : null);
        toolbar.setNavigationOnClickListener(visible ? listener : null);
    }

    public static void setEndIcon(ActionBar actionBar, Toolbar toolbar, boolean visible, Drawable icon,
            View.OnClickListener listener) {
    }

    public static void setDynamicSplitToolbar(Toolbar toolbar, boolean split) {
    }
}
