package app.permission

import android.content.ComponentCallbacks
import app.handler.ProfileProvider

// Resolves a ProfileProvider from the component's dependency container.
class LazyInjectN(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: hg.a_2?,
    private val parameters: (() -> Any)?
) : () -> Any {

    /**
     * Looks up on every invoke; a null qualifier or parameters is forwarded as given.
     */
    override fun invoke(): Any {
        return tf.a_2.a(componentCallbacks).c().e(ProfileProvider::class, qualifier, parameters)
    }
}
