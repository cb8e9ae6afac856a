/*
 * Holds device-side flags for first-launch screens and alert counters, which start as true or 0 in
 * a new instance.
 */
package com.mirovia.android.dao.daos

class SettingDao {
    var isFirstOpenApp = true
    var isFirstOpenTabExpense = true
    var isFirstProductTour = true
    var showAlertBuyBankChannel = 0
    var showAlertSellBankChannel = 0
    var isShowAlertOnlineSlip = 0
    var canShowEnhanceShareOnBoarding = true
}
