package tf

import android.content.ComponentCallbacks
import org.koin.core.component.KoinComponent

object KoinComponentHolder {

    /**
     * The Koin component behind an Android component: the component itself when it is one,
     * otherwise one that reads the globally started Koin.
     */
    fun getKoinComponent(callbacks: ComponentCallbacks): KoinComponent =
        callbacks as? KoinComponent ?: object : KoinComponent {}
}
