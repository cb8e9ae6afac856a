package app.autokey

/**
 * In-memory notification state: the last message id as label and the unread number as page count.
 */
class LocalSource : PagingController {
    private var label: String = ""
    private var pageCount: Int = 0
    private val labelObservers = ArrayList<(String) -> Unit>()
    private val pageCountObservers = ArrayList<(Int) -> Unit>()

    /** The unread number as it stands, for a badge drawn after the last change. */
    override var pageIndex: Int
        get() = pageCount
        set(value) = setMaxRetries(value)

    override fun setLabel(label: String) {
        this.label = label
        labelObservers.forEach { it(label) }
    }

    override fun observeLabel(callback: (String) -> Unit) {
        labelObservers.add(callback)
    }

    /**
     * Takes size read messages off the unread number.
     */
    override fun setPageSize(size: Int) {
        setMaxRetries(pageCount - size)
    }

    override fun observePageCount(callback: (Int) -> Unit) {
        pageCountObservers.add(callback)
    }

    override fun setMaxRetries(count: Int) {
        pageCount = count
        pageCountObservers.forEach { it(count) }
    }

    override fun refresh() {
        labelObservers.forEach { it(label) }
        pageCountObservers.forEach { it(pageCount) }
    }

    override fun clear() {
        labelObservers.clear()
        pageCountObservers.clear()
    }
}
