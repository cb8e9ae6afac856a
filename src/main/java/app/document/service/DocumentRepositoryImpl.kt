/*
 * Adapts ShareLinkEmailService to the suspend-based DocumentShareApi. Each method asks the service
 * for the matching Retrofit call inside a block run through safeApiCall on the injected
 * dispatcher, and returns the outcome as a ResultWrapper. The dispatcher defaults to
 * Dispatchers.IO and can be replaced through the constructor.
 */
package app.document.service

import app.network.callback.safeApiCall
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DocumentRepositoryImpl(
  private val service: ShareLinkEmailService,
  private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : DocumentShareApi {

  override suspend fun shareDocumentLink(
    documentPrefix: String,
    body: ShareLinkRequestBody,
  ): ResultWrapper<ShareLinkResponse> {
    return safeApiCall(dispatcher) {
      service.createShareLink(documentPrefix, body)
    }
  }

  override suspend fun emailDocument(
    documentPrefix: String,
    body: EmailRequestBody
  ): ResultWrapper<EmailResponse> {
    return safeApiCall(dispatcher) {
      service.sendEmail(documentPrefix, body)
    }
  }
}
