/*
 * Chart period constants with an int value. The private map indexes them by that value, so -1
 * finds Year.
 */
package com.mirovia.android.data

enum class ChartType(val value: Int) {
    Day30(30),
    Day60(60),
    Day90(90),
    Day180(180),
    Day365(365),
    Year(-1);

    companion object {
        private val map = ChartType.values().associateBy(ChartType::value)
    }
}
