package com.mirovia.android.dao.daos;

import ma.c_2;

public class TokenDao {

    /**
     * The keys are snake_case, unlike the camelCase fields.
     */
    @c_2("access_token")
    private String accessToken;
    @c_2("refresh_token")
    private String refreshToken;
    @c_2("error")
    private String error;
    @c_2("error_description")
    private String errorDescription;


    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }


    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * accessToken is the only field with a setter, so the others are read-only here.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
