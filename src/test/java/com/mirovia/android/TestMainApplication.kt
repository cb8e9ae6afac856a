package com.mirovia.android

import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * MainApplication as the tests and README's start command run it. Robolectric creates none of the manifest's
 * content providers, so FirebaseApp starts here as FirebaseInitProvider starts it on a device; and each test's new
 * application starts Koin again, so Koin stops after every test.
 */
class TestMainApplication : MainApplication(), TestLifecycleApplication {

    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }

    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        stopKoin()
    }
}
