package form.support.util;

import android.os.IBinder;

import com.huawei.ohos.localability.base.BundleInfo;

import java.util.Optional;

/**
 * Stand-in for the HarmonyOS SDK's holder of the bundle manager service. This device has no
 * HarmonyOS bundle manager: there is no binder and no HarmonyOS app is installed.
 */
public final class BmsBinderHolder {
    private BmsBinderHolder() {
    }

    public static IBinder getBmsProxy() {
        return null;
    }

    public static Optional<BundleInfo> getBundleInfo(String bundleName, int flags) {
        return Optional.empty();
    }
}
