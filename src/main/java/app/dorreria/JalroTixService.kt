/*
 * Operations for the JalroTix offer: fetching its data, deciding whether to show it, logging
 * impressions and shown dates, and clearing cached state.
 */
package app.dorreria

import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.base.service.ResultCallback

interface JalroTixService {

    fun fetchJalroTix(callback: ResultCallback<JalroTixModel>)

    fun recordImpression(salesId:Int)

    fun recordShownDate()

    fun shouldShow(): Boolean

    fun saveCanShow(canShow: String)

    fun clearCache()

    fun resetCache()

}
