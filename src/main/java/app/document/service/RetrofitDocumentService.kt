/*
 * Implements ShareLinkEmailService on top of a DocumentApi proxy built once per instance with Gson
 * conversion. Both methods only create the Retrofit Call and return it unexecuted, so no network
 * work happens here even though they are suspend functions. Running the call is left to whoever
 * receives it, such as the safeApiCall block in DocumentRepositoryImpl.
 */
package app.document.service

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse
import com.mirovia.android.repository.base.service.ServiceConfig
import retrofit2.Retrofit

class RetrofitDocumentService(
  retrofit: ServiceConfig,
) : ShareLinkEmailService {

  /**
   * Unlike CashInvoiceRepository, the base URL is fixed rather than read from ServiceConfig, the
   * client is createClient(), and no call adapter factory is added.
   */
  private val api: DocumentApi = Retrofit.Builder()
    .baseUrl("https://doc-api.example")
    .client(retrofit.okHttpClient.createClient())
    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
    .build()
    .create(DocumentApi::class.java)

  override suspend fun createShareLink(
    documentPrefix: String,
    body: ShareLinkRequestBody,
  ): retrofit2.Call<ResponseModel<ShareLinkResponse>> {
    // Each invocation yields a fresh Call, and a Retrofit Call can run only once, so a retry must
    // call this method again.
    return api.shareDocument(documentPrefix, body)
  }

  override suspend fun sendEmail(
    documentPrefix: String,
    body: EmailRequestBody,
  ): retrofit2.Call<ResponseModel<EmailResponse>> {
    return api.emailDocument(documentPrefix, body)
  }
}
