/*
 * Wraps one drawable as a single layer and restyles it from the view's state set. Enabled and
 * pressed gives a black tint at alpha 13 of 255. Disabled gives alpha 100 with no color filter.
 * Any other state clears the tint.
 */
package app.language.selector;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import app.log.Logger;

public class AutoBackgroundButtonDrawable extends LayerDrawable {
    private static final String TAG = "AutoBackgroundButtonDrawable";

    public AutoBackgroundButtonDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
    }

    @Override // android.graphics.drawable.Drawable
    public boolean isStateful() {
        // Returning true makes the framework deliver state changes to onStateChange.
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    public boolean onStateChange(int[] states) {
        if (states == null) {
            return false;
        }
        boolean enabled = false;
        boolean pressed = false;
        for (int state : states) {
            // android.R.attr.state_enabled
            if (state == 16842910) {
                enabled = true;
            // android.R.attr.state_pressed
            } else if (state == 16842919) {
                pressed = true;
            } else {
                Logger.w(TAG, "invalid state");
            }
        }
        // Mutates first so the tint and alpha changes don't reach other drawables sharing this
        // constant state.
        mutate();
        // Reset on every change, so the disabled alpha of 100 doesn't remain after the view is
        // enabled again.
        setAlpha(255);
        if (enabled && pressed) {
            setTint(Color.argb(13, 0, 0, 0));
        } else if (!enabled) {
            setColorFilter(null);
            setAlpha(100);
        } else {
            setTint(0);
        }
        invalidateSelf();
        return super.onStateChange(states);
    }
}
