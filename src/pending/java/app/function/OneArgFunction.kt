package app.function

import lambda.FunctionType

/**
 * Function type with one parameter of type P1, returning R.
 */
interface OneArgFunction<P1, R> : FunctionType<R> {
    fun invoke(p1: P1): R
}
