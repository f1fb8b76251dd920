/*
 * Injectable ActivityAware type; its Activity argument is taken but not stored.
 */
package app.di.activity

import android.app.Activity
import javax.inject.Inject

class DefaultActivityEventListener @Inject constructor(
    activity: Activity
) : ActivityAware
