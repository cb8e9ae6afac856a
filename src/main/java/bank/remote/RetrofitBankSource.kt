/*
 * Implements BankSource over HTTP. The constructor builds one BankApiService from the
 * ServiceConfig's base URL and OkHttp client, and each method enqueues the matching call
 * asynchronously. A ResponseModelCallback subclass receives either a list or a FlowException, and
 * each method relays that to the caller's ResultCallback. All six methods follow one rule: a
 * non-null list is passed on with a null error, otherwise null is passed with whatever exception
 * arrived.
 */
package bank.remote

import app.network.callback.ResponseModelCallback
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitBankSource(retrofit: ServiceConfig) : BankSource {

    /**
     * Built once per source at construction; Gson maps the JSON bodies onto the ResponseModel
     * types.
     */
    private val service: BankApiService =
        Retrofit.Builder()
            .baseUrl(retrofit.baseUrl)
            .client(retrofit.okHttpClient.createClient())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BankApiService::class.java)

    override fun getBankAccounts(callback: ResultCallback<List<MyBankModel>>) {
        service.getBankAccounts().enqueue(object : ResponseModelCallback<List<MyBankModel>>() {
            override fun onResult(model: List<MyBankModel>?, e: FlowException?) {
                // The let block yields Unit, which is non-null, so the elvis branch runs only when
                // the model is null and never after a successful result.
                model?.let {
                    callback.onResult(model, null)
                } ?: let {
                    callback.onResult(null, e)
                }
            }
        })
    }

    override fun getBanks(callback: ResultCallback<List<OfficialBankModel>>) {
        service.getBanks().enqueue(object : ResponseModelCallback<List<OfficialBankModel>>() {
            override fun onResult(model: List<OfficialBankModel>?, e: FlowException?) {
                model?.let {
                    callback.onResult(model, null)
                } ?: let {
                    callback.onResult(null, e)
                }
            }
        })
    }

    override fun getPettyCash(callback: ResultCallback<List<PettyCashModel>>) {
        service.getPettyCash().enqueue(object : ResponseModelCallback<List<PettyCashModel>>() {
            override fun onResult(model: List<PettyCashModel>?, e: FlowException?) {
                model?.let {
                    callback.onResult(model, null)
                } ?: let {
                    callback.onResult(null, e)
                }
            }
        })
    }

    override fun getCreditCards(callback: ResultCallback<List<OfficialBankModel>>) {
        service.getCreditCards().enqueue(object : ResponseModelCallback<List<OfficialBankModel>>() {
            override fun onResult(model: List<OfficialBankModel>?, e: FlowException?) {
                model?.let {
                    callback.onResult(model, null)
                } ?: let {
                    callback.onResult(null, e)
                }
            }
        })
    }

    override fun getOtherChannels(type: Int, callback: ResultCallback<List<OtherBankModel>>) {
        // The type goes into the query string as given, with no range check.
        service.getOtherChannels(type).enqueue(object : ResponseModelCallback<List<OtherBankModel>>() {
            override fun onResult(model: List<OtherBankModel>?, e: FlowException?) {
                model?.let {
                    callback.onResult(it, null)
                } ?: let {
                    callback.onResult(null, e)
                }
            }
        })
    }

    override fun getCheques(callback: ResultCallback<List<MyBankModel>>) {
        service.getCheques().enqueue(object : ResponseModelCallback<List<MyBankModel>>() {
            override fun onResult(model: List<MyBankModel>?, e: FlowException?) {
                model?.let {
                    callback.onResult(model, null)
                } ?: let {
                    callback.onResult(null, e)
                }
            }
        })
    }
}
