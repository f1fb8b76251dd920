package com.huawei.ixbeto.expressmodule.business

/**
 * Intelligent express tracking status
 */
enum class HwIntelligentExpressState {

    /**
     * tracking successful
     */
    TRACKING_SUCCESSFUL,

    /**
     * user not in intelligence list
     */
    USER_NOT_MIGRATED,

    /**
     * intelligent service is not enabled or opened
     */
    INTELLIGENT_SERVICE_DISABLED,

    /**
     * intelligent express service is not enabled or opened
     */
    INTELLIGENT_EXPRESS_SERVICE_DISABLED,

    /**
     * user not logged in to the account
     */
    HUAWEI_ACCOUNT_LOGOUT,

    /**
    * tracking failed
    */
    TRACKING_FAILED,

    /**
     * tracking no express detail
     */
    NO_EXPRESS_DETAIL;

    companion object {
        /**
         * Get {@link HwIntelligentExpressState} from a value.
         *
         * @param value Value of a {@link HwIntelligentExpressState}.
         * @return A {@link HwIntelligentExpressState}.
         */
        @JvmStatic
        fun fromInt(value: Int): HwIntelligentExpressState? {
            // Matching is by ordinal, so reordering or inserting constants changes which state
            // each stored integer maps to.
            for (t in values()) {
                if (t.ordinal == value) {
                    return t
                }
            }
            // Out-of-range input such as -1 or 7 yields null rather than throwing.
            return null
        }
    }
}
