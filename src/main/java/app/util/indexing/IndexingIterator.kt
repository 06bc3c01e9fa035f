package app.util.indexing

class IndexingIterator<out T>(iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    /**
     * 下一个元素的索引
     */
    private var index = 0
    private val iterator = iterator

    override fun next(): IndexedValue<T> = nextIndexedValue()

    override fun hasNext(): Boolean = iterator.hasNext()

    /**
     * index++ is evaluated before next(), so a next() that throws still advances the index.
     */
    fun nextIndexedValue(): IndexedValue<T> = IndexedValue(index++, iterator.next())
}
