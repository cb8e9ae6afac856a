/*
 * A reply envelope whose "result" object is parsed as a TokenDao.
 */
package com.mirovia.android.dao.daos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseSwitchCompany extends ResponseDao implements Serializable {

    @SerializedName("result")
    private TokenDao token;
}
