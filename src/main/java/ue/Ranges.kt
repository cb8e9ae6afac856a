package ue

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted bound pair is rejected rather than clamped to either end.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

infix fun Int.downTo(that: Int): IntProgression {
    return IntProgression.fromClosedRange(this, that, -1)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to this value, the returned range is empty.
 */
infix fun Int.until(to: Int): IntRange {
    // Int.MIN_VALUE - 1 would wrap to Int.MAX_VALUE and give a nearly full range instead of an
    // empty one.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

/**
 * Returns the larger of two values.
 */
fun maxOf(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

/**
 * Returns the larger of two values.
 */
fun maxOf(a: Long, b: Long): Long {
    return if (a >= b) a else b
}

fun minOf(a: Int, b: Int): Int {
    return if (a <= b) a else b
}

fun minOf(a: Long, b: Long): Long {
    return if (a <= b) a else b
}
