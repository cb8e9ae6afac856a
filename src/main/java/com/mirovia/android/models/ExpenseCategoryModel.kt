/*
 * Holds one expense category as Gson reads it from JSON: a category id with local and foreign
 * names, a debit account and a credit account, a system code, keywords and a nested list of
 * sub-categories of the same type. Each account carries an id, a code, a chart-of-account category
 * and local and foreign names. Gson fills the private fields by reflection under their serialized
 * names, and the interface accessors then read or replace them one at a time. Equality, hashing
 * and the text form all cover the same seventeen fields, so two category trees match only when
 * every level matches.
 */
package com.mirovia.android.models

import com.mirovia.android.data.ChartOfAccountCategory
import com.google.gson.annotations.SerializedName

/**
 * Gson builds this through its no-arg constructor and overwrites only the keys present in the
 * JSON, so a missing key leaves its Long at 0 and its reference at null.
 */
class ExpenseCategoryModel: IExpenseCategoryModel {

    /**
     * Elements are the same type, so one object can hold a whole tree. No accessor reads or writes
     * this list; only Gson, equals, hashCode and toString touch it.
     */
    @SerializedName("subCategories")
    private var subCategories: List<ExpenseCategoryModel>? = null

    /**
     * This is a separate value from categoryId below, and no accessor exposes it. It still counts
     * in equals, so two objects with the same categoryId but different id are not equal.
     */
    @SerializedName("id")
    private var id: Long = 0

    @SerializedName("categoryId")
    private var categoryId: Long = 0

    @SerializedName("categoryNameLocal")
    private var categoryNameLocal: String? = null

    @SerializedName("categoryNameForeign")
    private var categoryNameForeign: String? = null

    @SerializedName("debitId")
    private var debitId: Long = 0

    @SerializedName("debitCode")
    private var debitCode: String? = null

    /**
     * Compared and hashed through ChartOfAccountCategory's own equals and hashCode, and the same
     * holds for creditCategory.
     */
    @SerializedName("debitCategory")
    private var debitCategory: ChartOfAccountCategory? = null

    @SerializedName("debitNameLocal")
    private var debitNameLocal: String? = null

    @SerializedName("debitNameForeign")
    private var debitNameForeign: String? = null

    @SerializedName("systemCode")
    private var systemCode: Long = 0

    @SerializedName("creditId")
    private var creditId: Long = 0

    @SerializedName("creditCode")
    private var creditCode: String? = null

    @SerializedName("creditCategory")
    private var creditCategory: ChartOfAccountCategory? = null

    @SerializedName("creditNameLocal")
    private var creditNameLocal: String? = null

    @SerializedName("creditNameForeign")
    private var creditNameForeign: String? = null

    /**
     * Like subCategories and id, keywords has no accessor here but still counts in equals,
     * hashCode and toString.
     */
    @SerializedName("keywords")
    private var keywords: String? = null

    // The properties are private because the interface declares Java getters and setters of the
    // same JVM signatures; every accessor is therefore written out.
    override fun getCategoryId(): Long = categoryId
    override fun setCategoryId(categoryId: Long) { this.categoryId = categoryId }

    override fun getCategoryNameLocal(): String? = categoryNameLocal
    override fun setCategoryNameLocal(categoryNameLocal: String?) { this.categoryNameLocal = categoryNameLocal }

    override fun getCategoryNameForeign(): String? = categoryNameForeign
    override fun setCategoryNameForeign(categoryNameForeign: String?) { this.categoryNameForeign = categoryNameForeign }

    override fun getDebitId(): Long = debitId
    override fun setDebitId(debitId: Long) { this.debitId = debitId }

    override fun getDebitCode(): String? = debitCode
    override fun setDebitCode(debitCode: String?) { this.debitCode = debitCode }

    override fun getDebitCategory(): ChartOfAccountCategory? = debitCategory
    override fun setDebitCategory(debitCategory: ChartOfAccountCategory?) { this.debitCategory = debitCategory }

    override fun getDebitNameLocal(): String? = debitNameLocal
    override fun setDebitNameLocal(debitNameLocal: String?) { this.debitNameLocal = debitNameLocal }

    override fun getDebitNameForeign(): String? = debitNameForeign
    override fun setDebitNameForeign(debitNameForeign: String?) { this.debitNameForeign = debitNameForeign }

