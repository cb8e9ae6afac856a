/*
 * Fetches random from implStorage on every access instead of caching it.
 */
package random

import java.util.Random

class ThreadLocalJavaRandom : JavaRandomBase() {
    private val implStorage = ImplStorage()

    override val random: Random
        get() = implStorage.get()
}
