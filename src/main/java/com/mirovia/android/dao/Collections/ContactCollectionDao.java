/*
 * Gson holder for one page of contacts: a total, the current page number and a list of
 * ContactModel items. All fields carry @Expose, so a Gson instance that requires that annotation
 * still reads them.
 */
package com.mirovia.android.dao.Collections;

import com.mirovia.android.dao.Interfaces.CollectionDao;
import com.mirovia.android.models.ContactModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactCollectionDao implements CollectionDao {
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("currentPage")
    @Expose
    private int currentPage;
    @SerializedName("list")
    @Expose
    private List<ContactModel> list;

    @Override
    public String toString() {
        // Example: total 12, currentPage 2 and a null list print as Data{total = '12',currentPage
        // = '2',list = 'null'}.
        return
                "Data{" +
                        "total = '" + total + '\'' +
                        ",currentPage = '" + currentPage + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
