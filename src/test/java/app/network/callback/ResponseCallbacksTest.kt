/*
 * Builds a Retrofit client on the stub server and checks how ResponseModelCallback and
 * ResponseCodeCallback turn a response into onResult's data and FlowException. Each test enqueues
 * a call whose callback writes into an Outcome, then waits on the main looper until the callback
 * has run. A successful envelope, an HTTP error with no body and a refused envelope are each
 * checked.
 */
package app.network.callback

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.FlowException
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import testsupport.StubServer
import testsupport.awaitMain

/** The envelope rules every backend call rests on: when data arrives, and what error the caller gets. */
@RunWith(RobolectricTestRunner::class)
class ResponseCallbacksTest {
    /**
     * Paths on the stub server; what they answer comes from that server.
     */
    private interface Api {
        @GET("/v1")
        fun status(@Query("app") app: String): Call<ResponseModel<Map<String, Any>>>

        @GET("/users/me")
        fun me(): Call<ResponseModel<Map<String, Any>>>

        @FormUrlEncoded
        @POST("/APIAccount/ForgotPassword")
        fun forgotPassword(@Field("email") email: String): Call<ResponseModel<Boolean>>
    }

    /**
     * Built per test instance, after the companion's BeforeClass has created the server.
     */
    private val api = Retrofit.Builder().baseUrl(server.url).client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)

    /**
     * done is set last in each callback, so by the time awaitMain sees it, data and error are
     * already assigned.
     */
    private class Outcome<T> { var done = false; var data: T? = null; var error: FlowException? = null }

    /**
     * Copies both arguments of onResult into the outcome.
     */
    private fun <T> modelCallback(outcome: Outcome<T>) = object : ResponseModelCallback<T>() {
        override fun onResult(t: T?, exception: FlowException?) {
            outcome.data = t; outcome.error = exception; outcome.done = true
        }
    }

    @Test
    fun successfulEnvelopeHandsOverDataWithoutError() {
        val outcome = Outcome<Map<String, Any>>()
        // The stub server's envelope carries back the app value that was sent, which the success
        // check below reads.
        api.status("new").enqueue(modelCallback(outcome))
        awaitMain { outcome.done }
        assertNull(outcome.error)
        // The data arrives with no error.
        assertEquals("new", outcome.data!!["app"])
    }

    @Test
    fun httpErrorWithoutBodyGivesPlainException() {
        val outcome = Outcome<Map<String, Any>>()
        // An HTTP error with no body yields no data and an errorCode of 0.
        api.me().enqueue(modelCallback(outcome))
        awaitMain { outcome.done }
        assertNull(outcome.data)
        assertEquals(0, outcome.error!!.errorCode)
    }

    @Test
    fun refusedEnvelopeCarriesServerCodeAndMessageAndData() {
        val outcome = Outcome<Boolean>()
        // ResponseCodeCallback here, unlike modelCallback, still passes on the envelope's data
        // when the server refuses.
        api.forgotPassword("nobody@example.com").enqueue(object : ResponseCodeCallback<Boolean>() {
            override fun onResult(t: Boolean?, exception: FlowException?) {
                outcome.data = t; outcome.error = exception; outcome.done = true
            }
        })
        awaitMain { outcome.done }
        assertEquals(false, outcome.data)
        // The server's own code, 404, reaches the caller as errorCode, and its message comes
        // along.
        assertEquals(404, outcome.error!!.errorCode)
        assertNotNull(outcome.error!!.message)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer() }

        @AfterClass @JvmStatic
        fun stop() { server.close() }
    }
}
