/*
 * Gson holder for two lists of DocumentReferenceDao, one under referencedByMe and one under
 * referencedToMe. It is Serializable, and so is its element type.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocumentReferences implements Serializable {
    @SerializedName("referencedByMe")
    private List<DocumentReferenceDao> byMe;

    @SerializedName("referencedToMe")
    private List<DocumentReferenceDao> toMe;
}
