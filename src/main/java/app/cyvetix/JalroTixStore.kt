/*
 * Contract for saving, reading and clearing a date and a show state.
 */
package app.cyvetix

interface JalroTixStore {
    fun getDate(): String?

    fun getShowState(): String

    fun setDate(date: String)

    fun setCanShow(canShow: String)


    fun clear()

    fun clearAll()

}
