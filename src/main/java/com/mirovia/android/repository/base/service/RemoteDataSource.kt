package com.mirovia.android.repository.base.service

import com.mirovia.android.data.ServiceMode

/**
 * A remote list of T: loads it page by page and saves one item (created or updated, by mode).
 */
interface RemoteDataSource<T> {
    fun fetchPage(page: Int, pageSize: Int, callback: ResultCallback<List<T>>)
    fun save(mode: ServiceMode, model: T, callback: ResultCallback<T>)
}
