package com.mirovia.android.dao.daos

import com.mirovia.android.data.ColumnPredicateOperator
import ma.c_2

/**
 * The fields are private and never reassigned here, so their values come only from the
 * constructor.
 */
class FilterOption (key:String,value:Int,predicateOperator: ColumnPredicateOperator){
    @c_2("columnName")
    private var key = key
    @c_2("columnValue")
    private var value = value
    @c_2("columnPredicateOperator")
    private var predicateOperator = predicateOperator
}
