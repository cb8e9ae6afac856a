/*
 * VAT treatments with ids 1, 3, 5 and 7, looked up by fromId and labelled by toString from string
 * resources through the SecureHelper context.
 */
package com.mirovia.android.data;

import com.mirovia.android.R;

import app.common.SecureHelper;

/**
 * Vat status of a product
 */
public enum ProductVatType {
    IncludeVat(1),
    ExcludeVat(3),
    Vat0(5),
    NoVat(7);
    private int id;
    ProductVatType(int id){
        this.id = id;
    }
    public int getId(){
        return id;
    }

    /**
     * Scans values() in declaration order and returns the first match; an id outside 1, 3, 5 and
     * 7, such as 2, yields null.
     */
    public static ProductVatType fromId(int id){
        for(ProductVatType item: values()){
            if(item.getId() == id){
                return item;
            }
        }
        return null;
    }
    @Override
    public String toString() {
        switch (this) {
            case IncludeVat:
                return SecureHelper.getInstance().getContext().getString(R.string.including_vat);
            case ExcludeVat:
                return SecureHelper.getInstance().getContext().getString(R.string.excluding_vat);
            case Vat0:
                return SecureHelper.getInstance().getContext().getString(R.string.vat0);
            case NoVat:
                return SecureHelper.getInstance().getContext().getString(R.string.no_vat);
        }
        // Reached only for a constant without a case, and then returns an empty label rather than
        // the constant name.
        return "";
    }
}
