/*
 * Subclasses turn one PolicyItem into a view for a context.
 */
package app.privacy.renderer;

import android.content.Context;

import app.privacy.model.PolicyItem;

public abstract class PrivacyTextRenderer {
    public abstract void render(Context context, PolicyItem item);
}
