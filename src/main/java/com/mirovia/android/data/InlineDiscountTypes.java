/*
 * Discount kinds with Gson codes, an id getter and a localised toString label. Value reads "3" or
 * "0" from JSON and is written as "3", so a 0 in the input becomes Value.
 */
package com.mirovia.android.data;

import android.content.Context;

import com.mirovia.android.R;

import com.google.gson.annotations.SerializedName;

import app.common.SecureHelper;

public enum InlineDiscountTypes {
    @SerializedName("1") Percent(1),
    @SerializedName(value = "3", alternate = "0")Value(3);
    int id;
    InlineDiscountTypes(int id){this.id = id;}

    public int getId(){
        return id;
    }

    @Override
    public String toString() {

        final Context context = SecureHelper.getInstance().getContext();

        // Labels are read from the SecureHelper context on every call, not cached.
        switch (this){
            case Percent:
                return context.getString(R.string.discount_type_percent);
            case Value:
                return  context.getString(R.string.discount_type_bath);
        }
        // Unreachable while both constants have cases.
        return super.toString();
    }
}
