/*
 * Serves RandomBase's draws from a subclass-supplied java.util.Random; bounded draws go through
 * takeUpperBits.
 */
package random

import java.util.Random

abstract class JavaRandomBase protected constructor() : RandomBase() {
    abstract val random: Random

    override fun nextInt2(): Int = random.nextInt()
    override fun nextIntBounded(bound: Int): Int = takeUpperBits(random.nextInt(), bound)
}
