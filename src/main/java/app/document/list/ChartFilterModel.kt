/*
 * Pairs a chart type with the name displayed for that filter.
 */
package app.document.list

import com.mirovia.android.data.ChartType

data class ChartFilterModel(val type: ChartType, val name: String)
