/*
 * Declares the single-method callback that receives the attachment types a user picked.
 */
package email.attachment

import com.mirovia.android.data.ShareAttachmentType

fun interface AttachmentSelectionCallback {
    fun onAttachmentsSelected(attachments: List<ShareAttachmentType>)
}
