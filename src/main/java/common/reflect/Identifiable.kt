/*
 * Labelled type that exposes a string label, with T limited to non-null types.
 */
package common.reflect

interface Identifiable<T : Any> : Labelled {
    val label: String

    override fun hashCode(): Int
}
