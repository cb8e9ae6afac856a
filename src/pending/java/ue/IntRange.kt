package ue

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    /**
     * All empty ranges are equal whatever their bounds, so 1..0 equals 5..2.
     */
    override fun equals(other: Any?): Boolean = other is IntRange &&
        (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, which keeps this consistent with equals.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    /**
     * Checks if the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    override fun isEmpty(): Boolean = first > last

    fun endInclusiveOrNull(): Int? = last

    fun startOrNull(): Int? = first

    override fun toString(): String = "$first..$last"

    companion object {
        /** An always-empty range containing no values.  */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
