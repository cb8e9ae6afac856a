package com.mirovia.android

import app.handler.ProfileProvider
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** The app subscribes the device for push with this install's token, signed out and, once a session is stored, signed in. */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
            // Before the app starts, so the subscription it makes at start is kept.
            server.registerOwner()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    private fun devices() = JSONObject(server.call("GET", "/_stub/devices").second).getJSONObject("data")

    @Test
    fun theDeviceSubscribesWithItsTokenSignedOutThenSignedIn() {
        val pushToken = FirebaseInstanceId.getInstance().instanceId.result.token
        awaitMain { devices().has(pushToken) }
        assertTrue(devices().isNull(pushToken))

        signInOwner()
        val user = GlobalContext.get().get<ProfileProvider>().me!!.user.id
        // The app starts again, in a new process, with the session it stored.
        stopKoin()
        MainApplication.authSubscribed = false
        RuntimeEnvironment.getApplication().onCreate()
        awaitMain { devices().optInt(pushToken) == user }
    }
}
