package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes the intercepted continuation with [Unit]; a failure while doing so is passed to [fatalCompletion].
 */
fun Continuation<Unit>.resumeInterceptedSafely(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWith(Result.failure(e))
    }
}

/**
 * Creates a coroutine from the block and resumes it cancellably; a failure while doing so is passed to [completion].
 */
fun <R, T> (suspend R.() -> T).startCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // intercepted() wraps the coroutine with the dispatcher of its context, so the block
        // starts there rather than inline. onCancellation is passed on to the cancellable resume.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
