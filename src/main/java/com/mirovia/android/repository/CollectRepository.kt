package com.mirovia.android.repository

import com.mirovia.android.repository.base.service.ResultCallback
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Sends the app's analytic log events; the reply body comes back through the callback.
 */
interface CollectRepository {
    fun sendLogEvent(body: RequestBody, callback: ResultCallback<ResponseBody>)
}
