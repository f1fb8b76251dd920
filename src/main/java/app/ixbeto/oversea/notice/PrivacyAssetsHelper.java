package app.ixbeto.oversea.notice;

import android.content.Context;

import com.huawei.ixbeto.privacymodule.PrivacyAssetsManager;

/**
 * <p>Helper class that is used for getting privacy asset path.
 */
public class PrivacyAssetsHelper {

    /**
     * Get localized privacy asset file path for the given context.
     *
     * @param context Application runtime context.
     * @param folder Asset data supposed directory.
     * @param file Asset name.
     * @return Full path to the specified asset.
     */
    public static String getPrivacyAsset(Context context, String folder, String file) {
        // A new manager is built on every call, so no state carries over between lookups.
        PrivacyAssetsManager privacyAssetsManager = new PrivacyAssetsManager(context);

        return privacyAssetsManager.getLocalizedFilePath(folder, file);
    }
}
