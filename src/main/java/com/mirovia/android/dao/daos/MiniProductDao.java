package com.mirovia.android.dao.daos;

import java.io.Serializable;

import ma.c_2;

/**
 * Every field's c_2 key matches its field name except documentDueDate, whose key is
 * "documentDuedate" with a lower-case d.
 */
public class MiniProductDao implements Serializable {

    @c_2("id")
    private int id;
    @c_2("no")
    private int no;
    @c_2("productCode")
    private String productCode;
    @c_2("barCode")
    private String barCode;
    @c_2("name")
    private String name;
    @c_2("description")
    private String description;
    @c_2("pricePerUnit")
    private double pricePerUnit;
    @c_2("discountPerItem")
    private double discountPerItem;
    @c_2("discountPerItemValue")
    private double discountPerItemValue;
    @c_2("vatRate")
    private int vatRate;
    @c_2("quantity")
    private double quantity;
    @c_2("unitId")
    private int unitId;
    @c_2("unitAmount")
    private int unitAmount;
    @c_2("unitName")
    private String unitName;
    @c_2("hasStock")
    private boolean hasStock;
    @c_2("allowOverSold")
    private boolean allowOverSold;
    @c_2("isVat")
    private boolean isVat;
    @c_2("isBroughtForward")
    private boolean isBroughtForward;
    @c_2("documentSerial")
    private String documentSerial;
    @c_2("documentDuedate")
    private String documentDueDate;
    @c_2("documentPublishedOn")
    private String documentPublishedOn;
    @c_2("documentGrandTotal")
    private double documentGrandTotal;
    @c_2("remarks")
    private String remarks;
    @c_2("publishedOn")
    private String publishedOn;
    @c_2("vendorCompany")
    private String vendorCompany;
    @c_2("originalPrice")
    private double originalPrice;
    @c_2("originalPriceWithVat")
    private double originalPriceWithVat;
    @c_2("outOfScopeVat")
    private boolean outOfScopeVat;
    @c_2("total")
    private double total;
    @c_2("type")
    private int type;

    /**
     * Folds fields in a fixed order with multiplier 31, wrapping on int overflow, so reordering
     * lines changes every hash. discountPerItemValue, isVat, originalPrice, originalPriceWithVat,
     * outOfScopeVat and type are not folded in and never change the result.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + no;
        // A null string adds 0, the same as a string whose hashCode is 0.
        result = 31 * result + (productCode != null ? productCode.hashCode() : 0);
        result = 31 * result + (barCode != null ? barCode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        // A double hashes by its bit pattern, high word XOR low word. For example, 1.0 is
        // 0x3FF0000000000000, which gives 0x3FF00000. 0.0 and -0.0 hash differently.
        long temp = Double.doubleToLongBits(pricePerUnit);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(discountPerItem);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + vatRate;
        temp = Double.doubleToLongBits(quantity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + unitId;
        result = 31 * result + (unitName != null ? unitName.hashCode() : 0);
        result = 31 * result + unitAmount;
        // Each boolean adds 1 or 0.
        result = 31 * result + (hasStock ? 1 : 0);
        result = 31 * result + (allowOverSold ? 1 : 0);
        result = 31 * result + (isBroughtForward ? 1 : 0);
        result = 31 * result + (documentSerial != null ? documentSerial.hashCode() : 0);
        result = 31 * result + (documentDueDate != null ? documentDueDate.hashCode() : 0);
        result = 31 * result + (documentPublishedOn != null ? documentPublishedOn.hashCode() : 0);
        temp = Double.doubleToLongBits(documentGrandTotal);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (remarks != null ? remarks.hashCode() : 0);
        result = 31 * result + (publishedOn != null ? publishedOn.hashCode() : 0);
        result = 31 * result + (vendorCompany != null ? vendorCompany.hashCode() : 0);
        temp = Double.doubleToLongBits(total);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
