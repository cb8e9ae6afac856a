package app.permission

import android.content.ComponentCallbacks
import com.mirovia.android.repository.RemoteConfigService

// Resolves a RemoteConfigService from the component's dependency container.
class LazyInjectR(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: hg.a_2?,
    private val parameters: (() -> Any)?
) : () -> Any {

    /**
     * Looks up again on every invoke; a null qualifier or parameters is forwarded as given.
     */
    override fun invoke(): Any {
        return tf.a_2.a(componentCallbacks).c().e(RemoteConfigService::class, qualifier, parameters)
    }
}
