package com.mirovia.android.data;

import com.mirovia.android.R;

import app.common.SecureHelper;

import com.google.gson.annotations.SerializedName;

/**
 * Contact group type
 */
public enum ContactGroup { @SerializedName("1") Individual(1),  @SerializedName("3") Corporation(3);
    private final int id;
    ContactGroup(int id){
        this.id = id;
    }

    /**
     * The label is read from the context held by SecureHelper. The default case cannot be
     * reached by the current constants.
     */
    public String getLabel(){
        switch (this){
            case Individual:
                return SecureHelper.getInstance().getContext().getString(R.string.Individual);
            case Corporation:
                return SecureHelper.getInstance().getContext().getString(R.string.Corporation);
            default:
                return "";
        }
    }


}
