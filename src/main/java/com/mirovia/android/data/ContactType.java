/*
 * Contact roles mapped to the numeric codes Gson reads and writes via @SerializedName, which getId
 * exposes. getLabel returns fixed English text for OWNCOMPANY and reads every other label from
 * string resources through the context SecureHelper holds, so that context must be available
 * before labels are asked for. The deprecated EXPENSEVENDOR still deserialises and still gets a
 * label.
 */
package com.mirovia.android.data;

import com.mirovia.android.R;

import app.common.SecureHelper;

import com.google.gson.annotations.SerializedName;

public enum ContactType {
    @SerializedName("1") OWNCOMPANY(1),
    @SerializedName("3") CLIENT(3),
    @SerializedName("5") VENDOR(5),
    @SerializedName("7") CLIENTANDVENDOR(7),
    @Deprecated @SerializedName("9") EXPENSEVENDOR(9);
    private final int id;
    ContactType(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getLabel(){
        switch (this){
            case OWNCOMPANY:
                return "Own Company";
            case CLIENT:
                return SecureHelper.getInstance().getContext().getString(R.string.client);
            case VENDOR:
                return SecureHelper.getInstance().getContext().getString(R.string.supplier);
            case CLIENTANDVENDOR:
                return SecureHelper.getInstance().getContext().getString(R.string.supplier_client);
            case EXPENSEVENDOR:
                return SecureHelper.getInstance().getContext().getString(R.string.expense_vendor);
            default:
                // Unreachable while all five constants have cases.
                return "";
        }
    }
}
