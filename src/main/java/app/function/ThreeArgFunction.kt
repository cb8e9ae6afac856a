package app.function

import kotlin.Function as FunctionType

/**
 * Function type with three parameters, in order P1, P2, P3, returning R.
 */
interface ThreeArgFunction<P1, P2, P3, R> : FunctionType<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
