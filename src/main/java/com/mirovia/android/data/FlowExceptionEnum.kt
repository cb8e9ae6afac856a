package com.mirovia.android.data

enum class FlowExceptionEnum(val id: Int) {

    PermissionDenied(30001),

    PrepareBitmapError(999701),
    RequestPreSignedError(999702),
    UploadToS3Error(999703),
    AddToAutoKeyError(999704),

    NotAllowPlatformLogin(90001),

    NotAllowPlatformRegister(90003),

    /** E-mail already exists! **/
    EmailAlreadyExist(120001),

    NoCompany(120002),

    /** Can not add more users! **/
    UserLimited(120003),

    /** ContactRD search could not connect to server **/
    ContactRDSearchNotConnect(80100),

    /** ContactRD search response is more than 100 items **/
    ContactRDSearchMoreThan100(80101),

    /** ContactRD search using tax id has over 13 character **/
    ContactRDSearchTaxIdAbove13(80102),

    /** Could not connect to server **/
    NoResponse(90001),

    /** Bank is already used. Please select another account. **/
    BankAccountIsAlreadyUsed(20001),

    /** Error InAppPurchase **/
    InAppPurchase(25000),
    InAppPurchase_25001(25001);

    companion object {
        /**
         * Scans in declaration order and returns null for an unknown code. Code 90001 belongs to
         * both NotAllowPlatformLogin and NoResponse, so it always resolves to
         * NotAllowPlatformLogin.
         */
        fun findByCode(code: Int): FlowExceptionEnum? {
            for (value in values()) {
                if (value.id == code) {
                    return value
                }
            }
            return null
        }
    }
}
