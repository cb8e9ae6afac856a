/*
 * Generic Gson holder for one page of results: the current page number, a list of T and a total.
 * Gson can fill T only when given the full parameterized type, for example through a TypeToken.
 */
package com.mirovia.android.dao.Collections;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageDao<T> {

    @SerializedName("currentPage")
    private int currentPage;

    @SerializedName("list")
    private List<T> list;

    @SerializedName("total")
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
