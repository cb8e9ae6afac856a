/*
 * Samples integers in a range from two primitive draws, and provides a serializable default that
 * delegates to the platform's implementation.
 */
package random

import platform.platformImplementations
import java.io.Serializable

abstract class RandomBase {
    abstract fun nextInt2(): Int
    abstract fun nextIntBounded(bound: Int): Int

    open fun nextIntInRange(from: Int, until: Int): Int {
        checkRangeBounds(from, until)
        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            // Power-of-two widths, including a width that overflowed to Int.MIN_VALUE, call
            // nextIntBounded with fastLog2(n) rather than n.
            val ix = if ((n and -n) == n) {
                nextIntBounded(fastLog2(n))
            } else {
                var bits: Int
                var v: Int
                // The loop rejects draws whose block end overflows, which are those in the last
                // partial block of n, so the modulo carries no bias.
                do {
                    bits = nextInt2().ushr(1)
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }
            return from + ix
        } else {
            var rnd: Int
            do {
                rnd = nextInt2()
            } while (from > rnd || until <= rnd)
            return rnd
        }
    }

    class DefaultRandom internal constructor() : RandomBase(), Serializable {
        private object DefaultHolder : Serializable {
            private fun readResolve(): Any = Default
        }

        /**
         * Serialization swaps in DefaultHolder, whose readResolve returns Default, so
         * deserializing yields the shared instance.
         */
        private fun writeReplace(): Any = DefaultHolder

        override fun nextInt2(): Int = platformRandom.nextInt2()
        override fun nextIntBounded(bound: Int): Int = platformRandom.nextIntBounded(bound)
        override fun nextIntInRange(from: Int, until: Int): Int = platformRandom.nextIntInRange(from, until)
    }

    companion object {
        val Default: DefaultRandom = DefaultRandom()
        private val platformRandom: RandomBase = platformImplementations.defaultRandom()
    }
}
