/*
 * The common reply envelope read by Gson: success flag, message, HTTP status, numeric code under
 * key "code", and exception text. Gson runs the field initializers through the default
 * constructor, so status stays true when a reply omits "status".
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

public class ResponseDao {

    private static final boolean defaultStatus = true;
    @SerializedName("status")
    private boolean status = defaultStatus;
    @SerializedName("message")
    private String message;
    @SerializedName("httpStatusCode")
    private int httpStatusCode;
    @SerializedName("code")
    private int errorCode;
    @SerializedName("exceptionMessage")
    private String exceptionMessage;

}
