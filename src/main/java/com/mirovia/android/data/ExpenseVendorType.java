/*
 * Two vendor kinds for Gson; GeneralSupplier reads "1" or "0" and writes "1".
 */
package com.mirovia.android.data;

import com.google.gson.annotations.SerializedName;

public enum ExpenseVendorType{
    @SerializedName(value = "1", alternate = "0") GeneralSupplier(1),
    @SerializedName("3") CompanySupplier(3);

    int id;

    ExpenseVendorType(int id) { this.id = id;  };


}
