/*
 * Intro screen whose base context is wrapped through AppPreferences.wrapContext, using that
 * object's documentType.
 */
package alertdialog

import android.annotation.SuppressLint
import android.content.Context
import app.autokey.AppPreferences
import com.github.paolorotolo.appintro.AppIntro2
import tf.KoinComponentHolder

@SuppressLint("Registered")
open class IntroActivity2 : AppIntro2() {

    /**
     * Resolved from Koin on first access, which happens inside attachBaseContext, early in the
     * activity's setup.
     */
    private val localeHelper: AppPreferences by lazy {
        KoinComponentHolder.getKoinComponent(this).getKoin()
            .get<AppPreferences>(AppPreferences::class, null, null)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(localeHelper.wrapContext(newBase, localeHelper.documentType))
    }
}
