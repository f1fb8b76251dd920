package com.huawei.hag.abilitykit.proguard;

import java.util.ArrayList;
import java.util.List;

public class SupportedDeviceTypes {
    /**
     * Filled by an instance initializer. The final only fixes the reference; the contents stay
     * mutable.
     */
    public static final List<String> SUPPORTED_DEVICE_TYPES = new ArrayList<String>() {
        {
            this.add("default");
            this.add("tablet");
        }
    };

    /**
     * Device types on which the card's statistics getters are not offered.
     */
    public static final List<String> RESTRICTED_DEVICE_TYPES = new ArrayList<String>() {
        {
            this.add("car");
        }
    };
}
