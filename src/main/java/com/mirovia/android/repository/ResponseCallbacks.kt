package com.mirovia.android.repository

import com.mirovia.android.models.ResponseModel
import com.google.gson.JsonObject
import retrofit2.Callback

interface ResponseCallbacks {
    fun subscribeJson(callback: Callback<JsonObject>)
    fun subscribeResponse(callback: Callback<ResponseModel<Any>>)
}
