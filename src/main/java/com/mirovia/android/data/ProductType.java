/*
 * Product kinds with the Gson codes 1, 3 and 5, a reverse lookup by id, and labels read through
 * the SecureHelper context. A lookup by an unknown id fails softly by returning null.
 */
package com.mirovia.android.data;

import com.mirovia.android.R;

import com.google.gson.annotations.SerializedName;

import app.common.SecureHelper;

public enum ProductType {
    @SerializedName("1") SERVICE(1),
    @SerializedName("3") PRODUCT(3),
    @SerializedName("5") PRODUCT_WITH_STOCK(5);
    private final int id;
    ProductType(int id){
        this.id = id;
    }

    /**
     * Checks the three ids in turn; any other id, for example 0 or 2, returns null, so callers
     * must handle null before calling getId or getLabel on the result.
     */
    public static ProductType fromId(int id){
        if(id == SERVICE.getId()){
            return SERVICE;
        }
        else if(id == PRODUCT.getId()){
            return PRODUCT;
        }
        else if(id == PRODUCT_WITH_STOCK.getId()){
            return PRODUCT_WITH_STOCK;
        }
        else{
            return null;
        }
    }

    public int getId() {
        return id;
    }
    /**
     * Strings are read from the SecureHelper context on each call.
     */
    public String getLabel(){
        switch (this){
            case SERVICE:
                return SecureHelper.getInstance().getContext().getString(R.string.service);
            case PRODUCT:
                return SecureHelper.getInstance().getContext().getString(R.string.non_inventory);
            case PRODUCT_WITH_STOCK:
                return SecureHelper.getInstance().getContext().getString(R.string.inventory);
            // Unreachable while all three constants have cases.
            default:
                    return "";
        }
    }

}
