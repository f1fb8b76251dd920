package com.huawei.hitouch.controll.server.serverbulid;

/**
 * For judging CP's state
 *  NO_CP is no cps
 * NO_ONLINE_CP  indicate cps are all offline
 * UNIQUE_ONLINE_CP  indicate some cps are online, and only unique online
 * MULTI_ONLINE_CPS indicate more than one cps are online
 */
public enum ServerBuilder$SERVER_CP_STATE {
    /**
     * resolveCp picks a state from the online count: nothing listed, 0, exactly 1, or more than 1.
     */
    NO_CP, NO_ONLINE_CP, UNIQUE_ONLINE_CP, MULTI_ONLINE_CPS
}
