/*
 * Callback that receives each non-null value set on an ObservableRepository.
 */
package com.huawei.scanner.basicmodule

interface RepositoryObserver<T> {
    fun onRepoDataUpdate(data: T)
}
