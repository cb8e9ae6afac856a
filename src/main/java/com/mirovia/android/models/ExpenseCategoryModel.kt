package com.mirovia.android.models

import com.mirovia.android.data.ChartOfAccountCategory
import com.google.gson.annotations.SerializedName

/**
 * Equality, hashing and toString cover every field, including the private id, keywords and
 * subCategories. Two entries with the same categoryId but different keywords are therefore
 * unequal.
 */
class ExpenseCategoryModel: IExpenseCategoryModel {

    @SerializedName("subCategories")
    private var subCategories: List<ExpenseCategoryModel>? = null

    @SerializedName("id")
    private var id: Long = 0

    @SerializedName("categoryId")
    override var categoryId: Long = 0

    @SerializedName("categoryNameLocal")
    override var categoryNameLocal: String? = null

    @SerializedName("categoryNameForeign")
    override var categoryNameForeign: String? = null

    @SerializedName("debitId")
    override var debitId: Long = 0

    @SerializedName("debitCode")
    override var debitCode: String? = null

    @SerializedName("debitCategory")
    override var debitCategory: ChartOfAccountCategory? = null

    @SerializedName("debitNameLocal")
    override var debitNameLocal: String? = null

    @SerializedName("debitNameForeign")
    override var debitNameForeign: String? = null

    @SerializedName("systemCode")
    override var systemCode: Long = 0

    @SerializedName("creditId")
    override var creditId: Long = 0

    @SerializedName("creditCode")
    override var creditCode: String? = null

    @SerializedName("creditCategory")
    override var creditCategory: ChartOfAccountCategory? = null

    @SerializedName("creditNameLocal")
    override var creditNameLocal: String? = null

    @SerializedName("creditNameForeign")
    override var creditNameForeign: String? = null

    @SerializedName("keywords")
    private var keywords: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ExpenseCategoryModel) return false

        // List equality calls equals on each child in order, so the comparison walks the whole
        // subcategory tree.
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

    override fun hashCode(): Int {
        // Hashes the same fields as equals. Both methods must change together or hash-based
        // lookups break. A null field contributes 0.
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

    override fun toString(): String {
        // subCategories prints through each child's toString, so nested categories make this
        // string grow with the tree.
        return "ExpenseCategoryModel(subCategories=$subCategories, id=$id, debitId=$debitId, debitCategory=$debitCategory, debitCode=$debitCode, debitNameLocal=$debitNameLocal, debitNameForeign=$debitNameForeign, systemCode=$systemCode, categoryId=$categoryId, categoryNameLocal=$categoryNameLocal, categoryNameForeign=$categoryNameForeign, creditId=$creditId, creditCategory=$creditCategory, creditCode=$creditCode, creditNameLocal=$creditNameLocal, creditNameForeign=$creditNameForeign, keywords=$keywords)"
    }
}
