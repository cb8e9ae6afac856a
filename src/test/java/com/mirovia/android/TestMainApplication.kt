package com.mirovia.android

import android.provider.Settings
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import org.robolectric.shadows.ShadowEnvironment
import java.nio.file.Files
import java.lang.reflect.Method

/**
 * MainApplication as the tests and README's start command run it. Robolectric creates none of the manifest's
 * content providers, so FirebaseApp and the Facebook SDK start here as their init providers start them on a device;
 * Retrofit hands its callbacks to the main thread only on Android's own VM, which it knows by the VM's name, and
 * SecureHelper keys its encryption on the device's ANDROID_ID: both are set as a device has them. And each test's new application starts Koin again, so Koin stops after every test.
 * External storage stays in one place for the whole run, as a phone's does: the app's FileProvider keeps the roots it read first.
 */
class TestMainApplication : MainApplication(), TestLifecycleApplication {

    override fun onCreate() {
        System.setProperty("java.vm.name", "Dalvik")
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068")
        ShadowEnvironment.setExternalStorageDirectory(externalStorage)
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        super.onCreate()
    }

    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        stopKoin()
    }

    companion object {
        private val externalStorage = Files.createTempDirectory("external-storage")
    }
}
