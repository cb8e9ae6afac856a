package app.document.service

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse
import retrofit2.http.Body
import retrofit2.http.Path

interface DocumentApi {
  /**
   * The leading slash resolves from the host root, dropping any path in the base URL.
   * documentPrefix fills exactly one path segment.
   */
  @rg.o_2("/{documentPrefix}/sharedocument")
  fun shareDocument(
    @Path("documentPrefix") documentPrefix: String,
    @Body body: ShareLinkRequestBody,
  ): pg.a_2<ResponseModel<ShareLinkResponse>>

  @rg.o_2("/{documentPrefix}/EmailDocument")
  fun emailDocument(
    @Path("documentPrefix") documentPrefix: String,
    @Body body: EmailRequestBody,
  ): pg.a_2<ResponseModel<EmailResponse>>
}
