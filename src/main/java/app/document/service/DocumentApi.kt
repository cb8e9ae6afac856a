/*
 * Declares the Retrofit contract for two document actions, sharing a link and emailing. Both are
 * POSTed to a path whose first segment is the caller-supplied document prefix. The body is
 * serialized by the converter the building service configures, and the reply comes wrapped in
 * ResponseModel.
 */
package app.document.service

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse
import retrofit2.http.Body
import retrofit2.http.Path

interface DocumentApi {
  @retrofit2.http.POST("/{documentPrefix}/sharedocument")
  fun shareDocument(
    @Path("documentPrefix") documentPrefix: String,
    @Body body: ShareLinkRequestBody,
  ): retrofit2.Call<ResponseModel<ShareLinkResponse>>

  @retrofit2.http.POST("/{documentPrefix}/EmailDocument")
  fun emailDocument(
    @Path("documentPrefix") documentPrefix: String,
    @Body body: EmailRequestBody,
  ): retrofit2.Call<ResponseModel<EmailResponse>>
}
