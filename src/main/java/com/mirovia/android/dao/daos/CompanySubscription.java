/*
 * Gson holder for one subscription payment: an int package id, a double value, and the transaction
 * date kept as a String.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

public class CompanySubscription {
    @SerializedName("packageId")
    private int packageId;
    @SerializedName("value")
    private double value;
    @SerializedName("transactionDate")
    private String transactionDate;
}
