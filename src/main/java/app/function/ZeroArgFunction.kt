package app.function

import kotlin.Function as FunctionType

/**
 * Function type with no parameters; invoke yields a value of type R.
 */
interface ZeroArgFunction<R> : FunctionType<R> {
    fun invoke(): R
}
