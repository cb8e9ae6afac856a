/*
 * Gives each toggle a public numeric id spaced by ten, from 10 to 230, with gaps at 60 to 100 and
 * at 200. The ids identify toggles and do not follow any ordering of them.
 */
package com.mirovia.android.data

enum class FeatureToggleType(val id: Int) {
    InApp(10),
    During(20),
    Covid(30),
    Autokey(40),
    CertificationOfPayment(50),
    inlineVatinlineDiscount(110),
    salesOfferDemo(120),
    solsaNixV2(130),
    setupWizard(140),
    settingsBusinessInfoAndLogo(150),
    settingsUserProfileAndEStamp(160),
    settingsBankAccount(170),
    bankMenu(180),
    documentTitle(190),
    newEmailForm(210),
    newProductList(220),
    newInAppPurchase(230);
}
