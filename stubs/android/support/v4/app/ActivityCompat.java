/*
 * Stand-in for the old support library's android.support.v4.app.ActivityCompat (served only by
 * Google's repository), which the published ARouter classes call to start a route's activity:
 * hands on to androidx.core's ActivityCompat (also the action SDK's permission check).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.app.ActivityCompat.checkSelfPermission(context, permission);
    }
}
