/*
 * Lets a wrapped sequence be iterated only once; later iterator calls throw IllegalStateException.
 */
package sequences

import java.util.concurrent.atomic.AtomicReference

class SingleUseSequence<out T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        // Only one caller, even across threads, receives the non-null sequence.
        val sequence = sequenceRef.getAndSet(null)
        if (sequence != null) {
            return sequence.iterator()
        } else {
            throw IllegalStateException("This sequence can be consumed only once.")
        }
    }
}
