/*
 * Abstract Hilt module for the singleton component, declaring no members.
 */
package app.module

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BindingModule
