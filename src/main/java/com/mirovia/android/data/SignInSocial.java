/*
 * Social sign-in providers, each with a token key, a scope and a provider name.
 */
package com.mirovia.android.data;

public enum SignInSocial {
    Google, Facebook;


    /**
     * Google is the fallback in every method, so a constant added without cases gets Google's
     * token key and name and an empty scope.
     */
    public String getTokenKey(){
        switch (this){
            case Facebook:
                return "facebook_token";
        }
        return "google_token";
    }

    public String getScope(){
        switch (this){
            case Facebook:
                return "email";
            default:
                return "";
        }
    }

    public String getProviderName(){
        switch (this){
            case Facebook:
                return "Facebook";
            default:
                return "Google";

        }
    }
}
