package cache

import com.mirovia.android.dao.Collections.ItemOptionCollectionDao

/**
 * Process-wide holder of the last item option list that was loaded, so an option screen can
 * rebuild its list later without fetching again. dao must be stored before it is read.
 */
class WithholdingTaxApi private constructor() {
    lateinit var dao: ItemOptionCollectionDao

    companion object {
        private val instance = WithholdingTaxApi()

        @JvmStatic
        fun getInstance(): WithholdingTaxApi = instance
    }
}
