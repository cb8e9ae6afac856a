/*
 * Wraps an iterator or a sequence so that it can be iterated at most once.
 */
package sequences

fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return Sequence { this }.constrainOnce()
}

fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    return if (this is SingleUseSequence) this else SingleUseSequence(this)
}
