/*
 * A partial payment's total, method and amount, plus its inherited partial references.
 */
package com.mirovia.android.models.document;

import com.mirovia.android.data.PartialPaymentMethod;

public interface IPartialPaymentModel extends IPartialReference {
    double getPartialPaymentTotal();

    PartialPaymentMethod getPartialPaymentMethod();

    double getPartialPaymentAmount();
}
