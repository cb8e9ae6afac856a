/*
 * Contract for types that report their state as an ETaxStatus through getStatus.
 */
package com.mirovia.android.dao.Interfaces;

import com.mirovia.android.data.ETaxStatus;

public interface EtaxDocumentDao {
    ETaxStatus getStatus();
}
