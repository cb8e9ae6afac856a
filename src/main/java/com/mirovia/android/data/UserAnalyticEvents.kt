/*
 * Analytic event codes grouped by range: signup and onboarding in the 100s, sign-in at 121,
 * documents in the 300s, auto key uploads in the 700s, contacts from 1001 to 1005 and products
 * from 1101, then call, email, bank menu, titles and packages up to 1610.
 */
package com.mirovia.android.data

/**
 * Kotlin does not enforce unique values, so a new event needs a code not used elsewhere, and gaps
 * such as 316, 317 and 320 are unused in this enum.
 */
enum class UserAnalyticEvents(val value: Int) {
    signupComplete(101),
    onboardFirstStep(102),
    onboardSecondStep(103),
    onboardThirdStep(104),
    onboardFourthStep(105),
    onboardComplete(106),
    setupWizardComplete(107),

    signInSuccess(121),

    documentCreate(301),
    documentUpdate(302),
    documentDelete(303),
    documentPrint(304),
    documentDownload(305),
    documentShareLink(306),
    documentSendEmail(307),
    documentView(308),
    documentDuplicate(309),
    documentUpgrade(310),
    documentChangeStatus(311),
    documentList(312),
    documentPreview(313),
    documentPreviewOnlineSlip(314),
    documentShareOnlineSlip(315),
    documentEmailSent(318),
    documentShare(319),
    documentDownloadPdf(321),
    documentDownloadSlip(322),
    emailCancel(333),

    UploadAutoKeySuccess(701),
    UploadAutoKeyFailed(702),

    contactCreate(1001),
    contactUpdate(1002),
    contactDelete(1003),
    contactView(1004),
    contactListView(1005),

    productCreate(1101),
    productUpdate(1102),
    productDelete(1103),
    productViewForm(1104),
    productList(1105),
    productSearch(1106),
    productSort(1107),
    productFilter(1108),
    productChangeView(1109),

    impression(1201),

    clickCall(1203),

    clickEmail(1205),

    viewBankMenu(1401),
    sortBankMenu(1402),

    updateDocumentTitles(1501),

    viewPackage(1601),
    clickUpgradePackage(1602),
    clickSubscribePackage(1603),
    clickCancelPackage(1604),
    packageRequestToProvider(1605),
    packageSuccessFromProvider(1606),
    packageFailFromProvider(1607),
    packageRequestToMiroVia(1608),
    packageSuccessFromMiroVia(1609),
    packageFailFromMiroVia(1610)
}
