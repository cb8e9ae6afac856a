/*
 * Suspending operations that share a document as a link or send it by email; each is keyed by a
 * string document id and returns its outcome in a ResultWrapper instead of through a callback.
 */
package app.document.service

import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse

interface DocumentShareApi {

    suspend fun shareDocumentLink(
        documentId: String,
        body: ShareLinkRequestBody,
    ): ResultWrapper<ShareLinkResponse>

    suspend fun emailDocument(
        documentId: String,
        requestBody: EmailRequestBody
    ): ResultWrapper<EmailResponse>

}
