/*
 * A Logger that discards every message; its configured level is ERROR.
 */
package app.logging

class NullLogger : Logger(LogLevel.ERROR) {

    override fun log(level: LogLevel, msg: String) {
    }
}
