/*
 * Holds one process-wide KoinApplication. start records it once, and getKoinApplication throws
 * IllegalStateException until start has run.
 */
package app.koin

public object KoinContext {
    private var koinApplication: org.koin.core.KoinApplication? = null

    @JvmStatic
    public fun getKoinApplication(): org.koin.core.KoinApplication {
        return checkNotNull(koinApplication) { "KoinApplication has not been started" }
    }

    @JvmStatic
    public fun start(koinApplication: org.koin.core.KoinApplication) {
        // A second start throws even if it is passed the same instance.
        if (this.koinApplication != null) {
            throw org.koin.core.error.KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        this.koinApplication = koinApplication
    }
}
