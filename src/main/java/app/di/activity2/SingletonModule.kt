/*
 * Empty Hilt module for application-wide singleton bindings.
 */
package app.di.activity2

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SingletonModule {
}
