/*
 * Parcelable base of item models, holding an id, the no value and a quantity.
 */
package com.mirovia.android.models.document.items;

import android.os.Parcelable;

public interface IBaseItemModel extends Parcelable {
    long getId();
    void setId(long id);

    int getNo();
    void setNo(int no);

    double getQuantity();
    void setQuantity(double quantity);
}
