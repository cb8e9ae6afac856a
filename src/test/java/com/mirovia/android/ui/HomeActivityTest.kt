/*
 * Drives HomeActivity through its startup paths against a shared stub server that is reset before
 * each test. These paths are the intro slides on first launch, the sign-in button going to sign-in
 * or to the maintenance message depending on the server's health check, and the update prompt that
 * depends on the version file the server holds. Each test reads the intents started by the screen
 * or the application, then checks which activity they name and what extras they carry.
 */
package com.mirovia.android.ui

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import app.autokey.AppPreferences
import com.mirovia.android.R
import com.mirovia.android.ui.intro.IntroActivity
import com.mirovia.android.ui.shared.AlertForceUpdateApp
import com.mirovia.android.ui.shared.MaintenanceActivity
import com.mirovia.android.ui.signIn.SignInActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import java.util.concurrent.TimeUnit

/** The intro on first launch, the maintenance check before sign-in, the forced update. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * One server for the class, so resetServer clears what earlier tests changed on it.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /**
     * A getter, not a stored value, because each test runs with a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetServer() {
        // Turns off maintenance and drops any version file an earlier test stored.
        server.call("POST", "/_stub/reset")
    }

    private fun launch() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @Test
    fun firstLaunchShowsTheIntroSlidesUntilTheyAreDone() {
        val intent = shadowOf(launch()).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intent.component?.className)

        val intro = Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()
        val pager = intro.findViewById<ViewPager>(com.github.paolorotolo.appintro.R.id.view_pager)
        // Eight slides, so seven taps on next move the pager from index 0 to 7, the last one.
        assertEquals(8, pager.adapter!!.count)
        repeat(7) {
            intro.findViewById<View>(com.github.paolorotolo.appintro.R.id.next).performClick()
            // Lets the page change posted by each tap run before the next tap.
            ShadowLooper.idleMainLooper()
        }
        assertEquals(7, pager.currentItem)
        intro.findViewById<View>(com.github.paolorotolo.appintro.R.id.done).performClick()
        assertTrue(intro.isFinishing)

        // A second launch starts nothing, because finishing the intro was recorded.
        assertNull(shadowOf(launch()).nextStartedActivity)
    }

    @Test
    fun logInOpensSignInWhenHealthyAndTheMaintenanceMessageOtherwise() {
        GlobalContext.get().get<AppPreferences>().setHintShown(false)
        val healthy = launch()
        // Lets a second of the main looper's posted work run before the button is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        healthy.findViewById<View>(R.id.btn_log_in).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(healthy).nextStartedActivity.component?.className)

        // With maintenance on, the health check answers 503, so the next launch should mark itself
        // as under maintenance.
        server.call("PUT", "/_stub/maintenance", """{"on": true}""")
        val home = launch()
        awaitMain { home.isMaintenance }
        home.findViewById<View>(R.id.btn_log_in).performClick()
        // The maintenance screen is started from the application context, not from the home
        // activity.
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(MaintenanceActivity::class.java.name, shown.component?.className)
        assertTrue(shown.getStringExtra("message")!!.contains("Under maintenance"))
        Robolectric.buildActivity(MaintenanceActivity::class.java, shown).setup().destroy()
        // After destroy, no receiver for the close action may remain registered.
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction(MaintenanceActivity.getCloseAction()) })
    }

    @Test
    fun aNewerVersionOnTheServerOpensTheUpdatePrompt() {
        // The next test treats 1.30.1 as the installed version, so 1.31.0 here is newer.
        server.call("PUT", "/_stub/files/android-advance.json", """{"appVersion": {"version": "1.31.0", "isForce": true}}""")
        // No activity is launched here: the prompt comes from work the application posted, which
        // three seconds of looper time lets run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val prompt = shadowOf(app).nextStartedActivity
        assertEquals(AlertForceUpdateApp::class.java.name, prompt.component?.className)
        assertTrue(prompt.getBooleanExtra("isForce", false))
    }

    @Test
    fun theSameVersionOpensNoUpdatePrompt() {
        server.call("PUT", "/_stub/files/android-advance.json", """{"appVersion": {"version": "1.30.1", "isForce": true}}""")
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The absence of a prompt cannot be awaited, so the server's answer gets a real second to
        // arrive and is then delivered.
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
