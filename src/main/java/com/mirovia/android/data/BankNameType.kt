/*
 * Lists banks by a private string key and maps each bank to a display string resource through
 * nameResId. The key repeats the constant name, except for None, whose key is empty and whose
 * resource is R.string.empty. No @SerializedName is set, so when Gson handles this enum it writes
 * and reads the constant name itself, for example "KasikornBank".
 */
package com.mirovia.android.data

import com.mirovia.android.R

enum class BankNameType(private val value: String) {
    /**
     * None pairs an empty key with the empty-text resource, so it shows as blank text rather than
     * as an unidentified bank.
     */
    None(""),
    BangkokBank("BangkokBank"),
    KasikornBank("KasikornBank"),
    KrungthaiBank("KrungthaiBank"),
    TMB("TMB"),
    SiamCommercialBank("SiamCommercialBank"),
    StandardCharteredBankThai("StandardCharteredBankThai"),
    CIMBThaiBank("CIMBThaiBank"),
    UnitedOverseasBankThai("UnitedOverseasBankThai"),
    BankofAyudhya("BankofAyudhya"),
    GovernmentSavingsBank("GovernmentSavingsBank"),
    ThanachartBank("ThanachartBank"),
    LandandHousesBank("LandandHousesBank"),
    KiatnakinBank("KiatnakinBank"),
    Citibank("Citibank"),
    TiscoBank("TiscoBank"),
    BankForAgricultureAndAgriculturalCooperatives("BankForAgricultureAndAgriculturalCooperatives"),
    ExportImportBankOfThailand("ExportImportBankOfThailand"),
    GovernmentHousingBank("GovernmentHousingBank"),
    SmallAndMediumEnterpriseDevelopmentBank("SmallAndMediumEnterpriseDevelopmentBank"),
    ThaiCreditRetailBank("ThaiCreditRetailBank"),
    IslamicBankOfThailand("IslamicBankOfThailand"),
    BankOfChina("BankOfChina"),
    IndustrialAndCommercialBankOfChina("IndustrialAndCommercialBankOfChina"),
    MegaInternationalCommercialBank("MegaInternationalCommercialBank"),
    SumitomoMitsuiBankingCorporation("SumitomoMitsuiBankingCorporation"),
    MizuhoBank("MizuhoBank"),
    TheHongkongandShanghaiBankingCorporation("TheHongkongandShanghaiBankingCorporation"),
    DeutscheBank("DeutscheBank"),
    IndianOverseasBank("IndianOverseasBank"),
    BankofAmerica("BankofAmerica"),
    /**
     * TMBThanachartBank is separate from TMB and ThanachartBank and has its own resource. Data
     * holding TMB or ThanachartBank still maps to those constants and their own strings.
     */
    TMBThanachartBank("TMBThanachartBank");

    /**
     * Every current constant has its own branch. Because of the else branch, a constant added
     * without a branch still compiles and shows R.string.unidentified_bank. Turning the id into
     * text needs an Android Context, for example getString(BangkokBank.nameResId).
     */
    val nameResId: Int
        get() = when (this) {
            None -> R.string.empty
            BangkokBank -> R.string.bangkok_bank
            KasikornBank -> R.string.kasikorn_bank
            KrungthaiBank -> R.string.krungthai_bank
            // TMB maps to tmb_bank, not to the tmb_thanachart_bank resource used by
            // TMBThanachartBank.
            TMB -> R.string.tmb_bank
            SiamCommercialBank -> R.string.scb_bank
            StandardCharteredBankThai -> R.string.standard_chartered_bank
            CIMBThaiBank -> R.string.cimb_bank
            UnitedOverseasBankThai -> R.string.uob_bank
            BankofAyudhya -> R.string.ayudhya_bank
            GovernmentSavingsBank -> R.string.gov_saving_bank
            ThanachartBank -> R.string.thanachart_bank
            LandandHousesBank -> R.string.lh_bank
            KiatnakinBank -> R.string.kiatnakin_bank
            Citibank -> R.string.citi_bank
            TiscoBank -> R.string.tisco_bank
            BankForAgricultureAndAgriculturalCooperatives -> R.string.aac_bank
            ExportImportBankOfThailand -> R.string.export_import_bank
            GovernmentHousingBank -> R.string.gov_housing_bank
            SmallAndMediumEnterpriseDevelopmentBank -> R.string.sme_bank
            ThaiCreditRetailBank -> R.string.thai_credit_bank
            IslamicBankOfThailand -> R.string.islamic_bank
            BankOfChina -> R.string.china_bank
            IndustrialAndCommercialBankOfChina -> R.string.icbc_bank
            MegaInternationalCommercialBank -> R.string.mega_bank
            SumitomoMitsuiBankingCorporation -> R.string.sumitomo_bank
            MizuhoBank -> R.string.mizuho_bank
            TheHongkongandShanghaiBankingCorporation -> R.string.hs_bank
            DeutscheBank -> R.string.deutsche_bank
            IndianOverseasBank -> R.string.indianOverseas_bank
            BankofAmerica -> R.string.america_bank
            TMBThanachartBank -> R.string.tmb_thanachart_bank
            else -> R.string.unidentified_bank
        }

}
