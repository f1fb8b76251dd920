// Stand-in for the HMS network kit annotation com.huawei.hms.network.restclient.anno.POST (vendor
// SDK, not served by any registry); RestClient reads it.
package com.huawei.hms.network.restclient.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {
    String value();
}
