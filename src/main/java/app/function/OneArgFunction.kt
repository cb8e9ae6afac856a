/*
 * Declares a one-parameter function type with an explicit invoke.
 */
package app.function

import kotlin.Function

interface OneArgFunction<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
