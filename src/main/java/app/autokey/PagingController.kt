/*
 * Declares paging with an observable label and page count, plus size, retries, index, refresh and
 * clear.
 */
package app.autokey

interface PagingController {
    fun setLabel(label: String)

    fun observeLabel(callback: (String) -> Unit)

    fun setPageSize(size: Int)

    fun observePageCount(callback: (Int) -> Unit)

    fun setMaxRetries(count: Int)

    var pageIndex: Int

    fun refresh()

    fun clear()
}
