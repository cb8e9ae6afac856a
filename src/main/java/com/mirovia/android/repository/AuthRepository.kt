package com.mirovia.android.repository

import com.mirovia.android.dao.daos.TokenDao
import com.mirovia.android.data.SignInSocial
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * Gets an access token for an email and password, for a Google or Facebook account, or for a new
 * account.
 */
interface AuthRepository {
    fun login(username: String?, password: String?, callback: ResultCallback<TokenDao>)

    fun socialLogin(social: SignInSocial, token: String, callback: ResultCallback<TokenDao>)

    fun signInWithSocial(social: SignInSocial, token: String, callback: ResultCallback<TokenDao>)

    fun signUp(email: String, password: String, phoneNumber: String, callback: ResultCallback<TokenDao>)
}
