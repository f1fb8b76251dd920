/*
 * Empty Hilt module that gives activity-scoped bindings a place to live.
 */
package app.di.activity2

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
abstract class ActivityModule {

}
