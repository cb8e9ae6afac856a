/*
 * Sends expense-recognition requests over a Retrofit client built from the injected ServiceConfig,
 * and reports each outcome through a ResultCallback instead of a return value. recognizeImage
 * wraps only the image model's name in an AutoKeyHistoryModel, posts it as JSON and maps the reply
 * to true or false. saveAutoKeyExpense posts a whole ExpenseModel and forwards the parsed result
 * and error unchanged. Both calls go through enqueue, so their callbacks run after the method has
 * returned.
 */
package app.document.service

import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.autokey.AutoKeyHistoryModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.network.callback.ResponseModelCallback
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AutoKeyRepository(retrofit: ServiceConfig):AutoKeyExpenseRepository{

    /**
     * Built once per repository instance and shared by both methods. The RxJava2 adapter is
     * registered, but both calls here use the Call returned with enqueue.
     */
    private val api = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AutoKeyExpenseApi::class.java)

    override fun recognizeImage(autoKeyImageModel: AutoKeyImageModel, callback: ResultCallback<Boolean>) {
        // Only the name field goes into the request body; no other field of the image model is
        // sent.
        val autoKeyWebModel = AutoKeyHistoryModel(autoKeyImageModel.name)
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, Gson().toJson(autoKeyWebModel))
        api.postToUrl("https://autokey-api.example/expense", requestBody)
            .enqueue(object : Callback<ResponseModel<Any>>{
                // Network or conversion failures arrive here: the Throwable's text becomes the
                // FlowException message and the result is false.
                override fun onFailure(call: Call<ResponseModel<Any>>, t: Throwable) {
                    callback.onResult(false,FlowException(t.toString()))
                }

                override fun onResponse(
                    call: Call<ResponseModel<Any>>,
                    response: Response<ResponseModel<Any>>
                ) {
                   // Success needs a non-null body whose code is 200. An HTTP 200 reply whose body
                   // carries code 500 yields false with the body's message, and a missing body
                   // yields false with a fixed message.
                   val model = response.body()
                    if(model != null){
                        if(model.code == 200){
                            callback.onResult(true,null)
                        }else{
                           callback.onResult(false,FlowException(model.message))
                        }
                    }else{
                        callback.onResult(false,FlowException("No data return"))
                    }
                }
            })
    }

    override fun saveAutoKeyExpense(model: ExpenseModel, callback: ResultCallback<ExpenseModel>) {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, Gson().toJson(model))
        api.createAutoKeyExpense(requestBody)
            .enqueue(object :ResponseModelCallback<ExpenseModel>(){
                override fun onResult(result: ExpenseModel?, e: FlowException?) {
                    callback.onResult(result, e)
                }

            })
    }
}
