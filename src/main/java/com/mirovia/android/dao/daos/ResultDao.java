/*
 * Gson model that exposes only the "link" string of a result.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

public class ResultDao {

    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }
}
