package app.privacy.locale;

import android.Manifest;

/**
 * 权限常量。
 *
 */
public class PermissionConstants {
    /**
     * 需要进行授权的权限
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
}
