/*
 * Declares a three-parameter function type with an explicit invoke.
 */
package app.function

import kotlin.Function

interface ThreeArgFunction<P1, P2, P3, R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
