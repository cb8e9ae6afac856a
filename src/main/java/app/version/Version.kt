/*
 * Declares a comparable Version whose compareTo returns 0 for any pair.
 */
package app.version

class Version : Comparable<Version> {
    override fun compareTo(other: Version): Int = 0
}
