package com.huawei.hiai.pdk.unifiedaccess;

import com.huawei.hiai.pdk.utils.HiAILog;

/**
 * UnifiedAuthInfo
 */
public class UnifiedAuthInfo {
    private static final String TAG = "UnifiedAuthInfo";
    private String mToken;
    private long mExpiredTime;

    /**
     * construct function
     */
    public UnifiedAuthInfo() {
    }

    /**
     * setToken
     *
     * @param token token
     */
    public void setToken(String token) {
        this.mToken = token;

    }

    /**
     * getToken
     *
     * @return token
     */
    public String getToken() {
        return mToken;
    }

    /**
     * setExpiredTime
     *
     * @param validTime valid time
     */
    public void setExpiredTime(long validTime) {
        // validTime is a duration in milliseconds from now. For example, 3600000 expires one hour
        // after this call, so call it when the token arrives.
        this.mExpiredTime = System.currentTimeMillis() + validTime;
    }

    /**
     * getExpiredTime
     *
     * @return expired time
     */
    public long getExpiredTime() {
        return mExpiredTime;
    }

    /**
     * check the token is expired or not
     *
     * @return true if expired; false if not
     */
    public boolean isTokenExpired() {
        long current = System.currentTimeMillis();
        HiAILog.d(TAG, "check current time: " + current + ", expired time is: " + mExpiredTime);
        // A token whose expiry equals the current time still counts as valid. Before
        // setExpiredTime is called, the expiry is 0, so the token reads as expired.
        return current > mExpiredTime;
    }
}
