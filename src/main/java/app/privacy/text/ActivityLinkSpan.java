/*
 * A clickable span that starts one fixed activity class when tapped. It inherits the link
 * colouring from BaseLinkSpan.
 */
package app.privacy.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.log.Logger;

public class ActivityLinkSpan extends BaseLinkSpan {
    public Context context;
    public Intent intent = new Intent();

    public ActivityLinkSpan(Context context, Class<?> cls) {
        super(context, cls);
        this.context = context;
        this.intent.setClass(context, cls);
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onClick(View view) {
        try {
            this.context.startActivity(this.intent);
        } catch (ActivityNotFoundException e) {
            // When no activity matches, the click only logs the error and does nothing else.
            Logger.logError("ClickspanCollection", "no activity found: " + e.getMessage());
        }
    }
}
