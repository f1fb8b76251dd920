/*
 * Subclassing TypeToken keeps List<TemplateConfigBean> in the generic superclass, which Gson reads
 * through getType.
 */
package com.huawei.hag.abilitykit.proguard;

import com.google.gson.reflect.TypeToken;
import com.huawei.hag.abilitykit.templateconvert.entities.TemplateConfigBean;

import java.util.List;

public class TemplateConfigTypeToken extends TypeToken<List<TemplateConfigBean>> {
    public TemplateConfigTypeToken(KitServerRemoteManager kitServerRemoteManager) {
    }
}
