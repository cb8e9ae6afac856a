/*
 * The document model that screens and the extension properties read and write: amounts, flags,
 * dates, items and references. Default methods send some names to others: getTotal and
 * getVatAbleAmount go to getVatValue, getExemptAmount to getDepositValue, getDueDate to
 * getDocumentDate2, setRoundingAmount to setTotalAmount and setName to setDocumentName. An
 * implementation therefore supplies only the accessor underneath. The copy method from
 * ICommonModel returns another IDocumentModel.
 */
package com.mirovia.android.models.document;

import com.mirovia.android.data.CreditType;
import com.mirovia.android.data.DepositDocumentType;
import com.mirovia.android.data.InlineDiscountTypes;
import com.mirovia.android.models.ICommonModel;
import com.mirovia.android.models.document.items.IDocumentItemModel;
import java.util.Calendar;
import java.util.List;

public interface IDocumentModel extends IBaseDocumentModel, ICommonModel<IDocumentModel> {
    /**
     * setNetAmount is the setter of the netAmount extension, whose getter is getRoundingAmount
     * below.
     */
    void setNetAmount(double value);
    void setTotalAmount(double value);
    void setTotalDiscount(double value);
    void setDiscountAmount(double value);
    void setDueDate(Calendar value);
    /**
     * setDeposit accepts null.
     */
    void setDeposit(Double value);
    void setSubtotalAmount(double value);
    /**
     * The creditDays extension writes the credit days here and reads them back from getPrintCount.
     */
    void setItemCount(int value);

    String getDocumentNumber();
    void setDocumentNumber(String documentNumber);

    /**
     * getTotal reads the value setTotal writes, which getVatValue also returns.
     */
    default double getTotal() {
        return getVatValue();
    }
    void setTotal(double value);

    double getSubtotal();
    /**
     * The withheldAmount extension writes the withheld amount through setSubtotal and reads it
     * from getDepositAmount.
     */
    void setSubtotal(double value);

    double getVatAmount();
    void setVatAmount(double value);

    double getWithholdingAmount();
    void setWithholdingAmount(double value);

    double getDiscount();
    void setDiscount(double value);

    double getRoundingAmount();

    /**
     * Writes the total after discount, the value setTotalAmount writes.
     */
    default void setRoundingAmount(double value) {
        setTotalAmount(value);
    }

    double getDepositAmount();
    void setDepositAmount(double value);

    /**
     * This is a Float, while ICurrency.exchangeRate is a Double.
     */
    float getExchangeRateValue();
    /**
     * The withholdingRate extension reads and writes the withholding rate through this pair.
     */
    void setExchangeRate(float value);

    /**
     * The extension properties keep header settings on these flags, with the getter and setter of
     * one setting taken from different pairs. For example, withholding tax reads isVatIncluded and
     * writes setPaid, so a flag's name need not match the setting it holds.
     */
    boolean isVatIncluded();
    void setVatIncluded(boolean value);
    boolean isCancelled();
    void setCancelled(boolean value);
    boolean isPaid();
    void setPaid(boolean value);
    boolean isApproved();
    void setApproved(boolean value);
    boolean isReviewed();
    void setReviewed(boolean value);
    boolean isLocked();
    void setLocked(boolean value);

    CreditType getCreditType();
    void setCreditType(CreditType creditType);
    InlineDiscountTypes getInlineDiscountType();
    void setInlineDiscountType(InlineDiscountTypes inlineDiscountType);
    String getDocumentCode();
    void setDocumentCode(String documentCode);
    List<IDocumentItemModel> getItems();
    void setItems(List<IDocumentItemModel> items);
    Double getCustomValue();
    void setCustomValue(Double value);

    /**
     * The value setTotal writes, under the name the calculators read.
     */
    default double getVatAbleAmount() {
        return getVatValue();
    }

    /**
     * The value setDeposit writes; may be null.
     */
    default Double getExemptAmount() {
        return getDepositValue();
    }

    int getPrintCount();
    void setPrintCount(int value);

    List<DocumentReference> getDocumentReferences();

    /**
     * getDocumentDate2 holds the due date; override this, not getDueDate.
     */
    Calendar getDocumentDate2();

    /**
     * The due date, which getDocumentDate2 returns and setDueDate writes.
     */
    default Calendar getDueDate() {
        return getDocumentDate2();
    }

    double getPaidAmount();
    double getBalance();

    /**
     * Writes the total excluding VAT, which getBalance reads.
     */
    void setBalance(double value);

    double getChangeAmount();
    double getVatValue();
    double getPaymentAmount();
    Double getDepositValue();
    boolean isDraft();
    String getName();
    void setDocumentName(String name);

    /**
     * setName only forwards, so implementations override setDocumentName.
     */
    default void setName(String name) {
        setDocumentName(name);
    }

    DepositDocumentType getDepositDocumentType();
}
