/*
 * Credit terms mapped to Gson codes, where Days reads either "1" or "0" from JSON but is always
 * written as "1". toString gives a label from the SecureHelper context, and Cash and
 * CashNoDateDisplay share one label.
 */
package com.mirovia.android.data;

import android.content.Context;

import com.mirovia.android.R;

import com.google.gson.annotations.SerializedName;

import app.common.SecureHelper;

public enum CreditType {
    @SerializedName(value = "1", alternate = "0") Days(1),
    @SerializedName("3") Cash(3),
    @SerializedName("4") CashNoDateDisplay(4),
    @SerializedName("5")  NoDateDisplay(5);
    int id;
    CreditType(int id){
        this.id = id;
    }

    @Override
    public String toString() {

        final Context context = SecureHelper.getInstance().getContext();

        switch (this){
            case Cash:
            case CashNoDateDisplay:
                return context.getString(R.string.cash);
            case Days:
                return context.getString(R.string.credit_days);
            case NoDateDisplay:
                return context.getString(R.string.no_date_display);
        }
        // Reached only for a constant without a case, and then returns its declared name.
        return super.toString();
    }
}
