package app.util.indexing

/**
 * 每次遍历时通过工厂创建迭代器, 并为元素附加索引
 */
class IndexingIterable<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    /**
     * Each call builds a fresh source iterator, so each pass numbers its elements from 0.
     */
    override fun iterator(): Iterator<IndexedValue<T>> = IndexingIterator(iteratorFactory())
}
