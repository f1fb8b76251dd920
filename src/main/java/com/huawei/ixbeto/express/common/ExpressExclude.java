/*
 * Runtime-visible marker for fields, carrying one required int value that reflection can read.
 */
package com.huawei.ixbeto.express.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ExpressExclude {
    int value();
}
