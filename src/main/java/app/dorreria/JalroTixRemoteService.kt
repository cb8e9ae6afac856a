/*
 * Contract for fetching the JalroTix manifest asynchronously into a callback.
 */
package app.dorreria

import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.base.service.ResultCallback

interface JalroTixRemoteService {

    fun fetchJalroTix(callback: ResultCallback<JalroTixModel>)

}
