/*
 * Gson holder for one remark string per document kind, read from keys such as invoice, receipt and
 * quotation.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

public class DocumentRemark {
    /**
     * The JSON key invoice is read into taxInvoice, so getTaxInvoice returns the remark stored
     * under invoice.
     */
    @SerializedName("invoice")
    private String taxInvoice;
    @SerializedName("cashInvoice")
    private String cashInvoice;
    @SerializedName("receipt")
    private String receipt;
    @SerializedName("quotation")
    private String quotation;
    @SerializedName("billingNote")
    private String billingNote;
    @SerializedName("purchase")
    private String purchase;
    @SerializedName("purchaseOrder")
    private String purchaseOrder;
    @SerializedName("withholdingTax")
    private String withholdingTax;

    /**
     * Each getter returns null when its key was absent from the JSON.
     */
    public String getTaxInvoice() {
        return taxInvoice;
    }

    public String getCashInvoice() {
        return cashInvoice;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getQuotation() {
        return quotation;
    }

    public String getBillingNote() {
        return billingNote;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }
}
