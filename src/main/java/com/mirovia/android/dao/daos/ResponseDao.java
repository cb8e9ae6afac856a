package com.mirovia.android.dao.daos;

import ma.c_2;

public class ResponseDao {

    private static final boolean defaultStatus = true;
    /**
     * status holds true until something assigns it.
     */
    @c_2("status")
    private boolean status = defaultStatus;
    @c_2("message")
    private String message;
    @c_2("httpStatusCode")
    private int httpStatusCode;
    /**
     * Keyed "code", unlike the field name.
     */
    @c_2("code")
    private int errorCode;
    @c_2("exceptionMessage")
    private String exceptionMessage;

}
