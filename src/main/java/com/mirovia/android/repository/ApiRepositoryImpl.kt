/*
 * Implements AccountRepository by sending account, company, on-boarding, logo-upload and
 * subscription requests through Retrofit. Two ApiService proxies are built from the same
 * ServiceConfig. The suspend methods return an unexecuted Call from suspendService, and the caller
 * decides when to run it. The callback methods enqueue on rxService and turn each outcome into a
 * single ResultCallback.onResult call. Every endpoint gets an absolute URL through @Url. In every
 * callback path at least one of the two reported values is null: a result comes with a null error,
 * and a failure comes with a null result and the incoming error.
 */
package com.mirovia.android.repository

import androidx.collection.ArrayMap
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.SubscriptionModel
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UploadedFileInfo
import com.mirovia.android.models.UserModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.network.callback.RawResponseCallback
import app.network.callback.ResponseModelCallback
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.PUT

/**
 * The constructor parameter is a ServiceConfig despite its name, and both proxies below read its
 * baseUrl and okHttpClient.
 */
class ApiRepositoryImpl constructor(retrofit: ServiceConfig) : AccountRepository {

    /**
     * Each method takes the full request URL as its first argument, so the base URL given to
     * Retrofit.Builder is replaced per call rather than combined with a relative path.
     */
    private interface ApiService {

        @retrofit2.http.GET fun getMe(@retrofit2.http.Url url: String): Call<ResponseModel<MeModel>>

        @retrofit2.http.GET fun getOnBoarding(@retrofit2.http.Url url: String): Call<ResponseModel<OnBoarding>>

        /**
         * Form-encoded, so the fields map is sent as key=value pairs in the body; forgotPassword
         * fills it with a single "email" entry.
         */
        @retrofit2.http.FormUrlEncoded
        @retrofit2.http.POST
        fun postForgotPassword(@retrofit2.http.Url url: String, @retrofit2.http.FieldMap fields: Map<String, String>): Call<ResponseModel<Boolean>>

        @PUT fun putSolsaNix(@retrofit2.http.Url url: String, @retrofit2.http.Body model: OnBoarding): Call<ResponseModel<OnBoarding>>

        /**
         * Multipart upload of one part; uploadLogo builds that part and names it "image".
         */
        @retrofit2.http.Multipart
        @retrofit2.http.POST
        fun uploadImage(@retrofit2.http.Url url: String, @retrofit2.http.Part file: MultipartBody.Part): Call<ResponseModel<ArrayList<UploadedFileInfo>>>

        /**
         * Despite the post prefix, this is a form-encoded PUT, and it answers with a MeModel.
         */
        @retrofit2.http.FormUrlEncoded
        @PUT
        fun postFreshChat(@retrofit2.http.Url url: String, @retrofit2.http.FieldMap fields: Map<String, String>): Call<ResponseModel<MeModel>>

        @PUT
        fun putUser(@retrofit2.http.Url url: String, @retrofit2.http.Body user: UserModel): Call<ResponseModel<UserModel>>

        @PUT
        fun putAwsOnBoarding(@retrofit2.http.Url url: String, @retrofit2.http.Body model: OnBoarding): Call<ResponseModel<OnBoarding>>

        @retrofit2.http.GET fun getCompanyList(@retrofit2.http.Url url: String): Call<ResponseModel<PageDao<CompanyModel>>>

        /**
         * The response type is Any, so the Gson converter chooses the runtime type from the JSON,
         * and getNewCompanyCharge has to check it.
         */
        @retrofit2.http.POST
        fun postAddNewCompany(@retrofit2.http.Url url: String): Call<Any>

        @retrofit2.http.POST
        fun postOnBoarding(@retrofit2.http.Url url: String, @retrofit2.http.Body model: OnBoarding): Call<ResponseModel<Boolean>>

        @retrofit2.http.POST fun postInAppPurchase(@retrofit2.http.Url url: String, @retrofit2.http.Body subscription: SubscriptionModel): Call<ResponseModel<Boolean>>

        @retrofit2.http.GET fun getUser(@retrofit2.http.Url url:String ): Call<ResponseModel<UserModel>>
    }

