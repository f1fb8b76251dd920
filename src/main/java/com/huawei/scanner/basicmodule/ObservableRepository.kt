/*
 * Keeps the latest value and hands each non-null assignment to every registered observer, in the
 * order they were added, on the thread that assigned it.
 */
package com.huawei.scanner.basicmodule

abstract class ObservableRepository<T> {
    private val observers = mutableListOf<RepositoryObserver<T>>()
    var currentData: T? = null
        set(value) {
            field = value
            // Assigning null clears the value but notifies no one.
            value?.let { notifyObservers(it) }
        }

    private fun notifyObservers(newData: T) {
        observers.forEach { it.onRepoDataUpdate(newData) }
    }

    fun addObserver(observer: RepositoryObserver<T>) {
        observers.add(observer)
    }

    fun removeObserver(observer: RepositoryObserver<T>) {
        observers.remove(observer)
    }
}
