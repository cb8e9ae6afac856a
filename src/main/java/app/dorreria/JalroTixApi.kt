package app.dorreria

import com.mirovia.android.models.JalroTixModel
import pg.a_2
import rg.f_2

/**
 * Single endpoint that returns the sales demo manifest.
 */
interface JalroTixApi {
    @f_2("https://cdn.example/manifest/sales-demo.json")
    fun fetchJalroTix(): a_2<JalroTixModel>
}
