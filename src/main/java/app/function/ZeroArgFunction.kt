/*
 * Declares a parameterless function type with an explicit invoke.
 */
package app.function

import kotlin.Function

interface ZeroArgFunction<R> : Function<R> {
    fun invoke(): R
}
