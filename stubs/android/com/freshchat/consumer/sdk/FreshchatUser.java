// Stand-in for Freshchat's FreshchatUser (library not served here): only the members this app calls.
package com.freshchat.consumer.sdk;

/** The chat user's details as last set; they are sent nowhere. */
public class FreshchatUser {

    private String restoreId;
    private String email;
    private String firstName;
    private String lastName;
    private String phoneCountryCode;
    private String phone;

    void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
