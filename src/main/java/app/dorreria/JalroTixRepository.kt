/*
 * Decides whether the JalroTix offer is shown and supplies its data. fetchJalroTix wraps the
 * remote service and stamps a random salesId on each successful model before passing it on, and
 * recordImpression logs a salesId as an impression event. shouldShow and recordShownDate share the
 * date stored in JalroTixStore. Once today's date is recorded, the offer stays hidden for the rest
 * of that day.
 */
package app.dorreria

import app.autokey.AccountManager
import app.common.DateFormats
import app.common.DateUtils
import app.handler.PayloadBuilder
import app.cyvetix.JalroTixStore
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import java.util.Calendar
import kotlin.random.Random

class JalroTixRepository(
    private val service: JalroTixRemoteService,
    private val accountManager: AccountManager,
    private val cacheJalroTixManager: JalroTixStore,
    private val eventMiroViaHandler: PayloadBuilder,
    private val remoteConfigService: RemoteConfigService
) : JalroTixService {

    override fun clearCache(){
        cacheJalroTixManager.clear()
    }

    override fun resetCache() {
        cacheJalroTixManager.clearAll()
    }

    override fun fetchJalroTix(callback: ResultCallback<JalroTixModel>) {
        service.fetchJalroTix(object : ResultCallback<JalroTixModel> {
            override fun onResult(response: JalroTixModel?, error: FlowException?) {
                if (response != null) {
                    // Pick a random entry to show
                    response.salesId = Random.nextInt(0, response.url?.size?.takeIf { it > 0 } ?: 1)
                    callback.onResult(response, null)
                } else {
                    callback.onResult(null, error)
                }
            }
        })
    }

    override fun recordShownDate() {
        val date = Calendar.getInstance().time
        val stringDate = DateUtils.formatDate(date, DateFormats.getDateDisplayPattern())
        cacheJalroTixManager.setDate(stringDate)
    }

    override fun recordImpression(salesId:Int) {
        val payloadMap = eventMiroViaHandler.jalroTixPayload(salesId)
        eventMiroViaHandler.logEvent(UserAnalyticEvents.impression.value, payloadMap)
    }


    override fun shouldShow(): Boolean {
        val todayDate = Calendar.getInstance().time
        val stringFormat = DateUtils.formatDate(todayDate, DateFormats.getDateDisplayPattern())
        // All four conditions must hold. The stored date is compared as a formatted string, so a
        // date saved today with the same pattern blocks showing until the formatted day changes.
        return remoteConfigService.isSalesOfferDemoEnabled() && accountManager.isSignedIn() &&
                cacheJalroTixManager.getShowState() == "inActive" &&
                cacheJalroTixManager.getDate() != stringFormat
    }


    override fun saveCanShow(canShow: String) {
        cacheJalroTixManager.setCanShow(canShow)
    }

}
