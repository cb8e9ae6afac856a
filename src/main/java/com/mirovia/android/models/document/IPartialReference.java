/*
 * Lists partial references; getPartialReferences is a plural alias returning getPartialReference's
 * list.
 */
package com.mirovia.android.models.document;

import java.util.List;

public interface IPartialReference {
    List<PartialReference> getPartialReference();

    default List<PartialReference> getPartialReferences() {
        return getPartialReference();
    }
}
