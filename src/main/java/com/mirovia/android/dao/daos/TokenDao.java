package com.mirovia.android.dao.daos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an OAuth-style token reply, holding either the access and refresh tokens or an
 * error code and description. The token strings map from snake_case keys.
 */
public class TokenDao implements Serializable {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("error")
    private String error;
    @SerializedName("error_description")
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
     * The access token is the only field with a setter, so callers can replace it while keeping
     * the refresh token.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
