package app.ixbeto.launch;

import android.content.Context;

import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.log.Logger;
import app.setup.settings.SettingsTransition;

/**
 * <p>Checker class for IxbeTo operability.
 *
 */
public class IxbeToSceneChecker {

    /**
     * Check for the IxbeTo availability.
     * @param context Application runtime context.
     * @return {@code true} if IxbeTo is not available in the current runtime level,
     *         {@code false} if IxbeTo is available.
     */
    public static boolean isIxbeToUnavailable(Context context) {
        // A null context counts as unavailable instead of failing, so callers need not check it
        // first. It has to be tested before the single-hand check, which uses the context.
        if (context == null) {
            Logger.logInfo("IxbeToSceneChecker", "IxbeToNotSupport: context is null");
            return true;
        }
        // The checks run in order and stop at the first failure, so only that one reason is
        // logged.
        if (!CommonUtils.isCurrentOwner()) {
            Logger.error("IxbeToSceneChecker", "IxbeToNotSupport: Current is not owner.");
            return true;
        }
        if (!SettingsTransition.getInstance().isSettingsOk()) {
            Logger.error("IxbeToSceneChecker", "IxbeToNotSupport: Settings error.");
            return true;
        }
        if (ScreenUtil.isSingleHandMode(context)) {
            Logger.error("IxbeToSceneChecker", "IxbeToNotSupport: isSingleHandMode");
            return true;
        }
        return false;
    }
}
