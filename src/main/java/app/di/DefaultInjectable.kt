/*
 * Concrete implementation of the Injectable marker, with no members.
 */
package app.di

class DefaultInjectable : Injectable
