/*
 * Runs a Room Callable from a suspend function. If the database is open and already in a
 * transaction, the callable runs inline. Otherwise it runs on the dispatcher of a SessionApi
 * element in the coroutine context, or else on Room's transaction or query dispatcher, chosen by
 * inTransaction. execute bridges a GlobalScope launch through suspendCancellableCoroutine so that
 * cancelling the caller also cancels the signal and the job, while executeWithoutSignal just
 * switches context.
 */
package app.room.coroutines

import android.os.Build
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.queryDispatcher
import androidx.room.transactionDispatcher
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class CoroutinesRoom {
    companion object {

        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, signal: CancellationSignal, callable: Callable<R>): R {
            // Running inline keeps the work on the current thread, which holds the open
            // transaction, instead of handing it to another dispatcher thread.
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }

            // Use the dispatcher attached to the current coroutine context if it's available,
            // otherwise use one of the database dispatchers.
            val contextDispatcher = coroutineContext[SessionApi.Key]?.dispatcher
                    ?: if (inTransaction) {
                        db.transactionDispatcher
                    } else {
                        db.queryDispatcher
                    }

            return suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(contextDispatcher) {
                    try {
                        continuation.resume(callable.call())
                    } catch (exception: Throwable) {
                        continuation.resumeWithException(exception)
                    }
                }

                continuation.invokeOnCancellation {
                    // The call is guarded by API level 16, the level where
                    // android.os.CancellationSignal was introduced.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        signal.cancel()
                    }
                    job.cancel()
                }
            }
        }

        @JvmStatic
        suspend fun <R> executeWithoutSignal(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R {
            if (db.isOpen && db.inTransaction()) {
                return callable.call()
            }

            // Use the dispatcher attached to the current coroutine context if it's available,
            // otherwise use one of the database dispatchers.
            val contextDispatcher = coroutineContext[SessionApi.Key]?.dispatcher ?: if (inTransaction) {
                db.transactionDispatcher
            } else {
                db.queryDispatcher
            }

            // Cancellation follows normal coroutine rules here, and no signal is passed that could
            // stop a query already running.
            return withContext(contextDispatcher) {
                callable.call()
            }
        }
    }
}
