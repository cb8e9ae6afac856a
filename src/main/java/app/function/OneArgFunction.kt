package app.function

import kotlin.Function as FunctionType

/**
 * Function type with one parameter of type P1, returning R.
 */
interface OneArgFunction<P1, R> : FunctionType<R> {
    fun invoke(p1: P1): R
}
