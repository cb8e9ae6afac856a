/*
 * Lists the events the app tracks and turns each one into a fixed label through toString, so
 * callers that need the label stringify the constant rather than read its name. Most labels start
 * with "Advance_" and split words with underscores, but many differ from the constant name, so a
 * label cannot be rebuilt from the name. Renaming a constant leaves its label unchanged, while
 * editing a label string changes what toString returns.
 */
package com.mirovia.android.data

enum class EventTracks {
    OpenApplication,
    Register,
    RegisterEmail,
    RegisterFacebook,
    RegisterGoogle,
    Login,
    StartOver,
    ViewDashboard,
    ViewDocument,
    PreViewDocument,
    EmailDocument,
    EmailDocumentSent,
    EmailCancel,
    ShareLinkDocument,
    CreateDocument,
    UpdateDocument,
    UpgradeDocument,
    DuplicateDocument,
    RemoveDocument,
    ChangeDocumentStatus,
    SearchDocument,
    DownloadDocumentPdf,
    DownloadOnlineSlip,
    ViewProduct,
    CreateProduct,
    UpdateProduct,
    RemoveProduct,
    SearchProduct,
    SortProduct,
    FilterProduct,
    ChangeViewProduct,
    ViewContact,
    CreateContact,
    UpdateContact,
    RemoveContact,
    SearchContact,
    /**
     * ViewNotification has no branch in toString, so it reaches the else branch and yields its
     * plain name, "ViewNotification", with no Advance_ prefix.
     */
    ViewNotification,
    ViewSettings,
    UploadAutoKeySuccess,
    UploadAutoKeyFailed,
    ViewNotificationList,
    ViewNotificationForm,
    ViewPushNotificationForm,
    AdvancePreviewSlipDocument,
    AdvanceShareSlipDocument,
    SolsaNixComplete,
    AdvanceSetupWizardSuccess,
    AdvanceInAppPurchase,
    ViewBankMenu,
    SortBankMenuBankAccount,
    SortBankMenuCreditCard,
    SortBankMenuOtherChannel,
    UpdateDocumentTitleManual,
    UpdateDocumentTitleCash,
    UpdateDocumentTitleCredit,
    UpdateDocumentTitleBoth,
    ViewPackage,
    ClickUpgradePackage,
    ClickSubscribePackage,
    ClickCancelPackage,
    PackageRequestToProvider,
    PackageSuccessFromProvider,
    PackageFailFromProvider,
    PackageRequestToMiroVia,
    PackageSuccessFromMiroVia,
    PackageFailFromMiroVia;

