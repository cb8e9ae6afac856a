/*
 * Declares two suspend calls, both keyed by a documentType string, that create a share link or
 * send an email for a document. Each one returns a Call that still has to be executed before
 * anything is sent.
 */
package app.document.service

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse
import retrofit2.Call

interface ShareLinkEmailService {

    suspend fun createShareLink(documentType: String, body: ShareLinkRequestBody): Call<ResponseModel<ShareLinkResponse>>

    suspend fun sendEmail(documentType: String, body: EmailRequestBody): Call<ResponseModel<EmailResponse>>
}
