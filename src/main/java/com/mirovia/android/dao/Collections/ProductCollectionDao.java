/*
 * ResponseDao subtype whose JSON "result" array is read into a list of ProductModel. The list is
 * exposed only through getProductDaos, which returns null if the key was absent.
 */
package com.mirovia.android.dao.Collections;

import com.mirovia.android.dao.Interfaces.CollectionDao;
import com.mirovia.android.dao.daos.ResponseDao;
import com.mirovia.android.models.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCollectionDao extends ResponseDao implements CollectionDao {
    @SerializedName("result")
    private List<ProductModel> productDaos;

    public List<ProductModel> getProductDaos() {
        return productDaos;
    }
}
