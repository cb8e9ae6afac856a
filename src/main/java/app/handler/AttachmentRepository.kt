/*
 * Declares attachment handling: checks and name lookup for an attachment model, uploads that
 * report success as a Boolean through a callback, and deleting or opening stored files by name or
 * Uri.
 */
package app.handler

import android.net.Uri
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.repository.base.service.ResultCallback

interface AttachmentRepository {
    fun isAttachable(attachment: AttachmentModel): Boolean

    fun attachmentName(attachment: AttachmentModel): String?

    fun uploadAttachments(id: Int, attachments: List<AttachmentModel>?, callback: ResultCallback<Boolean>)

    fun uploadAttachment(attachment: AttachmentModel, callback: ResultCallback<Boolean>)

    fun deleteAttachment(fileName: String)

    fun openAttachment(fileUri: Uri)
}
