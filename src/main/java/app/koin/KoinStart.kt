/*
 * Creates a KoinApplication and registers it with KoinContext before the caller's declarations
 * run, then creates eager instances and returns the application.
 */
package app.koin

public fun startKoin(appDeclaration: (org.koin.core.KoinApplication) -> Unit): org.koin.core.KoinApplication {
    val koinApplication: org.koin.core.KoinApplication =
        org.koin.core.KoinApplication.Companion.init()
    app.koin.KoinContext.start(koinApplication)
    appDeclaration.invoke(koinApplication)
    koinApplication.createEagerInstances()
    return koinApplication
}
