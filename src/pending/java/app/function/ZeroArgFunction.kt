package app.function

import lambda.FunctionType

/**
 * Function type with no parameters; invoke yields a value of type R.
 */
interface ZeroArgFunction<R> : FunctionType<R> {
    fun invoke(): R
}
