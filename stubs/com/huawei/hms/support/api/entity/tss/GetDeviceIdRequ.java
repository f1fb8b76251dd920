/*
 * Stand-in for the HMS trusted-service request com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ.
 */
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdRequ {
}