    private val apiConfig: ServiceConfig = retrofit
    /**
     * Serves the callback-style methods, which call enqueue on the returned Call; the methods all
     * declare Call, so the RxJava2 adapter factory is registered but not what they are adapted
     * through.
     */
    private val rxService: ApiService = Retrofit.Builder()
            .baseUrl(retrofit.baseUrl)
            .client(retrofit.okHttpClient.createClient())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)

    /**
     * Serves the suspend methods, which return the Call without enqueuing it, so nothing is sent
     * until the caller executes or enqueues it.
     */
    private val suspendService: ApiService = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build().create(ApiService::class.java)

    /**
     * Plain concatenation, so the path must begin with a slash; for example "/users/42" becomes
     * the profile host followed by "/users/42".
     */
    private fun buildProfileUrl(path: String): String = "https://profile.ledger.example$path"

    override suspend fun getMe(): Call<ResponseModel<MeModel>> = suspendService.getMe(buildProfileUrl("/users/me"))

    override suspend fun updateUser(model: UserModel): Call<ResponseModel<UserModel>> = suspendService.putUser(buildProfileUrl("/users"), model)

    /**
     * The id is placed straight into the path, so userId 42 requests "/users/42".
     */
    override suspend fun getUserById(userId: Int): Call<ResponseModel<UserModel>> = suspendService.getUser(buildProfileUrl("/users/$userId"))

    /**
     * Gson reads a JSON number into an Any target as a Double, so a numeric body such as 12
     * reaches onResult as 12.0.
     */
    override fun getNewCompanyCharge(callback: ResultCallback<Double>) {
        rxService.postAddNewCompany("https://auth.ledger.example/Account/AddNewCompanyJson")
                .enqueue(object : RawResponseCallback<Any>() {
                    override fun onResult(model: Any?, throwable: FlowException?) {
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            // A non-null body that is not a Double, such as a JSON object or
                            // string, is reported as a null result with whatever throwable
                            // arrived, not as a success.
                            if (model is Double) {
                                callback.onResult(model, null)
                            } else {
                                callback.onResult(null, throwable)
                            }
                        }
                    }
                })
    }

    /**
     * The server returns a page wrapper, and callers receive only its list.
     */
    override fun getCompanies(callback: ResultCallback<List<CompanyModel>>) {
        rxService.getCompanyList("https://profile.ledger.example/companies/list")
                .enqueue(object : ResponseModelCallback<PageDao<CompanyModel>>() {
                    override fun onResult(model: PageDao<CompanyModel>?, throwable: FlowException?) {
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            // model.list is forwarded as-is, so an empty page gives an empty list
                            // rather than a failure.
                            callback.onResult(model.list, null)
                        }
                    }

                })
    }

    /**
     * Uses the same postOnBoarding endpoint method as submitThOnBoarding and differs only in the
     * URL path.
     */
    override fun submitThOnBoardingSinglePage(model: OnBoarding, callback: ResultCallback<Boolean>) {
        rxService.postOnBoarding("https://profile.ledger.example/companies/th/on-boarding-single-page", model)
                .enqueue(object : ResponseModelCallback<Boolean>() {
                    override fun onResult(model: Boolean?, throwable: FlowException?) {
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            callback.onResult(model, null)
                        }
                    }
                })
    }

    /**
     * Sends the OnBoarding with PUT and echoes the returned OnBoarding to the caller as Any.
     */
    override fun submitAwsOnBoarding(model: OnBoarding, callback: ResultCallback<Any>) {
        rxService.putAwsOnBoarding("https://onboarding.ledger.example/v1/on-boardings", model)
                .enqueue(object : ResponseModelCallback<OnBoarding>() {
                    override fun onResult(model: OnBoarding?, throwable: FlowException?) {
                        // A null model is reported with a null result and the error is forwarded,
                        // so callers can tell a failure apart.
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            callback.onResult(model, null)
                        }
                    }
                })
    }

    /**
     * Callback counterpart of the suspend getMe, and it targets the same users/me path.
     */
    override fun getMe(callback: ResultCallback<MeModel>) {
        rxService.getMe("https://profile.ledger.example/users/me")
                .enqueue(object : ResponseModelCallback<MeModel>() {
                    override fun onResult(response: MeModel?, error: FlowException?) {
                        if (response == null) {
                            callback.onResult(null, error)
                        } else {
                            callback.onResult(response, null)
                        }
                    }
                })
    }

    /**
     * Unlike its neighbours, this branches on the error rather than the model.
     */
    override fun getOnBoarding(callback: ResultCallback<OnBoarding>) {
        rxService.getOnBoarding("https://onboarding.ledger.example/v1/on-boardings")
                .enqueue(object : ResponseModelCallback<OnBoarding>() {
                    override fun onResult(model: OnBoarding?, throwable: FlowException?) {
                        // When there is no error but the body was null, the caller receives a null
                        // result and a null error together.
                        if (throwable != null) {
                            callback.onResult(null, throwable)
                        } else {
                            callback.onResult(model, null)
                        }
                    }

                })
    }

    /**
     * Runs the call through RawResponseCallback, so the ResponseModel envelope arrives whole and
     * is unwrapped here rather than by the callback class.
     */
    override fun forgotPassword(email: String, callback: ResultCallback<Boolean>) {
        // ArrayMap is used only as the MutableMap behind the FieldMap, and its one entry becomes
        // the form field.
        val fields: MutableMap<String, String> = ArrayMap<String, String>()
        fields["email"] = email
        rxService.postForgotPassword("https://auth.ledger.example/APIAccount/ForgotPassword", fields)
                .enqueue(object : RawResponseCallback<ResponseModel<Boolean>>() {
                    override fun onResult(model: ResponseModel<Boolean>?, throwable: FlowException?) {
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            // Forwards model.data, which may itself be null even though the
                            // envelope was present; the error is always null on this branch.
                            callback.onResult(model.data, null)
                        }
                    }

                })
    }

    /**
     * PUTs the sign-up wizard data and, like submitAwsOnBoarding, exposes the echoed OnBoarding as
     * Any.
     */
    override fun submitSolsaNix(model: OnBoarding, callback: ResultCallback<Any>) {
        rxService.putSolsaNix("https://profile.ledger.example/companies/on-boarding/signup-wizard", model)
                .enqueue(object : ResponseModelCallback<OnBoarding>() {
                    override fun onResult(model: OnBoarding?, throwable: FlowException?) {
                        // As with the other on-boarding submit, a null model reaches the caller as
                        // a null result, together with the error.
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            callback.onResult(model, null)
                        }
                    }
                })
    }

    /**
     * Wraps the raw bytes in a multipart part and reports back the server's file name for the
     * stored logo.
     */
    override fun uploadLogo(logo: ByteArray, fileName: String, callback: ResultCallback<String>) {
        // The part is named "image" and carries fileName as its filename, and the bytes are typed
        // with MultipartBody.FORM as their media type.
        val body = MultipartBody.Part.createFormData("image",
                fileName, RequestBody.create(MultipartBody.FORM, logo))
        rxService.uploadImage("https://profile.ledger.example/images/logo", body)
                .enqueue(object : ResponseModelCallback<ArrayList<UploadedFileInfo>>() {
                    override fun onResult(model: ArrayList<UploadedFileInfo>?, throwable: FlowException?) {
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            // Only the first UploadedFileInfo in the returned list is used, and
                            // its fileName becomes the result string.
                            callback.onResult(model.get(0).fileName, null)
                        }
                    }

                })
    }

    /**
     * Same request shape as submitThOnBoardingSinglePage, but it posts to the full on-boarding
     * path.
     */
    override fun submitThOnBoarding(model: OnBoarding, callback: ResultCallback<Boolean>) {
        rxService.postOnBoarding("https://profile.ledger.example/companies/th/on-boarding", model)
                .enqueue(object : ResponseModelCallback<Boolean>() {
                    override fun onResult(response: Boolean?, error: FlowException?) {
                        if (response == null) {
                            callback.onResult(null, error)
                        } else {
                            callback.onResult(response, null)
                        }
                    }
                })
    }

    /**
     * Sends restoreId as a single form field and returns the updated MeModel.
     */
    override fun getFreshChatUser(restoreId: String, callback: ResultCallback<MeModel>) {
        val fields: MutableMap<String, String> = ArrayMap<String, String>()
        fields["restoreId"] = restoreId
        rxService.postFreshChat("https://profile.ledger.example/users/fresh-chat", fields)
                .enqueue(object : ResponseModelCallback<MeModel>() {
                    override fun onResult(model: MeModel?, throwable: FlowException?) {
                        if (model == null) {
                            callback.onResult(null, throwable)
                        } else {
                            callback.onResult(model, null)
                        }
                    }
                })
    }

    /**
     * Builds the same in-app purchase request as purchaseInAppSubscription, but it returns the
     * unexecuted Call instead of enqueuing it.
     */
    override suspend fun subscribe(model: SubscriptionModel): Call<ResponseModel<Boolean>> = suspendService.postInAppPurchase(buildProfileUrl("/companies/subscription/inapp-purchase"), model)

    /**
     * The URL is written out in full here rather than through buildProfileUrl, so a host change
     * must be made in both places.
     */
    override fun purchaseInAppSubscription(subscriptionModel: SubscriptionModel, callback: ResultCallback<Boolean>) {
        rxService.postInAppPurchase("https://profile.ledger.example/companies/subscription/inapp-purchase", subscriptionModel).enqueue(object : ResponseModelCallback<Boolean>() {
            override fun onResult(model: Boolean?, throwable: FlowException?) {
                if (model == null) {
                    callback.onResult(null, throwable);
                } else {
                    callback.onResult(model, null);
                }
            }
        })
    }
}
