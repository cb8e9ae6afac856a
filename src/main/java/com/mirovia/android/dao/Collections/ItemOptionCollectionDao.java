/*
 * ResponseDao subtype whose JSON "result" array is read as a list of ItemOptionModel, with a
 * getter and a setter for it.
 */
package com.mirovia.android.dao.Collections;

import com.mirovia.android.dao.Interfaces.CollectionDao;
import com.mirovia.android.dao.daos.ResponseDao;
import com.mirovia.android.models.ItemOptionModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemOptionCollectionDao extends ResponseDao implements CollectionDao {
    /**
     * Named unitDaos, but filled from the "result" key; Gson leaves it null when that key is
     * absent.
     */
    @SerializedName("result")
    private List<ItemOptionModel> unitDaos;

    public List<ItemOptionModel> getUnitDaos() {
        return unitDaos;
    }

    public void setUnitDaos(List<ItemOptionModel> unitDaos) {
        this.unitDaos = unitDaos;
    }
}
