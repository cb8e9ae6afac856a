/*
 * Yields first, then adds step until the value equals finalElement; for example, first 1,
 * finalElement 5 and step 2 give 1, 3, 5.
 */
package ue

import java.util.NoSuchElementException

class IntProgressionIterator(
    first: Int,
    private val finalElement: Int,
    private val step: Int,
) : IntIterator() {
    /**
     * Empty when first lies past finalElement in the step's direction.
     */
    private var hasNextValue = if (step > 0) first <= finalElement else first >= finalElement
    private var next = if (hasNextValue) first else finalElement

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            next += step
        }
        return value
    }
}
