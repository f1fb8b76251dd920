package form.support.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormException;

/**
 * Stand-in for the HarmonyOS form SDK's ability starter: an ability is an activity here, started
 * through the context; no HarmonyOS service exists on this device.
 */
public final class AbilityStarter {
    private static final AbilityStarter INSTANCE = new AbilityStarter();

    private AbilityStarter() {
    }

    public static AbilityStarter getInstance() {
        return INSTANCE;
    }

    public boolean isOhosService(Intent intent) {
        return false;
    }

    public void startAbility(Context context, Intent intent, Form form) throws FormException {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new FormException(FormException.FormError.START_ABILITY_FAILED, e.getMessage());
        }
    }

    public void startActivityWithWindowType(Context context, Intent intent, Form form) throws FormException {
        startAbility(context, intent, form);
    }
}
