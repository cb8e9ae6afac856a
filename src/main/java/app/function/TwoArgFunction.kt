/*
 * Declares a two-parameter function type with an explicit invoke.
 */
package app.function

import kotlin.Function

interface TwoArgFunction<P1, P2, R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
