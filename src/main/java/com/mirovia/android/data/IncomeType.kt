/*
 * Lists income types that Gson reads and writes by the strings in their SerializedName
 * annotations, and maps each one to a string resource for its label through getNameRes.
 */
package com.mirovia.android.data

import com.mirovia.android.R
import com.google.gson.annotations.SerializedName

enum class IncomeType(private val id: Int) {
    @SerializedName("1")
    Salary(1),

    @SerializedName("3")
    Commission(3),

    @SerializedName("5")
    Licensing(5),

    @SerializedName("7")
    Interest(7),

    @SerializedName("9")
    NetProfit30(9),

    @SerializedName("11")
    NetProfit25(11),

    @SerializedName("13")
    NetProfit20(20),

    @SerializedName("15")
    NetProfitOther(15),

    @SerializedName("17")
    TaxExemption(17),

    @SerializedName("19")
    DividenFromShareOfProfit(19),

    @SerializedName("21")
    PortionOfNetProfit(21),

    @SerializedName("23")
    RecognitionOfProfit(23),

    @SerializedName("25")
    TaxOther(25),

    @SerializedName("27")
    RevenueDepartmentTax(27),

    @SerializedName("29")
    Others(29);

    /**
     * The when covers every constant with no else branch, so a new income type fails to compile
     * until it is given a resource here. Resource names do not track the ids: for example, JSON
     * "9" gives NetProfit30 and then R.string.income_type_4b1.
     */
    fun getNameRes(): Int {
        return when (this) {
            Salary -> R.string.income_type_1
            Commission -> R.string.income_type_2
            Licensing -> R.string.income_type_3
            Interest -> R.string.income_type_4a
            NetProfit30 -> R.string.income_type_4b1
            NetProfit25 -> R.string.income_type_4b1_2
            NetProfit20 -> R.string.income_type_4b1_3
            NetProfitOther -> R.string.income_type_4b1_4
            TaxExemption -> R.string.income_type_4b2_1
            DividenFromShareOfProfit -> R.string.income_type_4b2_2
            PortionOfNetProfit -> R.string.income_type_4b2_3
            RecognitionOfProfit -> R.string.income_type_4b2_4
            TaxOther -> R.string.income_type_4b2_5
            RevenueDepartmentTax -> R.string.income_type_5
            Others -> R.string.income_type_6
        }
    }
}
