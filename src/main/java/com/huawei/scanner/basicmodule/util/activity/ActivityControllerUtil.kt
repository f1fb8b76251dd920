/*
 * Tracks the app's live activities through one lifecycle callback on the Application, so that
 * background activities can be finished together. Created activities join an insertion-ordered set
 * and leave it when destroyed. The last resumed activity is held weakly as the foreground one
 * until it pauses. Each creation also links tracked observables to tracked observers whose tags
 * they list. registerActivitiesListener must run before the activities to track are created, since
 * earlier ones never enter the set.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.log.Logger
import com.huawei.scanner.basicmodule.actionobserve.ActionObservable
import com.huawei.scanner.basicmodule.actionobserve.ActionObserver
import java.lang.ref.WeakReference

object ActivityControllerUtil {

    private const val TAG = "ActivityControllerUtil"

    /**
     * Holds strong references until the activity is destroyed or finishAllBackgroundActivities
     * clears the set. Adding the same activity twice keeps one entry.
     */
    internal val activitySet = LinkedHashSet<Activity>()

    private var foregroundActivity: WeakReference<Activity>? = null

    /**
     * Set before the callback is registered, so repeated calls register only one callback.
     */
    internal var hasRegistered = false

    fun registerActivitiesListener(application: Application) {
        Logger.logInfo(TAG, "registerActivitiesListener $hasRegistered")
        if (hasRegistered) {
            return
        }
        hasRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                // Cleared only when the paused activity is the recorded one, so a pause of any
                // other activity leaves the record intact.
                if (foregroundActivity?.get() == activity) {
                    foregroundActivity = null
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // no-op
            }

            override fun onActivityDestroyed(activity: Activity) {
                Logger.logInfo(TAG, "onActivityDestroyed activity name ${activity.javaClass.simpleName}")
                activitySet.remove(activity)
                Logger.logInfo(TAG, "activity size: ${activitySet.size}")
            }

            override fun onActivityStopped(activity: Activity) {
                // no-op
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // no-op
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Logger.logInfo(TAG, "onActivityCreated activity name ${activity.componentName}")
                activitySet.add(activity)
                Logger.logInfo(TAG, "activity size: ${activitySet.size}")
                addActionObserveRelationships()
            }

            override fun onActivityResumed(activity: Activity) {
                Logger.logInfo(TAG, "onActivityResumed ${activity.componentName}")
                foregroundActivity = WeakReference(activity)
            }
        })
    }

    fun finishAllBackgroundActivities(exceptActivity: Activity? = null) {
        Logger.logInfo(TAG, "finishAllBackgroundActivities")
        // An explicit exceptActivity takes precedence over the tracked foreground. When both are
        // null, no activity is spared.
        val foregroundActivityLocal = exceptActivity ?: foregroundActivity?.get()
        for (activity in activitySet) {
            Logger.logInfo(TAG, "activity name ${activity.componentName}")
            if (activity == foregroundActivityLocal) {
                Logger.logInfo(TAG, "foreground activity")
                continue
            }
            if (activity.isDestroyed) {
                Logger.logInfo(TAG, "activity isDestroyed")
                continue
            }
            if (activity.isFinishing) {
                Logger.logInfo(TAG, "activity isFinishing")
                continue
            }
            Logger.logInfo(TAG, "finish activity")
            activity.finish()
        }

        // Clearing after the loop avoids modifying the set while iterating over it. Finished
        // activities leave the set now, so their later onActivityDestroyed removes nothing.
        activitySet.clear()

        // Example: with [A, B, C] and B in front, A and C are finished and the set ends as [B].
        // With nothing spared, it ends empty.
        foregroundActivityLocal?.let { activitySet.add(it) }
    }

    private fun addActionObserveRelationships() {
        val actionObservables = ArrayList<ActionObservable>()
        activitySet.forEach {
            if (it is ActionObservable) {
                actionObservables.add(it)
            }
        }
        val actionObservers = ArrayList<ActionObserver>()
        activitySet.forEach {
            if (it is ActionObserver) {
                actionObservers.add(it)
            }
        }
        Logger.logInfo(TAG, "actionObservables $actionObservables $actionObservers")
        // 注册actionObserver
        for (actionObservable in actionObservables) {
            for (actionObserver in actionObservers) {
                // Each observable's observerTags decide which observers it adds to its lifecycle.
                // Since the whole set is scanned on every creation, pairs linked earlier are added
                // again.
                if (actionObservable.observerTags.contains(actionObserver.getTag())) {
                    actionObservable.lifecycle.addObserver(actionObserver)
                }
            }
        }
    }
}
