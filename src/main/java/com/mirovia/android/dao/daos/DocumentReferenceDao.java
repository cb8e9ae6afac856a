/*
 * Gson holder that points at one document by type, serial and numeric id. The JSON key for the
 * type is documentTypes, but it holds a single DocumentType.
 */
package com.mirovia.android.dao.daos;

import com.mirovia.android.data.DocumentType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of this object also writes DocumentType, so that type must be serializable or
 * writing fails with NotSerializableException.
 */
public class DocumentReferenceDao implements Serializable {
    @SerializedName("documentTypes")
    private DocumentType type;
    @SerializedName("documentSerial")
    private String serial;
    @SerializedName("documentId")
    private int id;
}
