/*
 * Sends each level helper to the abstract log. isEnabled holds when the configured level is at or
 * below the requested one.
 */
package app.logging

abstract class Logger(private var level: LogLevel) {

    fun logDebug(msg: String) = log(LogLevel.DEBUG, msg)

    fun logInfo(msg: String) = log(LogLevel.INFO, msg)

    fun logError(msg: String) = log(LogLevel.ERROR, msg)

    abstract fun log(level: LogLevel, msg: String)

    fun isEnabled(requested: LogLevel) = level <= requested
}
