package call.api.impl;

import android.content.Context;
import android.os.Bundle;

import app.log.Logger;
import call.api.PropertyCallApi;
import app.setup.settings.SecureSettings;
import app.setup.settings.SettingsTransition;

import java.util.Optional;

/**
 * 底座实现内部接口的类
 *
 */
public class PropertiesCallApiImpl implements PropertyCallApi {
    private static final String IXBETO_STATE_KEY = "ixbeto_state";


    @Override
    public Optional<Bundle> setProperty(Context context, String packageName, Bundle args) {
        // A null context or key returns empty and writes nothing.
        if (context == null || packageName == null) {
            return Optional.empty();
        }
        boolean isIxbeToState = false;
        // A missing args bundle or a non-Boolean "ixbeto_state" is read as false, which writes 0
        // and turns the setting off.
        if (args != null) {
            Object value = args.get(IXBETO_STATE_KEY);
            if (value instanceof Boolean) {
                isIxbeToState = (boolean) value;
            }
        }
        Logger.logDebug(
                "PropertiesCallApiImpl", "isIxbeToState:" + isIxbeToState);

        SettingsTransition.getInstance().setIxbetoEnabled(
                context.getContentResolver(), isIxbeToState ? 1 : 0);
        // Always returns empty, even after the write.
        return Optional.empty();
    }

    @Override
    public Optional<Bundle> getProperty(Context context, String packageName, Bundle args) {
        // Settings are updated before the value is read.
        SettingsTransition.getInstance().updateSettings(context);
        boolean isIxbeToState = false;
        if (context != null) {
            String ixbeto_enabled = SecureSettings
                    .getString(context.getContentResolver(), "ixbeto_enabled");
            // A missing "ixbeto_enabled" entry counts as enabled. A non-numeric entry is logged
            // and reported as disabled, and a null context is also reported as disabled.
            if (ixbeto_enabled != null) {
                try {
                    isIxbeToState = (Integer.parseInt(ixbeto_enabled) != 0);
                } catch (NumberFormatException e) {
                    Logger.logError("PropertiesCallApiImpl", "NumberFormatException: "
                            + e.getMessage());
                }
            } else {
                isIxbeToState = true;
            }
        }
        Bundle result = new Bundle();
        Logger.logDebug(
                "PropertiesCallApiImpl", "getIxbeToState:" + isIxbeToState);
        result.putBoolean(IXBETO_STATE_KEY, isIxbeToState);
        // Always returns a bundle that carries "ixbeto_state".
        return Optional.of(result);
    }
}
