/*
 * A Retrofit interface that posts a SetupWizardModel to a full URL given on each call and expects
 * a ResponseModel-wrapped Boolean.
 */
package com.mirovia.android.repository

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.SetupWizardModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface SetupWizardApi {
    @POST
    fun postSetupWizard(@Url url: String, @Body model: SetupWizardModel): Call<ResponseModel<Boolean>>
}
