// Stand-in for the HMS network kit annotation com.huawei.hms.network.restclient.anno.HeaderMap (vendor
// SDK, not served by any registry); RestClient reads it.
package com.huawei.hms.network.restclient.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface HeaderMap {

}
