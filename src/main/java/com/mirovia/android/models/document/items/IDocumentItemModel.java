/*
 * Declares the read and write accessors of a sold or bought line item, on top of the shared id,
 * number and quantity fields and the common model contract typed to itself. Most members are plain
 * getters and setters; the default methods add no state and only route to other accessors of this
 * interface.
 */
package com.mirovia.android.models.document.items;

import com.mirovia.android.data.InlineDiscountTypes;
import com.mirovia.android.data.ProductType;
import com.mirovia.android.models.ICommonModel;

/**
 * Fields of a sold or bought line item.
 */
public interface IDocumentItemModel extends IBaseItemModel, ICommonModel<IDocumentItemModel> {
    double getAmount();
    void setAmount(double amount);

    String getName();
    void setName(String name);

    String getDescription();
    void setDescription(String description);

    double getPrice();
    void setPrice(double price);

    double getDiscountAmount();
    void setDiscountAmount(double discountAmount);

    InlineDiscountTypes getInlineDiscountType();
    void setInlineDiscountType(InlineDiscountTypes discountType);

    double getTotal();
    void setTotal(double total);

    String getCode();
    void setCode(String code);

    String getUnitName();
    void setUnitName(String unitName);

    /**
     * Boxed types let the VAT rate and tax percent be null, unlike the primitive amount, price and
     * total fields above.
     */
    Integer getVatRate();
    void setVatRate(Integer vatRate);

    Double getTaxPercent();
    void setTaxPercent(Double taxPercent);

    /**
     * The discountPerItem value, which getTaxPercent returns.
     */
    default Double getDiscountPerItem() {
        return getTaxPercent();
    }

    boolean isVatEnabled();
    void setVatInclusive(boolean isVatInclusive);

    ProductType getType();
    void setType(ProductType type);

    boolean isSelected();
    void setSelected(boolean selected);

    /**
     * Bean-style aliases that forward to isSelected and setSelected, so an implementation supplies
     * only that pair.
     */
    default boolean getIsSelected() {
        return isSelected();
    }

    default void setIsSelected(boolean value) {
        setSelected(value);
    }

    /**
     * These three have setters only here; their boxed parameters accept null.
     */
    void setSellChartOfAccountId(Integer sellChartOfAccountId);

    void setBuyChartOfAccountId(Integer buyChartOfAccountId);

    void setDiscountValue(Double value);
}
