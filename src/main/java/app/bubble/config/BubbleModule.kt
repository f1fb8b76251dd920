package app.bubble.config

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * DI module dedicated to floating bubbles.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BubbleModule {

}
