package app.permission

import android.content.ComponentCallbacks
import app.tracking.DocumentEventTracker

// Resolves a DocumentEventTracker from the component's dependency container.
class LazyInjectP(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: hg.a_2?,
    private val parameters: (() -> Any)?
) : () -> Any {

    /**
     * Looks up on every invoke; a null qualifier or parameters is forwarded as given.
     */
    override fun invoke(): Any {
        return tf.a_2.a(componentCallbacks).c().e(DocumentEventTracker::class, qualifier, parameters)
    }
}
