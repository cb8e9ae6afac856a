/*
 * Holds one filter condition, made of a column name, an integer value and a predicate operator,
 * which Gson writes out under the columnName, columnValue and columnPredicateOperator keys.
 */
package com.mirovia.android.dao.daos

import com.mirovia.android.data.ColumnPredicateOperator
import com.google.gson.annotations.SerializedName

class FilterOption (key:String,value:Int,predicateOperator: ColumnPredicateOperator){
    @SerializedName("columnName")
    private var key = key
    @SerializedName("columnValue")
    private var value = value
    @SerializedName("columnPredicateOperator")
    private var predicateOperator = predicateOperator
}
