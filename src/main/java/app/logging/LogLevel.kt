/*
 * Logging severities, declared from least to most severe so that enum comparison follows that
 * order.
 */
package app.logging

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR
}
