/*
 * Holds one product line as read from or written to JSON by Gson, and can be passed through Java
 * serialization. Only hashCode adds behaviour: it folds a fixed subset of the fields into one int.
 * Changing a field's value after the object is stored in a hash-based collection changes its hash.
 */
package com.mirovia.android.dao.daos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Every field's SerializedName key matches its field name except documentDueDate, whose key is
 * "documentDuedate" with a lower-case d.
 */
public class MiniProductDao implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("no")
    private int no;
    @SerializedName("productCode")
    private String productCode;
    @SerializedName("barCode")
    private String barCode;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("pricePerUnit")
    private double pricePerUnit;
    @SerializedName("discountPerItem")
    private double discountPerItem;
    @SerializedName("discountPerItemValue")
    private double discountPerItemValue;
    @SerializedName("vatRate")
    private int vatRate;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("unitId")
    private int unitId;
    @SerializedName("unitAmount")
    private int unitAmount;
    @SerializedName("unitName")
    private String unitName;
    @SerializedName("hasStock")
    private boolean hasStock;
    @SerializedName("allowOverSold")
    private boolean allowOverSold;
    @SerializedName("isVat")
    private boolean isVat;
    @SerializedName("isBroughtForward")
    private boolean isBroughtForward;
    @SerializedName("documentSerial")
    private String documentSerial;
    /**
     * The JSON key differs from the field name, so a payload spelled "documentDueDate" leaves this
     * field null.
     */
    @SerializedName("documentDuedate")
    private String documentDueDate;
    @SerializedName("documentPublishedOn")
    private String documentPublishedOn;
    @SerializedName("documentGrandTotal")
    private double documentGrandTotal;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("publishedOn")
    private String publishedOn;
    @SerializedName("vendorCompany")
    private String vendorCompany;
    @SerializedName("originalPrice")
    private double originalPrice;
    @SerializedName("originalPriceWithVat")
    private double originalPriceWithVat;
    @SerializedName("outOfScopeVat")
    private boolean outOfScopeVat;
    @SerializedName("total")
    private double total;
    @SerializedName("type")
    private int type;

    /**
     * Starts from id and, for each included field, multiplies the running value by 31 and adds
     * that field's hash. Null strings add 0 and booleans add 1 or 0. Example: id 1 and no 2 give
     * 31*1+2 = 33 before productCode is added. discountPerItemValue, isVat, originalPrice,
     * originalPriceWithVat, outOfScopeVat and type are never read here, so objects differing only
     * in those fields hash alike.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + no;
        result = 31 * result + (productCode != null ? productCode.hashCode() : 0);
        result = 31 * result + (barCode != null ? barCode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        // Doubles are hashed through their IEEE bit pattern. As a result 0.0 and -0.0 hash
        // differently.
        long temp = Double.doubleToLongBits(pricePerUnit);
        // XOR of the high and low 32-bit halves folds the 64-bit pattern into an int, so both
        // halves affect the hash.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(discountPerItem);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + vatRate;
        temp = Double.doubleToLongBits(quantity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + unitId;
        result = 31 * result + (unitName != null ? unitName.hashCode() : 0);
        result = 31 * result + unitAmount;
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
