/*
 * Currencies mapped to numeric codes for Gson: each constant's @SerializedName holds its code as a
 * string, and the constructor stores the same number in id. Codes are not contiguous, so a
 * constant's ordinal differs from its code; for example, GBP has ordinal 2 but code 3.
 */
package com.mirovia.android.data;

import com.google.gson.annotations.SerializedName;

public enum CurrencyType {
    /**
     * A JSON value that names no constant, such as "2", becomes null under Gson's enum handling,
     * not NONE.
     */
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    USD(1),
    @SerializedName("3")
    GBP(3),
    @SerializedName("5")
    EUR(5),
    @SerializedName("7")
    JPY(7),
    @SerializedName("9")
    HKD(9),
    @SerializedName("11")
    CNY(11),
    @SerializedName("13")
    THB(13),
    @SerializedName("15")
    AUD(15),
    @SerializedName("33")
    BDT(33),
    @SerializedName("35")
    BHD(35),
    @SerializedName("37")
    BND(37),
    @SerializedName("39")
    KHR(39),
    @SerializedName("41")
    CAD(41),
    @SerializedName("43")
    DKK(43),
    @SerializedName("45")
    INR(45),
    @SerializedName("47")
    IDR(47),
    @SerializedName("49")
    ILS(49),
    @SerializedName("53")
    KRW(53),
    @SerializedName("55")
    LAK(55),
    @SerializedName("59")
    MYR(59),
    @SerializedName("61")
    MMK(61),
    @SerializedName("63")
    NPR(63),
    @SerializedName("65")
    NZD(65),
    @SerializedName("67")
    NOK(67),
    @SerializedName("69")
    OMR(69),
    @SerializedName("71")
    PKR(71),
    @SerializedName("73")
    PHP(73),
    @SerializedName("75")
    QAR(75),
    @SerializedName("77")
    RUB(77),
    @SerializedName("79")
    SAR(79),
    @SerializedName("81")
    SEK(81),
    @SerializedName("83")
    SGD(83),
    @SerializedName("85")
    LKR(85),
    @SerializedName("87")
    CHF(87),
    @SerializedName("89")
    TWD(89),
    @SerializedName("91")
    AED(91),
    @SerializedName("93")
    VND(93),
    @SerializedName("95")
    ZAR(95);

    /**
     * Private and without a getter, so only the enum itself can read it; each constructor call
     * replaces the initial 0.
     */
    private int id = 0;
    CurrencyType(int id){
        this.id = id;
    }

}
