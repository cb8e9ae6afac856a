/*
 * Gson request body describing one account entry, with a nested bank account in MyBankModel.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

/**
 * Only bankAccount has no default, so callers must always pass it. Kotlin therefore creates no
 * no-argument constructor, and the defaults shown apply only when the object is built from Kotlin
 * code.
 */
data class BankAccountRequestModel(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("depth")
    var depth: Int = 0,
    @SerializedName("descriptionForeign")
    var descriptionForeign: String = "",
    @SerializedName("descriptionLocal")
    var descriptionLocal: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("isControlAccount")
    var isControlAccount: Boolean = false,
    @SerializedName("isFolder")
    var isFolder: Boolean = false,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("nameForeign")
    var nameForeign: String = "",
    @SerializedName("nameLocal")
    var nameLocal: String = "",

    @SerializedName("bankAccount")
    var bankAccount: MyBankModel
)