    /**
     * The when lists branches in its own order, not declaration order. Order does not matter
     * because each branch matches exactly one constant, and the else branch catches any constant
     * left out.
     */
    override fun toString(): String {
        return when (this) {
            OpenApplication -> "Advance_Open_Application"
            // Register becomes "Advance_Sign_up", not a Register label. The Register variants
            // append the channel, for example RegisterEmail gives "Advance_Sign_up_Email".
            Register -> "Advance_Sign_up"
            RegisterEmail -> "Advance_Sign_up_Email"
            RegisterFacebook -> "Advance_Sign_up_Facebook"
            RegisterGoogle -> "Advance_Sign_up_Google"
            Login -> "Advance_Login"
            StartOver -> "Advance_Start_Over"
            ViewDashboard-> "Advance_View_Dashboard"
            ViewSettings-> "Advance_View_Settings"
            // ViewDocument, ViewContact and ViewProduct add a "_List" suffix to their labels.
            ViewDocument-> "Advance_View_Document_List"
            PreViewDocument -> "Advance_Preview_Document"
            EmailDocument -> "Advance_Send_Email_Document"
            EmailCancel->"Advance_Send_Email_Cancel"
            EmailDocumentSent -> "Advance_Send_Email_Document_Sent"
            ShareLinkDocument -> "Advance_Share_Link_Document"
            CreateDocument -> "Advance_Create_Document"
            UpdateDocument -> "Advance_Update_Document"
            UpgradeDocument -> "Advance_Upgrade_Document"
            DuplicateDocument -> "Advance_Duplicate_Document"
            RemoveDocument -> "Advance_Remove_Document"
            ChangeDocumentStatus -> "Advance_Change_Document_Status"
            SearchDocument -> "Advance_Search_Document"
            // The label spells PDF in capitals, while DownloadOnlineSlip below maps to
            // "Advance_Download_Document_Slip" without the word Online.
            DownloadDocumentPdf -> "Advance_Download_Document_PDF"
            DownloadOnlineSlip -> "Advance_Download_Document_Slip"
            ViewContact -> "Advance_View_Contact_List"
            CreateContact -> "Advance_Create_Contact"
            UpdateContact -> "Advance_Update_Contact"
            RemoveContact -> "Advance_Remove_Contact"
            SearchContact -> "Advance_Search_Contact"
            ViewProduct -> "Advance_View_Product_List"
            CreateProduct -> "Advance_Create_Product"
            UpdateProduct -> "Advance_Update_Product"
            RemoveProduct -> "Advance_Remove_Product"
            SearchProduct -> "Advance_Search_Product"
            SortProduct -> "Advance_Sort_Product"
            FilterProduct -> "Advance_Filter_Product"
            ChangeViewProduct -> "Advance_Change_View_Product"
            // These three labels keep the notification words joined, for example
            // "Advance_View_NotificationList".
            ViewNotificationList -> "Advance_View_NotificationList"
            ViewNotificationForm -> "Advance_View_NotificationForm"
            ViewPushNotificationForm -> "Advance_View_PushNotificationForm"
            // AutoKey stays a single joined word in these two labels.
            UploadAutoKeySuccess -> "Advance_Upload_AutoKey_Success"
            UploadAutoKeyFailed -> "Advance_Upload_AutoKey_Failed"
            AdvancePreviewSlipDocument -> "Advance_Preview_Slip_Document"
            AdvanceShareSlipDocument -> "Advance_Share_Slip_Document"
            // SolsaNixComplete maps to a sign-up wizard label, and AdvanceSetupWizardSuccess on
            // the next line ends in "_Complete" rather than Success.
            SolsaNixComplete -> "Advance_Sign_up_wizard_Complete"
            AdvanceSetupWizardSuccess -> "Advance_SetupWizard_Complete"
            AdvanceInAppPurchase -> "Advance_In_App_Purchase"
            // Bank menu and document title labels keep their camel-case parts joined, for example
            // ViewBankMenu gives "Advance_ViewBankMenu".
            ViewBankMenu -> "Advance_ViewBankMenu"
            SortBankMenuBankAccount -> "Advance_SortBankMenu_BankAccount"
            SortBankMenuCreditCard -> "Advance_SortBankMenu_CreditCard"
            SortBankMenuOtherChannel -> "Advance_SortBankMenu_OtherChannel"
            UpdateDocumentTitleManual -> "Advance_UpdateDocumentTitle_Manual"
            UpdateDocumentTitleCash -> "Advance_UpdateDocumentTitle_Cash"
            UpdateDocumentTitleCredit -> "Advance_UpdateDocumentTitle_Credit"
            UpdateDocumentTitleBoth -> "Advance_UpdateDocumentTitle_Both"
            // Package labels put Package first, for example ClickUpgradePackage gives
            // "Advance_Package_Click_Upgrade".
            ViewPackage -> "Advance_Package_View"
            ClickUpgradePackage -> "Advance_Package_Click_Upgrade"
            ClickSubscribePackage -> "Advance_Package_Click_Subscribe"
            ClickCancelPackage -> "Advance_Package_Click_Cancel"
            // The Provider variants end in the party name, for example PackageFailFromProvider
            // gives "Advance_Package_Fail_Provider".
            PackageRequestToProvider -> "Advance_Package_Request_Provider"
            PackageSuccessFromProvider -> "Advance_Package_Success_Provider"
            PackageFailFromProvider -> "Advance_Package_Fail_Provider"
            // MiroVia is shortened to "FA" in these three names.
            PackageRequestToMiroVia -> "Advance_Package_Request_FA"
            PackageSuccessFromMiroVia -> "Advance_Package_Success_FA"
            PackageFailFromMiroVia -> "Advance_Package_Fail_FA"
            else -> { super.toString() }
        }
    }
}
