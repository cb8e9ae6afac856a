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
import ee.q
import la.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.g_2
import rg.a_2
import rg.b_2
import rg.f_2
import rg.o_2
import rg.p_2
import rg.s_2
import rg.t_2
import rg.y_2

class RetrofitContactService(retrofit: ServiceConfig) : ContactService<ContactModel> {

    /**
     * Built once at construction. Nullable, so save uses safe calls and becomes a no-op if null,
     * while other methods use !!.
     */
    private var service: ContactApi? =
            Retrofit.Builder()
                    .d(retrofit.baseUrl)
                    .g(retrofit.okHttpClient.build())
                    .b(qg.a_2.f())
                    .a(g_2.d())
                    .e()
                    .b(ContactApi::class.java)

    /**
     * Endpoint declarations. Each returns a pg.a_2, which the methods below pass a callback to
     * through q0.
     */
    interface ContactApi {

        // Receives a complete URL instead of a path, as search shows, so the request can target a
        // host other than baseUrl.
        @f_2
        fun searchByUrl(@y_2 url: String): pg.a_2<ResponseModel<PageDao<ContactModel>>>

        @f_2("/en/contacts/search")
        fun search(
                @t_2("searchString") searchString: String,
                @t_2("currentPage") currentPage: Int,
                @t_2("pageSize") pageSize: Int,
                @t_2("filter") filter: String
        ): pg.a_2<ResponseModel<PageDao<ContactModel>>>

        @f_2("/en/contacts")
        fun listContacts(
                @t_2("currentPage") currentPage: Int,
                @t_2("pageSize") pageSize: Int,
                @t_2("filter") filter: String,
                @t_2("sortBy") sortBy: String
        ): pg.a_2<ResponseModel<PageDao<ContactModel>>>

        @o_2("/en/contacts")
        fun create(@a_2 contact: ContactModel): pg.a_2<ResponseModel<PageDao<ContactModel>>>

        @p_2("/en/contacts/{id}")
        fun update(
                @s_2("id") id: Int,
                @a_2 contact: ContactModel
        ): pg.a_2<ResponseModel<PageDao<ContactModel>>>

        @b_2("/en/contacts/{id}")
        fun delete(@s_2("id") id: Int): pg.a_2<ResponseModel<Boolean>>
    }

    override fun fetchPage(page: Int, pageSize: Int, callback: ResultCallback<List<ContactModel>>) {
        TODO("not implemented")
    }

    override fun exists(id: Int, callback: ResultCallback<Boolean>) {
        service!!.delete(id).q0(object : ResponseModelCallback<Boolean>() {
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
        // Only Create and Update send a request. Any other mode returns without ever invoking
        // callback.
        when (mode) {
            ServiceMode.Create -> service?.create(model)?.q0(object : ResponseModelCallback<PageDao<ContactModel>>() {
                override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                    // The reply is a page. An empty or missing list yields null, and otherwise the
                    // list's q() result goes to callback.
                    val result = if (dao?.list.orEmpty().isNotEmpty()) {
                        dao?.list?.q()
                    } else {
                        null
                    }
                    callback.onResult(result, exception)
                }
            })

            // model.id fills the {id} path segment, so it must identify an existing contact.
            ServiceMode.Update -> service?.update(model.id, model)?.q0(object : ResponseModelCallback<PageDao<ContactModel>>() {
                override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                    val result = if (dao?.list.orEmpty().isNotEmpty()) {
                        dao?.list?.q()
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
        // Uri.encode percent-encodes the query, so spaces, & or = cannot break out of the keyword
        // parameter.
        service!!.searchByUrl("https://api.example/prod/rdcontact?ocr=false&keyword=" + Uri.encode(query))
                .q0(object : ResponseCodeCallback<PageDao<ContactModel>>() {
                    override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                        exception?.let {
                            // The ContactRDSearchMoreThan100 code still carries usable results, so
                            // dao is passed along with the exception. Any other error discards
                            // dao.
                            if (it.code == FlowExceptionEnum.ContactRDSearchMoreThan100.id) {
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
        service!!.search(query, page, pageSize, filter).q0(object : ResponseModelCallback<PageDao<ContactModel>>() {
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
        // The sort is fixed: ascending by nameLocal, sent as a JSON array string.
        val sortBy = "[{\"name\":\"nameLocal\",\"sortOrder\":\"asc\"}]"
        service!!.listContacts(
                page, pageSize, filter, sortBy
        ).q0(object : ResponseModelCallback<PageDao<ContactModel>>() {
            override fun onResult(dao: PageDao<ContactModel>?, exception: FlowException?) {
                callback.onResult(dao?.list, exception)
            }
        })
    }

    /**
     * Builds an OR filter on contactType, serialized to JSON. A specific type also matches
     * CLIENTANDVENDOR; for example, 2 gives entries [2, CLIENTANDVENDOR.id]. Passing
     * CLIENTANDVENDOR.id itself produces a duplicate entry.
     */
    private fun buildFilter(contactType: Int?): String {
        val filterList = ArrayList<FilterOption>()

        // 0 is treated the same as null: no single-type restriction, so CLIENT, VENDOR and
        // CLIENTANDVENDOR all match.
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
        // Output is a JSON array of FilterOption objects in insertion order, and a new Gson is
        // created on every call.
        return Gson().toJson(filterList)
    }
}
