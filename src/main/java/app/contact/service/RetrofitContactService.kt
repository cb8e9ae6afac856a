/*
 * Implements ContactService over HTTP with Retrofit. The constructor builds a ContactApi proxy
 * from the ServiceConfig, and deleteById, save, search and the list methods each enqueue one
 * ContactApi call and adapt its reply to the caller's ResultCallback. Create, update, list and
 * search replies all arrive as a PageDao inside a ResponseModel, so the methods unwrap the page's
 * list or its first item before calling back. Both list methods share buildFilter, which turns an
 * optional contact type into a JSON filter string. Keyword search goes to its own absolute URL and
 * still returns a page when one specific error code comes back.
 */
package app.contact.service

import android.net.Uri
import app.network.callback.ResponseCodeCallback
import app.network.callback.ResponseModelCallback
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.dao.daos.FilterOption
import com.mirovia.android.data.ColumnPredicateOperator
import com.mirovia.android.data.ContactType
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class RetrofitContactService(retrofit: ServiceConfig) : ContactService<ContactModel> {

    /**
     * Built once per instance. The Gson converter parses JSON bodies into ResponseModel types, and
     * the RxJava2 call adapter is registered even though every ContactApi method returns a plain
     * retrofit2.Call that the methods below enqueue.
     */
    private var service: ContactApi? =
            Retrofit.Builder()
                    .baseUrl(retrofit.baseUrl)
                    .client(retrofit.okHttpClient.createClient())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ContactApi::class.java)

    /**
     * Endpoint declarations. Each returns a retrofit2.Call, which the methods below pass a callback to
     * through q0.
     */
    interface ContactApi {

        // An absolute @Url replaces the configured base URL, so this call can reach a host other
        // than ServiceConfig.baseUrl.
        @GET
        fun searchByUrl(@Url url: String): retrofit2.Call<ResponseModel<PageDao<ContactModel>>>

        // filter carries the JSON string built by buildFilter, and listFiltered passes the paging
        // values straight through.
        @GET("/en/contacts/search")
        fun search(
                @Query("searchString") searchString: String,
                @Query("currentPage") currentPage: Int,
                @Query("pageSize") pageSize: Int,
                @Query("filter") filter: String
        ): retrofit2.Call<ResponseModel<PageDao<ContactModel>>>

        @GET("/en/contacts")
        fun listContacts(
                @Query("currentPage") currentPage: Int,
                @Query("pageSize") pageSize: Int,
                @Query("filter") filter: String,
                @Query("sortBy") sortBy: String
        ): retrofit2.Call<ResponseModel<PageDao<ContactModel>>>

        // Both create and update reply with a page rather than a single contact, and save takes
        // that page's first item as the saved model.
        @POST("/en/contacts")
        fun create(@Body contact: ContactModel): retrofit2.Call<ResponseModel<PageDao<ContactModel>>>

        @PUT("/en/contacts/{id}")
        fun update(
                @Path("id") id: Int,
                @Body contact: ContactModel
        ): retrofit2.Call<ResponseModel<PageDao<ContactModel>>>

        @DELETE("/en/contacts/{id}")
        fun delete(@Path("id") id: Int): retrofit2.Call<ResponseModel<Boolean>>
    }

    override fun fetchPage(page: Int, pageSize: Int, callback: ResultCallback<List<ContactModel>>) {
        TODO("not implemented")
    }

    /**
     * Forwards the Boolean and any FlowException unchanged.
     */
    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {
        service!!.delete(id).enqueue(object : ResponseModelCallback<Boolean>() {
            override fun onResult(dao: Boolean?, exception: FlowException?) {
                callback.onResult(dao, exception)
            }
        })
    }

    override fun save(
            mode: ServiceMode,
            model: ContactModel,
            callback: ResultCallback<ContactModel>
    ) {
        // Only Create and Update send a request. Any other mode reaches the empty branch, where
        // nothing is sent and callback is never invoked; the same holds when service is null,
        // because of the safe calls.
        when (mode) {
            ServiceMode.Create -> service?.create(model)?.enqueue(object : ResponseModelCallback<PageDao<ContactModel>>() {
                override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                    // The reply is a page. An empty or missing list yields null, and otherwise the
                    // list's first item goes to callback.
                    val result = if (dao?.list.orEmpty().isNotEmpty()) {
                        dao?.list?.first()
                    } else {
                        null
                    }
                    callback.onResult(result, exception)
                }
            })

            // The path id comes from model.id, and the reply is reduced exactly as in the Create
            // branch: a page with two contacts yields the first one, and an empty or missing page
            // yields null.
            ServiceMode.Update -> service?.update(model.id, model)?.enqueue(object : ResponseModelCallback<PageDao<ContactModel>>() {
                override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                    val result = if (dao?.list.orEmpty().isNotEmpty()) {
                        dao?.list?.first()
                    } else {
                        null
                    }
                    callback.onResult(result, exception)
                }
            })

            else -> {
            }
        }
    }

    override fun search(query: String, callback: ResultCallback<PageDao<ContactModel>>) {
        // Uri.encode percent-encodes the keyword, so characters such as spaces or & stay inside
        // the keyword parameter instead of splitting the query string.
        service!!.searchByUrl("https://api.example/prod/rdcontact?ocr=false&keyword=" + Uri.encode(query))
                .enqueue(object : ResponseCodeCallback<PageDao<ContactModel>>() {
                    override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                        // If the exception's errorCode equals ContactRDSearchMoreThan100's id, the
                        // page still goes out with the exception. Any other exception is sent with
                        // null, and with no exception the page goes out as is.
                        exception?.let {
                            if (it.errorCode == FlowExceptionEnum.ContactRDSearchMoreThan100.id) {
                                callback.onResult(dao, exception)
                            } else {
                                callback.onResult(null, exception)
                            }
                        } ?: run {
                            callback.onResult(dao, exception)
                        }
                    }
                })
    }

    override fun listFiltered(
            query: String,
            contactType: Int?,
            page: Int,
            pageSize: Int,
            callback: ResultCallback<List<ContactModel>>
    ) {
        val filter = buildFilter(contactType)
        // Only the page's list reaches callback, so the rest of the PageDao is dropped; a missing
        // page yields null.
        service!!.search(query, page, pageSize, filter).enqueue(object : ResponseModelCallback<PageDao<ContactModel>>() {
            override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                callback.onResult(dao?.list, exception)
            }
        })
    }

    override fun listSorted(
            contactType: Int?,
            page: Int,
            pageSize: Int,
            callback: ResultCallback<List<ContactModel>>
    ) {
        val filter = buildFilter(contactType)
        // A single sort rule, nameLocal ascending, written by hand as a JSON array string.
        val sortBy = "[{\"name\":\"nameLocal\",\"sortOrder\":\"asc\"}]"
        service!!.listContacts(
                page, pageSize, filter, sortBy
        ).enqueue(object : ResponseModelCallback<PageDao<ContactModel>>() {
            override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                callback.onResult(dao?.list, exception)
            }
        })
    }

    /**
     * Builds contactType conditions joined with Or and serializes them with Gson as a JSON array.
     * For example, contactType 5 gives two options, 5 and CLIENTANDVENDOR.id, while null or 0
     * gives three: CLIENT, VENDOR and CLIENTANDVENDOR. If contactType already equals
     * CLIENTANDVENDOR.id, that value appears twice.
     */
    private fun buildFilter(contactType: Int?): String {
        val filterList = ArrayList<FilterOption>()

        if (contactType != null && contactType != 0) {
            filterList.add(
                    FilterOption(
                            "contactType",
                            contactType,
                            ColumnPredicateOperator.Or
                    )
            )
            filterList.add(
                    FilterOption(
                            "contactType",
                            ContactType.CLIENTANDVENDOR.id,
                            ColumnPredicateOperator.Or
                    )
            )
        } else {
            filterList.add(
                    FilterOption(
                            "contactType",
                            ContactType.CLIENT.id,
                            ColumnPredicateOperator.Or
                    )
            )
            filterList.add(
                    FilterOption(
                            "contactType",
                            ContactType.VENDOR.id,
                            ColumnPredicateOperator.Or
                    )
            )
            filterList.add(
                    FilterOption(
                            "contactType",
                            ContactType.CLIENTANDVENDOR.id,
                            ColumnPredicateOperator.Or
                    )
            )
        }
        return Gson().toJson(filterList)
    }
}
