/*
 * Checks that ApiRepository.subscribeJson reaches the stub server named by the "mirovia.server"
 * property and passes on its HTTP status: 200 normally and 503 once the stub's maintenance switch
 * is on. Each test instance gets its own server, which tearDown closes.
 */
package com.mirovia.android.repository

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import testsupport.StubServer
import testsupport.awaitMain

/** The maintenance check before sign-in: the health check reaches the server the setting names. */
@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    /**
     * The property is set as the test instance is built, before any ApiRepository is created.
     */
    private val server = StubServer().also { System.setProperty("mirovia.server", it.url) }

    @After
    fun tearDown() {
        System.clearProperty("mirovia.server")
        server.close()
    }

    private fun healthCheckCode(): Int {
        // 0 means no answer yet, the status code means a response came back, and -1 means the call
        // failed.
        var code = 0
        ApiRepository().subscribeJson(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) { code = response.code() }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { code = -1 }
        })
        // Blocks until one of the callbacks has written code.
        awaitMain { code != 0 }
        return code
    }

    @Test
    fun healthCheckAnswersUntilMaintenanceStarts() {
        assertEquals(200, healthCheckCode())
        server.call("PUT", "/_stub/maintenance", """{"on": true}""")
        assertEquals(503, healthCheckCode())
    }
}
