package com.huawei.hag.abilitykit.proguard;

import com.huawei.ixbeto.shortcut.ShortcutBarFragment;

/**
 * Hilt's entry point into the fragment component for ShortcutBarFragment: Hilt_ShortcutBarFragment
 * injects the bar through it once it is attached.
 */
public interface ShortcutBarFragmentInjector {
    void injectShortcutBarFragment(ShortcutBarFragment shortcutBarFragment);
}
