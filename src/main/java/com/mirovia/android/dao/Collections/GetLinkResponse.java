/*
 * ResponseDao subtype that reads the JSON "result" object into a ResultDao field.
 */
package com.mirovia.android.dao.Collections;

import com.mirovia.android.dao.daos.ResponseDao;
import com.mirovia.android.dao.daos.ResultDao;
import com.google.gson.annotations.SerializedName;

public class GetLinkResponse extends ResponseDao {

    @SerializedName("result")
    private ResultDao resultDao;
}
