package com.mirovia.android.dao.daos;

import java.io.Serializable;

import ma.c_2;

/**
 * ResponseDao isn't Serializable, so its fields aren't written, and status resets to true on
 * deserialization.
 */
public class ResponseSwitchCompany extends ResponseDao implements Serializable {

    @c_2("result")
    private TokenDao token;
}
