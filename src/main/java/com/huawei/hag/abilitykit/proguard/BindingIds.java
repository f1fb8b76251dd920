package com.huawei.hag.abilitykit.proguard;

/**
 * The binding ids of translatemodule's layouts (fragment_full_screen_language_selector and
 * fragment_full_screen_translate_shortcut_bar), as its DataBinderMapperImpl.BrIdNames names them.
 */
public class BindingIds {
    public static final int all = 0;

    public static final int languageSelectorViewModel = 2;

    public static final int shortcutBarViewModel = 3;
}
