/*
 * Named callable that takes any number of arguments and returns R.
 */
package common.reflect

interface Invocable<out R> {

    val name: String

    operator fun invoke(vararg args: Any?): R
}
