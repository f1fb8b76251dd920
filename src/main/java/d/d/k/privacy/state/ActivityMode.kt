package d.d.k.privacy.state

object ActivityMode {

    /**
     * Process-wide state that starts empty, so the getter never returns null.
     */
    private var activityMode = ""

    @JvmStatic
    fun getActivityMode(): String? {
        return activityMode
    }

    @JvmStatic
    fun setActivityMode(activityMode: String) {
        ActivityMode.activityMode = activityMode
    }
}
