/*
 * Stand-in for the HMS trusted-service kit com.huawei.hms.support.api.tss.HmsTss (device service,
 * not rebuilt): this device has no trusted service, so a device-id request fails.
 */
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;

public final class HmsTss {
    private HmsTss() {
    }

    public static TssClient getTssClient(Context context) {
        return new TssClient();
    }

    public static class TssClient {
        public Task<GetDeviceIdResp> getDeviceId(GetDeviceIdRequ request) {
            return Task.forFailure();
        }
    }
}