    override fun getSystemCode(): Long = systemCode
    override fun setSystemCode(systemCode: Long) { this.systemCode = systemCode }

    override fun getCreditId(): Long = creditId
    override fun setCreditId(creditId: Long) { this.creditId = creditId }

    override fun getCreditCode(): String? = creditCode
    override fun setCreditCode(creditCode: String?) { this.creditCode = creditCode }

    override fun getCreditCategory(): ChartOfAccountCategory? = creditCategory
    override fun setCreditCategory(creditCategory: ChartOfAccountCategory?) { this.creditCategory = creditCategory }

    override fun getCreditNameLocal(): String? = creditNameLocal
    override fun setCreditNameLocal(creditNameLocal: String?) { this.creditNameLocal = creditNameLocal }

    override fun getCreditNameForeign(): String? = creditNameForeign
    override fun setCreditNameForeign(creditNameForeign: String?) { this.creditNameForeign = creditNameForeign }

    /**
     * Compares field by field and returns at the first difference. The is-check lets a subclass
     * instance equal this one when all values match. The lists are compared with List equality,
     * which calls each element's equals, so nested sub-categories are compared at every depth.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ExpenseCategoryModel) return false

        if (subCategories != other.subCategories) return false
        if (id != other.id) return false
        if (debitId != other.debitId) return false
        if (debitCategory != other.debitCategory) return false
        if (debitCode != other.debitCode) return false
        if (debitNameLocal != other.debitNameLocal) return false
        if (debitNameForeign != other.debitNameForeign) return false
        if (systemCode != other.systemCode) return false
        if (categoryId != other.categoryId) return false
        if (categoryNameLocal != other.categoryNameLocal) return false
        if (categoryNameForeign != other.categoryNameForeign) return false
        if (creditId != other.creditId) return false
        if (creditCategory != other.creditCategory) return false
        if (creditCode != other.creditCode) return false
        if (creditNameLocal != other.creditNameLocal) return false
        if (creditNameForeign != other.creditNameForeign) return false
        if (keywords != other.keywords) return false

        return true
    }

    /**
     * Folds the same seventeen fields as equals with the 31-multiplier pattern, using 0 for each
     * null. A fresh instance has every Long at 0 and every reference null, so it hashes to 0. If
     * keywords alone is "a", the result is 97, because keywords is folded in last. Setters change
     * hashed fields, so an object must not be changed while it is a set member or a map key.
     */
    override fun hashCode(): Int {
        var result = subCategories?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + debitId.hashCode()
        result = 31 * result + (debitCategory?.hashCode() ?: 0)
        result = 31 * result + (debitCode?.hashCode() ?: 0)
        result = 31 * result + (debitNameLocal?.hashCode() ?: 0)
        result = 31 * result + (debitNameForeign?.hashCode() ?: 0)
        result = 31 * result + systemCode.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + (categoryNameLocal?.hashCode() ?: 0)
        result = 31 * result + (categoryNameForeign?.hashCode() ?: 0)
        result = 31 * result + creditId.hashCode()
        result = 31 * result + (creditCategory?.hashCode() ?: 0)
        result = 31 * result + (creditCode?.hashCode() ?: 0)
        result = 31 * result + (creditNameLocal?.hashCode() ?: 0)
        result = 31 * result + (creditNameForeign?.hashCode() ?: 0)
        result = 31 * result + (keywords?.hashCode() ?: 0)
        return result
    }

    /**
     * Every element of the sub-category list prints itself the same way, so the output grows with
     * the size and depth of the tree.
     */
    override fun toString(): String {
        return "ExpenseCategoryModel(subCategories=$subCategories, id=$id, debitId=$debitId, debitCategory=$debitCategory, debitCode=$debitCode, debitNameLocal=$debitNameLocal, debitNameForeign=$debitNameForeign, systemCode=$systemCode, categoryId=$categoryId, categoryNameLocal=$categoryNameLocal, categoryNameForeign=$categoryNameForeign, creditId=$creditId, creditCategory=$creditCategory, creditCode=$creditCode, creditNameLocal=$creditNameLocal, creditNameForeign=$creditNameForeign, keywords=$keywords)"
    }
}
