/*
 * Names log keys and maps each one to a string through toString, so any code that concatenates the
 * constant or passes it as a string gets that key instead of the constant name. Most keys are
 * advance_ followed by a snake_case form of the constant, and UId becomes advance_uID.
 */
package com.mirovia.android.data;

public enum LogKey {

    CompanyId,
    SupportCode,
    CompanyRole,

    DocumentType,
    UpgradeDocumentType,

    EventName,
    PackageId,
    StartDate,
    Task,

    TimeStamp,
    UserId,
    SignUpDate,
    PaidDate,
    Spent,
    Others,

    ErrorCode,
    ErrorDescription,

    Orientation,
    Channel,

    UId,
    FromStatus,
    ToStatus;

    @Override
    public String toString() {
            // Some strings are not plain snake_case of the constant: TimeStamp gives
            // advance_timestamp, UpgradeDocumentType gives advance_upgraded_document_type and
            // Orientation gives advance_device_orientation. Renaming a constant therefore leaves
            // its key unchanged, while editing a string changes the key.
            switch (this) {
                case UId:
                    return "advance_uID";
                case CompanyId:
                    return "advance_company_id";
                case SupportCode:
                    return "advance_support_code";
                // This is the only key without the advance_ prefix.
                case CompanyRole:
                    return "company_role";
                case DocumentType:
                return "advance_document_type";
                case Task:
                    return "advance_task";
                case UpgradeDocumentType:
                    return "advance_upgraded_document_type";
                case EventName:
                    return "advance_event_name" ;
                case PackageId:
                    return "advance_package_id";
                case StartDate:
                    return "advance_start_date";
                case TimeStamp:
                    return "advance_timestamp";
                case UserId:
                    return "advance_user_id";
                case SignUpDate:
                    return "advance_sign_up_date";
                case PaidDate:
                    return "advance_paid_date";
                case Spent:
                    return "advance_spent";
                case Others:
                    return "advance_others";
                case ErrorCode:
                    return "advance_error_code";
                case ErrorDescription:
                    return "advance_error_description";
                case Orientation:
                    return "advance_device_orientation";
                case Channel:
                    return "advance_channel";
                case FromStatus:
                    return "advance_from_status";
                case ToStatus:
                    return "advance_to_status";


            }
        // Every constant has a case, so this runs only for a constant added without one, and then
        // returns its declared name.
        return super.toString();
    }
}
